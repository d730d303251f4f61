// Stands in for AMap's map (renderer): a plain FrameLayout that owns one AMap, passes its touches to it and holds the shown info window as a child view.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Ends the map: the location source is deactivated, as the SDK does. */
    public void onDestroy() {
        map.deactivateLocation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    /** Puts the window with its bottom centre on the marker's point; a tap anywhere on it is one click. */
    View addInfoWindow(View content, Point anchor, Runnable onClick) {
        FrameLayout frame = new FrameLayout(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        frame.addView(content);
        frame.setOnClickListener(v -> onClick.run());
        frame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchor.x - frame.getMeasuredWidth() / 2;
        lp.topMargin = anchor.y - frame.getMeasuredHeight();
        addView(frame, lp);
        return frame;
    }

    void removeInfoWindow(View window) {
        if (window != null) removeView(window);
    }
}
