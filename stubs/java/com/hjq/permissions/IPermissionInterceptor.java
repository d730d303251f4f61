// Stand-in for XXPermissions' request interceptor (com.hjq.permissions, served on JitPack only,
// not Maven Central). The app's PermissionInterceptor overrides launchPermissionRequest and
// finishPermissionRequest; PermissionFragment reports through grantedPermissionRequest and
// deniedPermissionRequest, whose defaults pass the result to the callback as the library does.
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface IPermissionInterceptor {

    /**
     * Called by XXPermissions.request when some permission is not granted yet. The default asks
     * the system at once through {@link PermissionFragment#launch}.
     */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }

    /** Reports granted permissions; the default calls callback.onGranted. */
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    /** Reports denied permissions; the default calls callback.onDenied. */
    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /**
     * Called last, after the result was reported. {@code skipRequest} is true when nothing was
     * asked of the system (everything was granted already).
     */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
    }
}
