// Stands in for AMap's map (renderer): a line on the map; remove() takes it off.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Polyline {
    private final PolylineOptions options;
    private final Collection<Polyline> owner;

    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
