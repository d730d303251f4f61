// Stands in for AMap's search services (web services): a place found by a search (title, snippet = street, province, city and district names, point).
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String provinceName = "";
    private String cityName = "";
    private String adName = "";
    private String adCode = "";

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** The item a search returns for a listed place. */
    public static PoiItem of(Places.Place p) {
        // The id is made from the adcode and the name's hash, so a place always gets the same id;
        // AMap's ids come from its search service.
        PoiItem item = new PoiItem("B0" + p.adcode + Math.abs(p.name.hashCode()), p.point(), p.name, p.street);
        item.provinceName = p.province;
        item.cityName = p.city;
        item.adName = p.district;
        item.adCode = p.adcode;
        return item;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }
}
