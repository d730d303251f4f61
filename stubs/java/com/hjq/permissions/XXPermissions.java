// Stand-in for XXPermissions (com.hjq.permissions, served on JitPack only, not Maven Central).
// Does the real work on Android's permission APIs: checkSelfPermission for the state, the
// interceptor and PermissionFragment (Fragment.requestPermissions) for asking, and the app's
// details settings page for startPermissionActivity.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static final String TAG = "XXPermissions";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** Starts a request built on {@code context}, which must be (or wrap) an Activity to ask. */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Adds permissions to ask for (duplicates are dropped). */
    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !this.permissions.contains(p)) {
                    this.permissions.add(p);
                }
            }
        }
        return this;
    }

    /**
     * When every permission is granted already: the interceptor's grantedPermissionRequest (by
     * default callback.onGranted(all, true)) and finishPermissionRequest with skipRequest true.
     * Otherwise the interceptor's launchPermissionRequest, which normally ends in
     * {@link PermissionFragment#launch}. Nothing happens without an activity to ask from or
     * without permissions.
     */
    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor chosen = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        Activity activity = findActivity(context);
        if (permissions.isEmpty()) {
            Log.e(TAG, "request without permissions");
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "request needs a live Activity, got " + context);
            return;
        }
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(activity, all)) {
            chosen.grantedPermissionRequest(activity, all, all, true, callback);
            chosen.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        chosen.launchPermissionRequest(activity, all, callback);
    }

    /** True when every given permission is granted to the app. */
    public static boolean isGranted(Context context, List<String> permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    /** The given permissions that are not granted to the app, in order. */
    public static List<String> getDenied(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Every permission is checked with checkSelfPermission here; XXPermissions checks special
        // ones, such as SYSTEM_ALERT_WINDOW, with their own system calls, for example
        // Settings.canDrawOverlays.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's details page in the system settings, where permissions are switched. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the app's settings", e);
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            if (findActivity(context) == null) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(fallback);
            } catch (Exception ignored) {
                // no settings app
            }
        }
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
