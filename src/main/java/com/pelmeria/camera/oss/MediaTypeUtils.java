/*
 * Holds two OkHttp media types, JSON in UTF-8 and multipart form data, as enum constants.
 */
package com.pelmeria.camera.oss;

import okhttp3.MediaType;

public enum MediaTypeUtils {
    JSON_UTF_8(MediaType.parse("application/json; charset=utf-8")),
    UPLOAD_FILE(MediaType.parse("multipart/form-data"));

    public MediaType value;

    MediaTypeUtils(MediaType param) {
        value = param;
    }
}
