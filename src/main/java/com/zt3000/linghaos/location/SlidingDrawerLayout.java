/*
 * Moves a LinearLayout panel up and down by animating translationY, and reports each change to an
 * optional listener. Only translationY changes; the layout's size and its place in the parent stay
 * the same.
 */
package com.zt3000.linghaos.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom panel of the route screen. hide() slides it down until only its first child (the handle
 * row) stays in view; show() slides it back. Each tells the StatusListener the new state.
 */
public class SlidingDrawerLayout extends LinearLayout {

    private static final long DURATION = 300;
    private StatusListener listener;

    public SlidingDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChanageListener(StatusListener listener) {
        this.listener = listener;
    }

    public void hide() {
        // Example: a 600 px panel with a 120 px handle moves down 480 px, leaving 120 px visible.
        // With no children, the whole panel slides out. Before layout, both heights are 0 and
        // nothing moves.
        int handle = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        animate().translationY(getHeight() - handle).setDuration(DURATION).start();
        // The listener is told at once, before the 300 ms animation ends.
        notifyChange(false);
    }

    public void show() {
        animate().translationY(0).setDuration(DURATION).start();
        notifyChange(true);
    }

    private void notifyChange(boolean isShow) {
        if (listener != null) {
            listener.onChange(isShow);
        }
    }

    public interface StatusListener {
        void onChange(boolean isShow);
    }
}
