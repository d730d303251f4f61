// Stands in for AMap's search services (web services): the error type and its success code 1000.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
