// Stands in for AMap's map (renderer): a marker animation.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    long duration;
    int fillMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    /** The marker's scale once the animation has run. */
    public abstract float endScale();
}
