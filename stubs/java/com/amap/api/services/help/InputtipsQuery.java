// Stands in for AMap's search services (web services): an input-tips request: keyword, city, and whether to keep only that city.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;
    /**
     * No setter here, so this is always false, unlike AMap's query, which has setCityLimit.
     */
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }
}
