/*
 * Reads the app's display name through its label resource and passes version lookups to
 * LocaltionHttpUtils.
 */
package io.flutter.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zt3000.linghaos.location.LocaltionHttpUtils;

/**
 * Reads the app's name and version from the package manager.
 */
public class AppUtils {

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // Any exception along the way, such as a label resource that cannot be found, is
            // printed and null is returned.
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(Context context) {
        // Only delegates; the result is whatever LocaltionHttpUtils gives.
        return LocaltionHttpUtils.getVersionName(context);
    }
}
