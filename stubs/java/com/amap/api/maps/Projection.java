// Stands in for AMap's map (renderer): a linear projection about the view centre, 256 * 2^zoom pixels for 360 degrees.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition c = map.getCameraPosition();
        double s = pixelsPerDegree(c.zoom);
        int x = (int) Math.round(map.viewWidth() / 2.0 + (point.longitude - c.target.longitude) * s);
        // Latitude maps linearly here, and tilt and bearing are ignored; the SDK's Mercator
        // projection gives other y values away from the equator.
        int y = (int) Math.round(map.viewHeight() / 2.0 - (point.latitude - c.target.latitude) * s);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double s = pixelsPerDegree(c.zoom);
        return new LatLng(c.target.latitude - (point.y - map.viewHeight() / 2.0) / s,
                c.target.longitude + (point.x - map.viewWidth() / 2.0) / s);
    }
}
