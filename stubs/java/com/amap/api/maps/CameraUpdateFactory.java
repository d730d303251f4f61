// Stands in for AMap's map (renderer): makes camera moves (new target, zoom, position, or a zoom that fits a bounds box in the view).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) ->
                new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, clampZoom(zoom), c.tilt, c.bearing));
    }

    /** Centres the box and takes the largest zoom at which it fits inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double availW = w - 2.0 * padding > 0 ? w - 2.0 * padding : 256;
            double availH = h - 2.0 * padding > 0 ? h - 2.0 * padding : 256;
            double spanLon = ne.longitude - sw.longitude, spanLat = ne.latitude - sw.latitude;
            double pxPerDegree = Math.min(spanLon > 0 ? availW / spanLon : Double.MAX_VALUE,
                    spanLat > 0 ? availH / spanLat : Double.MAX_VALUE);
            float zoom = (float) Math.floor(Math.log(pxPerDegree * 360 / 256) / Math.log(2));
            return new CameraPosition(centre, clampZoom(zoom), 0, 0);
        });
    }
}
