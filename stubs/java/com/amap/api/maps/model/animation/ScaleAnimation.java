// Stands in for AMap's map (renderer): scales a marker from one size to another.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float toX;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // fromX, fromY and toY are ignored, unlike the SDK.
        this.toX = toX;
    }

    @Override
    public float endScale() {
        return toX;
    }
}
