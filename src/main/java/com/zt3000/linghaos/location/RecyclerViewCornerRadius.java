/*
 * Rounds the corners of a RecyclerView by clipping its canvas to a rounded rectangle the size of
 * the whole view. setCornerRadius stores the radius and invalidates the view. onDraw rebuilds the
 * path from the current size on every frame, so size changes are followed without extra calls.
 */
package com.zt3000.linghaos.location;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that clips the whole list to a rounded rectangle. The clip is set in onDraw,
 * which runs before the items are drawn on the same canvas.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    private final RectF rectF = new RectF();
    private final Path path = new Path();
    /**
     * Stays 0 until setCornerRadius is called, which gives square corners.
     */
    private float radius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCornerRadius(int radius) {
        this.radius = radius;
        recyclerView.invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The rect and path are reused fields, so nothing is allocated per frame.
        rectF.set(0, 0, parent.getWidth(), parent.getHeight());
        path.reset();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        c.clipPath(path);
    }
}
