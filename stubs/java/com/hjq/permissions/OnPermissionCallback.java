// Stand-in for XXPermissions' result callback (com.hjq.permissions, served on JitPack only, not
// Maven Central). Same shape as the library's: onGranted is required, onDenied optional.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted; {@code allGranted} is true when every
     * requested permission is granted.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * Called with the permissions that were denied; {@code doNotAskAgain} is true when at least
     * one of them is denied for good (the system will not show its dialog again).
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
