/*
 * Serializable holder for a picked place: coordinates as doubles, plus the province, city,
 * district, street, address and area code as text, all set and read through plain accessors.
 */
package com.zt3000.linghaos.location;

import java.io.Serializable;

/**
 * The place picked on GaoDeMapActivity, returned under "databean".
 */
public class ResultBean implements Serializable {
    /**
     * lat and lone are 0.0 when never set, which cannot be told apart from a real 0 coordinate.
     */
    private double lat;
    private double lone;
    private String province;
    private String citity;
    private String distruct;
    private String address;
    private String street;
    private String adcode;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLone() {
        return lone;
    }

    public void setLone(double lone) {
        this.lone = lone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCitity() {
        return citity;
    }

    public void setCitity(String citity) {
        this.citity = citity;
    }

    public String getDistruct() {
        return distruct;
    }

    public void setDistruct(String distruct) {
        this.distruct = distruct;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
