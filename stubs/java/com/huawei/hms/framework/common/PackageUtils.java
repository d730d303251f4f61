// Stand-in for HMS core's PackageUtils (com.huawei.hms.framework.common: served only by Huawei's
// own repository, not Maven Central). Reads the app's versionName from the PackageManager.
package com.huawei.hms.framework.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    /** The versionName of this app's package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
