// Stands in for AMap's map (renderer): a marker kept by its AMap; remove() takes it off, the info window is shown through the map's InfoWindowAdapter.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    /** What the map does for its markers (the SDK's marker delegate). */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        LatLng fromScreenLocation(int x, int y);
    }

    private final Owner owner;
    private volatile LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean infoWindowEnable;
    private volatile float zIndex;
    private volatile boolean pixelFixed;
    private volatile int pixelX, pixelY;
    private volatile Animation animation;
    private volatile float scale = 1f;

    public Marker(MarkerOptions options, Owner owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.infoWindowEnable = options.infoWindowEnable;
        this.zIndex = options.zIndex;
    }

    /** A marker placed by pixels stays on that screen point while the map moves under it. */
    public LatLng getPosition() {
        return pixelFixed ? owner.fromScreenLocation(pixelX, pixelY) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
        pixelFixed = true;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The view the icon was made from (BitmapDescriptorFactory.fromView), or null. */
    public android.view.View getIconView() {
        return icon == null ? null : icon.view;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation at once: the marker ends at the animation's final scale. */
    public boolean startAnimation() {
        Animation a = animation;
        if (a == null) return false;
        // Jumps straight to the end and draws nothing: duration and fill mode play no part, while
        // the SDK animates over the duration.
        scale = a.endScale();
        return true;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
