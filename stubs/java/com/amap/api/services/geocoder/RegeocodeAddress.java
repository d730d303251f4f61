// Stands in for AMap's search services (web services): a listed place's address; format address = region + township + name, the street in getStreetNumber().
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
    private final Places.Place place;

    RegeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public String getFormatAddress() {
        // Joined from the listed place's parts, where AMap returns a formatted address string from
        // its service.
        return place.region() + place.township + place.name;
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getTownship() {
        return place.township;
    }

    public String getAdCode() {
        return place.adcode;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.street);
    }
}
