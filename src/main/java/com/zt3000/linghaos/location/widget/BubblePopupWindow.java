/*
 * Shows a transparent popup that wraps a supplied view in a bubble layout with a pointer leg,
 * placed beside an anchor view. setBubbleView must be called before any show or measuring method,
 * since those use the content view it installs. The gravity passed to show picks the side of the
 * anchor and the leg direction opposite to it. Calling show while the popup is visible closes it
 * instead.
 */
package com.zt3000.linghaos.location.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 先初始化，再setBubbleView把要显示的布局当做参数传进来，再show()
 */

public class BubblePopupWindow extends PopupWindow {

    /**
     * Recreated on every setBubbleView call; receives the leg orientation and offset each time
     * show runs.
     */
    private BubbleRelativeLayout bubbleView;
    private Context context;

    public BubblePopupWindow(Context context) {
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Neither focusable nor closed by outside touches, so it stays until show is called again
        // or dismiss is called.
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.setClippingEnabled(true);
        // A transparent background lets only the bubble's own drawing appear around the content.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
    }

    public void setBubbleView(View view) {
        bubbleView = new BubbleRelativeLayout(context);
        bubbleView.setBackgroundColor(Color.TRANSPARENT);
        bubbleView.addView(view);
        this.setContentView(bubbleView);
    }

    /**
     * 尺寸
     */
    public void setParam(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    public void show(View v) {
        // Places the bubble above the anchor with the leg offset at half the content's measured
        // width, e.g. content 200px wide gives an offset of 100.
        show(v,Gravity.TOP, getMeasuredWidth() / 2);
    }

    public void show(View v,int positionGravity) {
        show(v,positionGravity, getMeasuredWidth() / 2);
    }

    public void show(View v, int positionGravity, float px) {
        Log.e("计算", "show: " + px);

        BubbleRelativeLayout.BubbleLegOrientation orientation = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
        // Works as a toggle: a second show while visible only dismisses.
        if (this.isShowing()) {
            this.dismiss();
            return;
        }
        // The leg points back toward the anchor, so it faces the side opposite where the bubble
        // sits; any other gravity keeps LEFT.
        switch (positionGravity){
            case Gravity.LEFT://三角形在右边
                orientation = BubbleRelativeLayout.BubbleLegOrientation.RIGHT;
                break;
            case Gravity.TOP:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.TOP;
                break;
            case Gravity.RIGHT:
                orientation = BubbleRelativeLayout.BubbleLegOrientation.LEFT;
                break;
        }

        bubbleView.setBubbleParams(
                orientation,
                px);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Positions come from the anchor's screen coordinates; a gravity outside these four cases
        // shows nothing.
        switch (positionGravity){
            case Gravity.LEFT:
                // x is the anchor's left edge minus the bubble width, y is half the anchor height
                // above its top, e.g. anchor at (300,500), 80px tall, bubble 200px wide gives
                // (100,460).
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - this.getMeasuredWidth(), location[1] - v.getHeight() / 2);
                break;
            case Gravity.TOP:
                // The bubble's bottom rests on the anchor's top edge, left edges aligned.
                this.showAtLocation(v,Gravity.NO_GRAVITY,location[0],location[1] - getMeasureHeight());
                break;
            case Gravity.BOTTOM://三角形在上方
                // Drops down directly under the anchor with no offset.
                this.showAsDropDown(v,0,0);
                break;
            case Gravity.RIGHT:
                this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] - v.getHeight() / 2);
                break;
        }
    }



    public int getMeasureHeight(){
        // Measuring with UNSPECIFIED specs gives the content's natural size, whatever setParam was
        // given.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    //获取内容宽度，用作定位计算。
    public int getMeasuredWidth(){
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

}
