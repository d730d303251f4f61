/*
 * All four values are set once in the constructor, and there are no setters or getters; toString
 * prints all four, e.g. for logging.
 */
package com.zt3000.linghaos.location.bean;

/**
 * One address search hit sent to Dart as JSON (Gson): name, full address and coordinates.
 */
public class SearchAddressBean {
    private String title;
    private String allAddress;
    private double latitude;
    private double longitude;

    public SearchAddressBean(String title, String allAddress, double latitude, double longitude) {
        this.title = title;
        this.allAddress = allAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Coordinates print as Java doubles, e.g. 31.2 rather than 31.200000.
        return "SearchAddressBean{" +
                "title='" + title + '\'' +
                ", allAddress='" + allAddress + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
