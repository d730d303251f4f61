// Stands in for AMap's search services (web services): a driving route answer with its paths.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths = new ArrayList<>();

    DriveRouteResult(RouteSearch.DriveRouteQuery query, DrivePath path) {
        this.query = query;
        // Always exactly one path here, where AMap may return several.
        paths.add(path);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
