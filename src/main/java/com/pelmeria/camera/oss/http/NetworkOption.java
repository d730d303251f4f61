/*
 * Carries per-request settings, namely a tag, a base URL and a header map, and is assembled
 * through the nested Builder, whose setters each return the Builder so calls can be chained.
 */
package com.pelmeria.camera.oss.http;

import java.util.Map;

/**
 * 添加标签 统一管理
 */
public class NetworkOption {
    /**
     * 单个请求的标签
     */
    public String mTag;

    /**
     * 单个请求的基础地址
     */
    public String mBaseUrl;

    /**
     * 单个请求的请求头
     */
    public Map<String, String> mHeaders;

    public NetworkOption(String tag) {
        mTag = tag;
    }

    public static final class Builder {
        public Map<String, String> mHeaders;

        public String mBaseUrl;
        public String tag;

        public Builder setTag(String val) {
            tag = val;
            return this;
        }

        public Builder setHeaders(Map<String, String> map) {
            mHeaders = map;
            return this;
        }

        public Builder setBaseUrl(String val) {
            mBaseUrl = val;
            return this;
        }

        /**
         * Copies the three Builder values as they stand; the header map is shared, not copied, and
         * any unset value stays null.
         */
        public NetworkOption build() {
            NetworkOption networkOption = new NetworkOption(tag);
            networkOption.mHeaders = mHeaders;
            networkOption.mBaseUrl = mBaseUrl;
            return networkOption;
        }
    }
}
