// Stands in for AMap's map (renderer): the map's control switches, kept.
package com.amap.api.maps;

/**
 * The switches are only stored, so no control or gesture changes, unlike the SDK's.
 */
public final class UiSettings {
    private boolean zoomControls = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
