/*
 * Bridges a Flutter method call to the permission library. The requested names go to a request
 * built by PermissionExplainUtils, and the callback that fires replies to Dart with a JSON string
 * code. Failures while starting the request are only logged, and no reply is sent.
 */
package io.flutter.plugins.utils;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.zt3000.linghaos.location.permission.PermissionExplainUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * Channel method "Permissions": requests the permissions Dart names and replies with the codes the
 * map pick uses: {"resultCode":"1"} all granted, "-2" denied for good, "-3" otherwise.
 */
public class PermissionHelper {

    /**
     * The call's arguments are the list of permission names, e.g.
     * ["android.permission.CAMERA"]. No explanation dialog is shown (empty title and message).
     */
    public static void callPermission(Activity activity, MethodCall call, final MethodChannel.Result result) {
        // If the arguments are not a List, the cast throws ClassCastException; if they are null,
        // toArray throws NullPointerException. Both land in the outer catch.
        try {
            @SuppressWarnings("unchecked")
            List<String> permissions = (List<String>) call.arguments;
            PermissionExplainUtils.getExplainUtils().getPermission(activity, "", "")
                    .permission(permissions.toArray(new String[0]))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            // A partial grant counts as a denial that can be asked again. It
                            // follows onDenied, whose reply came first; the catch keeps the
                            // second reply from failing, as in GaodeMapHelper.
                            try {
                                // all is false when only some permissions were granted, e.g.
                                // camera granted but location refused, and that case gives -3.
                                if (all) {
                                    result.success("{\"resultCode\":\"1\"}");
                                } else {
                                    result.success("{\"resultCode\":\"-3\"}");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onDenied(List<String> denied, boolean doNotAskAgain) {
                            try {
                                // doNotAskAgain picks -2 over -3, so the Dart side can tell a
                                // permanent refusal from one it may ask about again.
                                if (doNotAskAgain) {
                                    result.success("{\"resultCode\":\"-2\"}");
                                } else {
                                    result.success("{\"resultCode\":\"-3\"}");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
            // As in GaodeMapHelper, a failure to start the request is only logged.
            android.util.Log.e("Exception", "权限申请异常 ===" + e.getMessage());
        }
    }
}
