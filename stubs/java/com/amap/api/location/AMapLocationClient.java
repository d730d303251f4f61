// Stands in for AMap's location (device): Android's last known fix (GPS, then network) with the nearest listed place's address, posted at once and every interval; none: coordinates 0.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            AMapLocationListener l = listener;
            if (l != null) l.onLocationChanged(location);
            if (started) main.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Reads only Android's last known fix (GPS, then network) and takes the address from the local
     * place list, unlike the AMap SDK, which runs its own positioning and looks the address up
     * through its service.
     */
    private AMapLocation locate() {
        Location fix = null;
        int error = AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            error = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
        }
        if (fix == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(error);
            none.setErrorInfo(error == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
                    ? "missing location permission" : "no location fix");
            return none;
        }
        AMapLocation location = new AMapLocation(fix);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        Places.Place p = Places.nearest(fix.getLatitude(), fix.getLongitude());
        if (p != null) {
            location.setProvince(p.province);
            location.setCity(p.city);
            location.setDistrict(p.district);
            location.setStreet(p.street);
            location.setAdCode(p.adcode);
            location.setAddress(p.region() + p.street + p.name);
        }
        return location;
    }
}
