/*
 * Builds permission requests that carry an explanation interceptor, and owns the one explanation
 * dialog shown while a request waits, through a single shared instance created on first use.
 * showDialog only builds a new dialog when none is visible, so repeated calls while one is open
 * are ignored.
 */
package com.zt3000.linghaos.location.permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.XXPermissions;
import com.zt3000.linghaos.location.StringUtil;
import com.zt3000.linghaos.location.dialog.PermissionTipDialog;

public class PermissionExplainUtils {

    private static PermissionExplainUtils explainUtils;
    /**
     * Last dialog built, kept so showDialog and dismissDialog can check whether it is still on
     * screen.
     */
    private PermissionTipDialog.Builder dialog;

    public static PermissionExplainUtils getExplainUtils() {
        if (explainUtils == null) {
            explainUtils = new PermissionExplainUtils();
        }
        return explainUtils;
    }

    public XXPermissions getPermission(Context mContext, String titleName, String explainMessage) {
        // Each request made this way routes its launch through a new PermissionInterceptor holding
        // this title and message, which decides whether the dialog appears first.
        return XXPermissions.with(mContext).interceptor(new PermissionInterceptor(titleName, explainMessage));
    }

    public void showDialog(Activity activity, String titleName, String explainMessage,
                           PermissionTipDialog.OnPermissionMessageListener listener) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new PermissionTipDialog.Builder(activity)
                    .setTitle(StringUtil.getValue(titleName))
                    .setMessage(StringUtil.getValue(explainMessage))
                    .setListener(listener);
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
