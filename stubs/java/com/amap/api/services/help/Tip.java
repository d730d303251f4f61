// Stands in for AMap's search services (web services): one input tip (a listed place: name, district line, adcode, point, id).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class Tip {
    private final String poiId;
    private final String name;
    private final String district;
    private final String adcode;
    /**
     * Kept but with no getter here, while AMap's Tip has getAddress.
     */
    private final String address;
    private final LatLonPoint point;

    Tip(Places.Place p) {
        poiId = PoiItem.of(p).getPoiId();
        name = p.name;
        district = p.region();
        adcode = p.adcode;
        address = p.street;
        point = p.point();
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    /** Province, city and district, as AMap gives them (e.g. 广东省广州市海珠区). */
    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
