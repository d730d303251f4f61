/*
 * Paints a white speech bubble behind the layout's children. It is a rounded rectangle inset by
 * padding on the leg's side, plus a triangle from that inset edge out to the view's edge.
 * setBubbleParams picks the side and the leg's position, resets the padding so children never
 * cover the leg, and redraws. All sizes scale with screen density.
 */
package com.zt3000.linghaos.location.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * Content holder of BubblePopupWindow: draws a white rounded bubble with a triangular leg on one
 * side; the leg's side gets padding so the content stays inside the bubble.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM
    }

    private final float legSize;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Both in px: with density 2 the leg reaches 16 px out, its base spans 32 px, and corners
        // are 12 px.
        legSize = 8 * density;
        radius = 6 * density;
        paint.setColor(Color.WHITE);
        // ViewGroups skip onDraw by default, so without this the bubble would never be painted.
        setWillNotDraw(false);
        // Padding for the default LEFT leg, so the first layout already leaves room for it.
        applyPadding();
    }

    /**
     * @param offset where the leg sits along its side, in px from the side's start
     */
    public void setBubbleParams(BubbleLegOrientation orientation, float offset) {
        this.orientation = orientation;
        this.legOffset = offset;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        // Truncated to whole px. Only the leg side gets it; the other three sides are set to 0,
        // which also clears padding left over from an earlier orientation.
        int leg = (int) legSize;
        setPadding(orientation == BubbleLegOrientation.LEFT ? leg : 0,
                orientation == BubbleLegOrientation.TOP ? leg : 0,
                orientation == BubbleLegOrientation.RIGHT ? leg : 0,
                orientation == BubbleLegOrientation.BOTTOM ? leg : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean vertical = orientation == BubbleLegOrientation.LEFT || orientation == BubbleLegOrientation.RIGHT;
        float length = vertical ? body.height() : body.width();
        // The leg is kept clear of the rounded corners.
        float at = Math.max(radius + legSize, Math.min(legOffset, length - radius - legSize));
        switch (orientation) {
            case TOP:
                path.moveTo(body.left + at - legSize, body.top);
                // The tip touches the view's own edge at y 0, inside the padding strip, while the
                // base lies on the rectangle's top.
                path.lineTo(body.left + at, 0);
                path.lineTo(body.left + at + legSize, body.top);
                break;
            case BOTTOM:
                path.moveTo(body.left + at - legSize, body.bottom);
                path.lineTo(body.left + at, h);
                path.lineTo(body.left + at + legSize, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, body.top + at - legSize);
                path.lineTo(0, body.top + at);
                path.lineTo(body.left, body.top + at + legSize);
                break;
            case RIGHT:
                path.moveTo(body.right, body.top + at - legSize);
                path.lineTo(w, body.top + at);
                path.lineTo(body.right, body.top + at + legSize);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        // The bubble is painted first; children are drawn afterwards, on top of it.
        super.onDraw(canvas);
    }
}
