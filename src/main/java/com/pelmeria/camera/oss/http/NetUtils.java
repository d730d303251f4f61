/*
 * Normalises the request address and the NetworkOption before a request is built; both methods
 * return a usable value for null input.
 */
package com.pelmeria.camera.oss.http;

/**
 * 请求地址与请求配置的检查
 */
public class NetUtils {

    /**
     * The address is used as given; null becomes "" so the request builder reports it.
     */
    public static String checkUrl(String url) {
        return url == null ? "" : url;
    }

    /**
     * Without an option, a new one tagged with the url is made; an option without a base url
     * takes this url.
     */
    public static NetworkOption checkNetworkOption(NetworkOption option, String url) {
        if (option == null) {
            option = new NetworkOption(url);
        }
        // An option passed in without a base url also gets this url, and its other fields are
        // kept.
        if (option.mBaseUrl == null) {
            option.mBaseUrl = url;
        }
        return option;
    }
}
