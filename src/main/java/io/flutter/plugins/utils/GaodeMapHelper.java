/*
 * Handles three Flutter calls about locations. getDistance passes four coordinate strings to
 * LocationUtils and replies with the distance string it reports, or "0" on error. getMapResult
 * copies a fixed set of string arguments into a Bundle and starts GaodeRouteActivity without ever
 * answering the Result. getLocalMapInfo asks for coarse location permission and, once granted,
 * starts GaoDeMapActivity for a result under START_LOCAL_MAP. Denials are answered with small JSON
 * strings carrying resultCode "-2" or "-3".
 */
package io.flutter.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.permissions.OnPermissionCallback;
import com.owner.linghao.R;
import com.pelmeria.camera.StartRequestCode;
import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.GaoDeMapActivity;
import com.zt3000.linghaos.location.GaodeRouteActivity;
import com.zt3000.linghaos.location.LocationUtils;
import com.zt3000.linghaos.location.permission.PermissionExplainUtils;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * 地图功能相关类
 */
public class GaodeMapHelper {
    /**
     * 求得两个点的距离 并返回
     */
    public static void getDistance(Context activityContext, MethodCall flutterArgumentParams, final MethodChannel.Result flutterResultsCallback) {
        // A non-String coordinate argument throws ClassCastException. The outer catch answers it
        // with "0", as a failed computation is answered.
        try {
            final String strLat = flutterArgumentParams.argument("strLat");
            final String strLon = flutterArgumentParams.argument("strLon");
            String endLat = flutterArgumentParams.argument("endLat");
            String endLon = flutterArgumentParams.argument("endLon");
            Log.e("OOS", "接收flutter调用通知。。" + flutterArgumentParams.arguments.toString());
            Log.e("OOS", "接收flutter调用通知。。" + strLat + " == " + strLon + " == " + endLat + " == " + endLon);
            try {
                // setCallback returns the same LocationUtils, so getDistance is chained on it. The
                // successful reply is sent from result, not from this method's own flow.
                LocationUtils.getInstance().setCallback(new LocationUtils.DistanceCallback() {
                    @Override
                    public void result(String distance) {
                        android.util.Log.e("TAG", "计算运距 =  " + distance);
                        flutterResultsCallback.success(distance);
                    }
                }).getDistance(activityContext, strLat, strLon, endLat, endLon);
            } catch (IllegalStateException e) {
                android.util.Log.e("TAG", "计算运距 异常=  " + e.toString());
                // Only IllegalStateException gets a reply here; other exceptions reach the outer
                // catch.
                flutterResultsCallback.success("0");
            }
        } catch (Exception e) {
            flutterResultsCallback.success("0");
        }
    }

