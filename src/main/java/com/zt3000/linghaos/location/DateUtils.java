/*
 * Returns the current milliseconds shifted by the application's stored time offset.
 */
package com.zt3000.linghaos.location;

import com.blankj.utilcode.util.TimeUtils;

public class DateUtils {
    //获取时间差矫正后的时间戳 毫秒
    public static long getCalibrateTime() {
        return TimeUtils.getNowMills() + BaseApplication.getInstance().getCalibrateTime();
    }
}
