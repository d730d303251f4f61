/*
 * Carries one order as mostly string fields: the start and end places, each split into province,
 * city, county, street, address and coordinates, plus distance, transit time, several times,
 * driver contact, car number and a list of location sources. Everything is stored as text,
 * including coordinates and numbers, so callers convert values before computing with them. A few
 * fields (orderType, startStreet, endStreet, driverId) have setters but no getters.
 * LocationSourceBean is the element type of the location source list.
 */
package com.zt3000.linghaos.location.bean;

import java.util.List;

/**
 * Order shown on the route screen: loading and unloading places, distance (km), transit time
 * (days), times, driver and the location sources with their time windows.
 */
public class OrderInfoBean {
    private String id;
    private String orderType;
    /**
     * The start fields and the end fields mirror each other, one set for each end of the route.
     */
    private String startProvince;
    private String startCity;
    private String startCounty;
    private String startStreet;
    private String startAddr;
    /**
     * Coordinates are text, so callers must parse them; Double.parseDouble throws on null or empty
     * text.
     */
    private String startLat;
    private String startLng;
    private String endProvince;
    private String endCity;
    private String endCounty;
    private String endStreet;
    private String endAddr;
    private String endLat;
    private String endLng;
    /**
     * Numeric values are kept as text, so parse them before comparing: as strings, "10" sorts
     * before "9".
     */
    private String distance;
    private String transitTime;
    /**
     * Times are plain strings with no format check; they hold whatever format the sender used.
     */
    private String targetCreateTime;
    private String loadingTime;
    private String unloadingTime;
    /**
     * loadingDisTime and unloadingDisTime are separate text values next to loadingTime and
     * unloadingTime; nothing here ties one pair to the other.
     */
    private String loadingDisTime;
    private String unloadingDisTime;
    private String driverId;
    private String driverMobile;
    private String carNum;
    private String expectedDeliveryTime;
    /**
     * Null until set; no empty list is created, so callers that iterate it must check for null.
     */
    private List<LocationSourceBean> locationSource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getStartProvince() {
        return startProvince;
    }

    public void setStartProvince(String startProvince) {
        this.startProvince = startProvince;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartCounty() {
        return startCounty;
    }

    public void setStartCounty(String startCounty) {
        this.startCounty = startCounty;
    }

    public void setStartStreet(String startStreet) {
        this.startStreet = startStreet;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndProvince() {
        return endProvince;
    }

    public void setEndProvince(String endProvince) {
        this.endProvince = endProvince;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndCounty() {
        return endCounty;
    }

    public void setEndCounty(String endCounty) {
        this.endCounty = endCounty;
    }

    public void setEndStreet(String endStreet) {
        this.endStreet = endStreet;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTransitTime() {
        return transitTime;
    }

    public void setTransitTime(String transitTime) {
        this.transitTime = transitTime;
    }

    public String getTargetCreateTime() {
        return targetCreateTime;
    }

    public void setTargetCreateTime(String targetCreateTime) {
        this.targetCreateTime = targetCreateTime;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(String loadingTime) {
        this.loadingTime = loadingTime;
    }

    public String getUnloadingTime() {
        return unloadingTime;
    }

    public void setUnloadingTime(String unloadingTime) {
        this.unloadingTime = unloadingTime;
    }

    public String getLoadingDisTime() {
        return loadingDisTime;
    }

    public void setLoadingDisTime(String loadingDisTime) {
        this.loadingDisTime = loadingDisTime;
    }

    public String getUnloadingDisTime() {
        return unloadingDisTime;
    }

    public void setUnloadingDisTime(String unloadingDisTime) {
        this.unloadingDisTime = unloadingDisTime;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public void setExpectedDeliveryTime(String expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<LocationSourceBean> getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(List<LocationSourceBean> locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * Static, so an instance needs no enclosing OrderInfoBean; it holds an int source, a keyword
     * and a start and end time as text.
     */
    public static class LocationSourceBean {
        /**
         * Defaults to 0 when never set.
         */
        private int source;
        private String keyword;
        /**
         * Comparing these as strings orders them correctly only when both use the same fixed-width
         * format.
         */
        private String startTime;
        private String endTime;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
