/*
 * Intercepts permission launches so that, when any requested permission is still denied and both a
 * title and a message are set, an explanation dialog is shown and the system request starts only
 * after the user confirms. With an empty title or message the request starts at once. If nothing
 * is denied, no request is started here. When the request finishes, the shared dialog is
 * dismissed.
 */
package com.zt3000.linghaos.location.permission;

import android.app.Activity;
import android.util.Log;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.zt3000.linghaos.location.StringUtil;
import com.zt3000.linghaos.location.dialog.BaseDialog;
import com.zt3000.linghaos.location.dialog.PermissionTipDialog;

import java.util.ArrayList;
import java.util.List;

public final class PermissionInterceptor implements IPermissionInterceptor {

    private String titleName = "";
    private String explainMessage = "";


    public PermissionInterceptor(String titleName, String explainMessage) {
        this.titleName = titleName;
        this.explainMessage = explainMessage;
    }


    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        List<String> deniedPermissions = XXPermissions.getDenied(activity,allPermissions);
        Log.e("PermissionInterceptor", "权限申请拦截处理  ===== " + deniedPermissions.toString() + " === " + XXPermissions.isGranted(activity,allPermissions));
        try {
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                // Either text missing means there is nothing to explain, so the dialog is skipped
                // and the request launched directly.
                if (StringUtil.isEmpty(titleName) || StringUtil.isEmpty(explainMessage)) {
                    resultBack(activity, allPermissions, callback);
                } else {
                    // Confirming launches the request for the full original list, not only the
                    // denied entries.
                    PermissionExplainUtils.getExplainUtils().showDialog(activity, titleName, explainMessage, new PermissionTipDialog.OnPermissionMessageListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            resultBack(activity, allPermissions, callback);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while checking or showing the dialog falls back to launching the
            // request directly.
            resultBack(activity, allPermissions, callback);
        }
    }

    private void resultBack(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        // Starts the actual request through the library's fragment, passing a fresh ArrayList copy
        // of the permissions, this interceptor and the caller's callback.
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }


    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        // Runs whether or not the request was skipped, closing the explanation dialog if it is
        // still visible.
        PermissionExplainUtils.getExplainUtils().dismissDialog();
    }

}
