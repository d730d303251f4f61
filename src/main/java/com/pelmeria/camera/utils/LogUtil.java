/*
 * Writes error-level log lines, logging a null message as an empty string.
 */
package com.pelmeria.camera.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, StringUtils.getValue(msg));
    }
}
