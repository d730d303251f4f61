// Stands in for AMap's map (renderer): a circle on the map.
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
