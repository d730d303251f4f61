// Stands in for AMap's search services (web services): reverse geocoding over the stand-in place list: the nearest place within the query radius, on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Code 1000 always; with no listed place within the radius the result has no address. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint at = query.getPoint();
        // Takes the nearest place from a fixed list instead of asking AMap's web service, and
        // posts code 1000 even when none is found.
        Places.Place p = Places.nearest(at.getLatitude(), at.getLongitude(), query.getRadius());
        RegeocodeResult result = new RegeocodeResult(query, p == null ? null : new RegeocodeAddress(p));
        OnGeocodeSearchListener l = listener;
        Places.post(() -> {
            if (l != null) l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
