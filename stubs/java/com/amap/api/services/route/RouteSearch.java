// Stands in for AMap's search services (web services): driving route search: one path, its distance the haversine distance of the two points in metres, posted to the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint a = query.getFromAndTo().getFrom(), b = query.getFromAndTo().getTo();
        // The distance comes from Places.distance of the two end points, not a road route from
        // AMap's service; the mode, waypoints, avoided areas and avoided road are ignored.
        float metres = (float) Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        DriveRouteResult result = new DriveRouteResult(query, new DrivePath(metres));
        OnRouteSearchListener l = listener;
        Places.post(() -> {
            if (l != null) l.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
