/*
 * Null-tolerant string helpers: getValue maps null to "", and isEmpty treats null and "" alike.
 */
package com.pelmeria.camera.utils;

/**
 * 字符串工具：空值统一按 "" 处理
 */
public class StringUtils {

    /**
     * null becomes "", any other value is returned as it is.
     */
    public static String getValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * True for null and for "" (text of spaces only is not empty).
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
