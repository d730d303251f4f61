/*
 * Holds the track points reported for one order by a single location source: an int naming the
 * source and an ordered list of PathsBean points. Both classes only store and return values; every
 * point attribute, including coordinates, time and point type, is kept as a String, so any numeric
 * parsing or comparison happens in calling code.
 */
package com.zt3000.linghaos.location.bean;

import java.util.ArrayList;
import java.util.List;

public class LocationCoordinateBean {

    /**
     * locationSource : (1:司机端位置,2: 高德位置,3: 地图位置)
     * paths : 位置点列表
     */

    private int locationSource;
    /**
     * Initialised to an empty list so getPaths returns a usable list on a new bean; it becomes
     * null only if setPaths(null) is called.
     */
    private List<PathsBean> paths = new ArrayList<>();

    /**
     * Returns 0 when never set, which is none of the listed source codes.
     */
    public int getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(int locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * Returns the stored list itself, so points added through it land in this bean.
     */
    public List<PathsBean> getPaths() {
        return paths;
    }

    public void setPaths(List<PathsBean> paths) {
        this.paths = paths;
    }

    @Override
    public String toString() {
        return "LocationCoordinateBean{" +
                "locationSource=" + locationSource +
                ", paths=" + paths +
                '}';
    }

    /**
     * One track point; its fields start null, and toString wraps each in quotes, so an unset field
     * prints as 'null'.
     */
    public static class PathsBean {
        /**
         * type : 位置类型  0:正常位置 1：装货位置 2：卸货位置
         */

        private String detailAddress;
        private String equipmentNum;
        private String equipmentType;
        /**
         * Latitude and longitude are separate strings with no format check, so a point with only
         * one of them set is accepted.
         */
        private String gaodeLat;
        private String gaodeLon;
        private String keyword;
        private String loacteTime;
        private String carNum;
        /**
         * Stored as text, so code testing for a loading point must compare against "1" rather than
         * the number 1.
         */
        private String type;

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getEquipmentNum() {
            return equipmentNum;
        }

        public void setEquipmentNum(String equipmentNum) {
            this.equipmentNum = equipmentNum;
        }

        public String getEquipmentType() {
            return equipmentType;
        }

        public void setEquipmentType(String equipmentType) {
            this.equipmentType = equipmentType;
        }

        public String getGaodeLat() {
            return gaodeLat;
        }

        public void setGaodeLat(String gaodeLat) {
            this.gaodeLat = gaodeLat;
        }

        public String getGaodeLon() {
            return gaodeLon;
        }

        public void setGaodeLon(String gaodeLon) {
            this.gaodeLon = gaodeLon;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getLoacteTime() {
            return loacteTime;
        }

        public void setLoacteTime(String loacteTime) {
            this.loacteTime = loacteTime;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "PathsBean{" +
                    "detailAddress='" + detailAddress + '\'' +
                    ", equipmentNum='" + equipmentNum + '\'' +
                    ", equipmentType='" + equipmentType + '\'' +
                    ", gaodeLat='" + gaodeLat + '\'' +
                    ", gaodeLon='" + gaodeLon + '\'' +
                    ", keyword='" + keyword + '\'' +
                    ", loacteTime='" + loacteTime + '\'' +
                    ", carNum='" + carNum + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