    // 打开高德地图
    public static void getMapResult(Activity activityContext, MethodCall flutterArgumentParams, final MethodChannel.Result flutterResultsCallback) {
        //音视频加密
        String type = flutterArgumentParams.argument("type");
        //流程监控手机号验证
        String phoneAuthorizationUrl = flutterArgumentParams.argument("phoneAuthorizationUrl");
        //是否同意流程监控合规性
        String positioningComplianceUrl = flutterArgumentParams.argument("positioningComplianceUrl");
        //签到 & 打点 & 是否跟单
        String orderLocationUrl = flutterArgumentParams.argument("orderLocationUrl");
        //运输目的地坐标（传出去那种那种 知道要去哪里坐标的）
        String trajectoryTargetUrl = flutterArgumentParams.argument("trajectoryTargetUrl");
        //发送验证码和确认提交码流程监控
        String sendCodeAuthUrl = flutterArgumentParams.argument("sendCodeAuthUrl");
        //token
        String token = flutterArgumentParams.argument("token");
        //订单id
        String orderId = flutterArgumentParams.argument("orderId");
        //司机手机号
        String driverMobile = flutterArgumentParams.argument("driverMobile");
        //订单生成时间
        String targetCreateTime = flutterArgumentParams.argument("targetCreateTime");
        //距离结算的最近一次坐标上传
        String recentLocationUrl = flutterArgumentParams.argument("recentLocationUrl");
        //加密时间（阿里云上的文件夹命名）
        String encipherTime = flutterArgumentParams.argument("encipherTime");
        //tag签名标示
        String tagSignKey = flutterArgumentParams.argument("tagSignKey");

        // Each argument passes through StringUtils.getValue and is stored under the same key it
        // was read with, so the extras keep the Flutter argument names.
        Bundle bundle = new Bundle();
        bundle.putString("type", StringUtils.getValue(type));//音视频加密
        bundle.putString("phoneAuthorizationUrl", StringUtils.getValue(phoneAuthorizationUrl));//流程监控手机号验证
        bundle.putString("positioningComplianceUrl", StringUtils.getValue(positioningComplianceUrl));//是否同意流程监控合规性
        bundle.putString("orderLocationUrl", StringUtils.getValue(orderLocationUrl));//签到 & 打点 & 是否跟单
        bundle.putString("trajectoryTargetUrl", StringUtils.getValue(trajectoryTargetUrl));//运输目的地坐标（传出去那种那种 知道要去哪里坐标的）
        bundle.putString("sendCodeAuthUrl", StringUtils.getValue(sendCodeAuthUrl));//发送验证码和确认提交码流程监控
        bundle.putString("token", StringUtils.getValue(token));//token
        bundle.putString("orderId", StringUtils.getValue(orderId));//订单id
        bundle.putString("driverMobile", StringUtils.getValue(driverMobile));//司机手机号
        bundle.putString("targetCreateTime", StringUtils.getValue(targetCreateTime));//订单生成时间
        bundle.putString("recentLocationUrl", StringUtils.getValue(recentLocationUrl));//距离结算的最近一次坐标上传
        bundle.putString("encipherTime", StringUtils.getValue(encipherTime));//加密时间（阿里云上的文件夹命名）
        bundle.putString("tagSignKey", StringUtils.getValue(tagSignKey));//tag签名标示

        // Starts the route screen without expecting a result. A non-String argument throws
        // ClassCastException out of this method, because it has no catch.
        Intent intent = new Intent(activityContext, GaodeRouteActivity.class);
        intent.putExtras(bundle);
        activityContext.startActivity(intent);
    }

    // 打开高德地图
    public static void getLocalMapInfo(Activity activityContext, MethodCall flutterArgumentParams, final MethodChannel.Result flutterResultsCallback) {
        try {
            // Shows the location explanation title and message from resources, then requests only
            // ACCESS_COARSE_LOCATION.
            PermissionExplainUtils.getExplainUtils().getPermission(activityContext, activityContext.getResources().getString(R.string.location_permission_title), activityContext.getResources().getString(R.string.location_permission_mess))
                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            try {
                                // A partial grant is answered with "-3", the same code as a denial
                                // that can still be asked again.
                                if (allGranted) {
                                    android.util.Log.e("Exception", "开启地图");
                                    // buttonName is read only after the permission is granted and
                                    // is passed on under the different key "btName".
                                    String buttonName = flutterArgumentParams.argument("buttonName");
                                    Intent intent = new Intent(activityContext, GaoDeMapActivity.class);
                                    //地图按钮的名称
                                    intent.putExtra("btName", buttonName);
                                    // On this path no reply is sent here; the screen is started
                                    // for a result with START_LOCAL_MAP.
                                    activityContext.startActivityForResult(intent, StartRequestCode.START_LOCAL_MAP);
                                } else {
                                    flutterResultsCallback.success("{\"resultCode\":\"-3\"}");
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            try {
                                // A denial with "don't ask again" set gets "-2", so Flutter can
                                // tell it apart from a retryable "-3".
                                if (doNotAskAgain) {
                                    flutterResultsCallback.success("{\"resultCode\":\"-2\"}");
                                } else {
                                    flutterResultsCallback.success("{\"resultCode\":\"-3\"}");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while building or sending the permission request is only logged, and
            // Flutter gets no reply.
            android.util.Log.e("Exception", "异常 ===" + e.getMessage());
        }
    }
}
