// Stands in for AMap's search services (web services): one forward geocoded address (the app only reads it from a GeocodeResult).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    /**
     * Nothing here sets these, so the point stays null and the strings empty, unlike the filled
     * results AMap returns.
     */
    private LatLonPoint point;
    private String province = "", city = "", district = "", township = "", adcode = "", formatAddress = "";

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
