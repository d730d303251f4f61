/*
 * Turns update arguments from a Flutter method call into an upgrade dialog and download, and
 * reacts to the dialog's cancel button. update reads the arguments as strings, stops when there is
 * no download URL, and for an optional automatic check consults two saved preferences to skip a
 * prompt the user already dismissed. setUpdialog stores the values on the shared singleton and
 * starts the download through XManger with this object as both button and download listener.
 * onButtonClick later reads those stored fields: cancelling an optional automatic prompt records
 * the dismissal and its time, while cancelling a forced one exits the app.
 */
package io.flutter.plugins.utils;

import android.content.Context;
import android.util.Log;

import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.StringUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.upgrade.config.UpdateConfiguration;
import io.flutter.plugins.upgrade.dialog.UpdateDialog;
import io.flutter.plugins.upgrade.listener.OnButtonClickListener;
import io.flutter.plugins.upgrade.listener.OnDownloadListener;

import java.io.File;

public class DownLoadHelper implements OnButtonClickListener, OnDownloadListener {

    private Context mContext;
    /**
     * Single shared instance; the fields that setUpdialog sets are what the listener callbacks
     * read later, so each new update call overwrites them.
     */
    private static DownLoadHelper helper;
    private String appVersionName;// 版本名称
    private String appVersionCode;// 版本编号
    private String appUpdateMessage;//更新内容
    private String apkSize;//更新文件大小
    private String appUpdateUrl;//更新下载地址
    private boolean isForceUpdate = false;//是否是强制更新
    private boolean isAutoCheck = true;//根据是否是自动检测还是手动检测

    public static DownLoadHelper getInstance() {
        if (helper == null) {
            helper = new DownLoadHelper();
        }
        return helper;
    }


    /**
     * Any exception while reading arguments or preferences, or while starting the download, is
     * caught and only logged, so bad input simply shows no dialog.
     */
    public void update(Context context, MethodCall call, MethodChannel.Result result) {
        try {
            this.mContext = mContext;
            Log.e("UPDATE", "更新判断  ==" + (call == null));
            if (call == null) {
                return;
            }
            Log.e("UPDATE", "开始解析版本更新参数   ");
            String appVersionName = StringUtil.getValue((String) call.argument("appVersionName"));//版本号
            String appVersionCode = StringUtil.getValue((String) call.argument("appVersionCode"));//版本编码
            String appUpdateMessage = StringUtil.getValue((String) call.argument("appUpdateMessage"));//更新日志
            String appUpdateUrl = StringUtil.getValue((String) call.argument("appUpdateUrl"));//更新下载地址
            String isForceUpdate = StringUtil.getValue((String) call.argument("isForceUpdate"));//是否强制更新
            String isAutoCheck = StringUtil.getValue((String) call.argument("isAutoCheck"));//是否自动更新
            // Without a download URL nothing is shown.
            if (StringUtil.isEmpty(appUpdateUrl)) {
                return;
            }
            // Only an optional ("0") update found by an automatic check ("1") honours an earlier
            // dismissal; forced updates and manual checks go straight to the dialog.
            if (isForceUpdate.equals("0") && isAutoCheck.equals("1")) {
                String closeUpgrade = (String) PreferenceImpl.prefHolder.getPreference(context, "appbaseparme").get("closeupgrade", IPreference.DataType.STRING);
                // The Long cast unboxes the stored time; if the store returns null here, the
                // unboxing throws and the catch below ends update quietly.
                long mTheUpgradeExpirationTime = (Long) PreferenceImpl.prefHolder.getPreference(context, "appbaseparme").get("CloseTheUpgradeExpirationTime", IPreference.DataType.LONG);
                Log.e("UPDATE", "判断是否点击过 = " + closeUpgrade);
                if (StringUtils.getValue(closeUpgrade).equals("t")) {
                    Log.e("UPDATE", "判断是否当天 = " + DateUtils.isToday(mTheUpgradeExpirationTime));
                    // When DateUtils.isToday accepts the saved dismissal time the method returns
                    // without a dialog; otherwise the flag is reset to "f" and the dialog is
                    // shown.
                    if (DateUtils.isToday(mTheUpgradeExpirationTime)) {
                        return;
                    } else {
                        PreferenceImpl.prefHolder.getPreference(context, "appbaseparme").put("closeupgrade", "f");
                    }
                }
            }
            Log.e("UPDATE", "更新参数 =  " + appVersionName + "---" + appVersionCode + "---" + appUpdateMessage + "---" + appUpdateUrl + "---" + isForceUpdate + "---" + isAutoCheck);
            // The flags become booleans here: only the exact string "1" means forced or automatic,
            // and apkSize is passed empty.
            setUpdialog(context, appVersionName, appVersionCode, appUpdateMessage, "", appUpdateUrl, isForceUpdate.equals("1"), isAutoCheck.equals("1"));
        } catch (Exception e) {
            Log.d("UPDATE", "升级弹窗参数出现异常... ");
        }

    }


    private void setUpdialog(Context mContext, String appVersionName, String appVersionCode, String appUpdateMessage, String apkSize, String appUpdateUrl, boolean isForceUpdate, boolean isAutoCheck) {
        this.mContext = mContext;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.appUpdateMessage = appUpdateMessage;
        this.apkSize = apkSize;
        this.appUpdateUrl = appUpdateUrl;
        this.isForceUpdate = isForceUpdate;
        this.isAutoCheck = isAutoCheck;
        UpdateConfiguration configuration = new UpdateConfiguration();
        configuration
                .setForcedUpgrade(isForceUpdate)//是否强制更新
                .setJumpInstallPage(true)
                .setButtonClickListener(this)
                .setOnDownloadListener(this);
        XManger.downmLanager(mContext)
                .setApkVersionName(appVersionName)//版本号
                .setConfiguration(configuration)
                .setApkVersionCode(Double.valueOf(appVersionCode).intValue())//版本code
                .setApkDescription(appUpdateMessage)//更新内容
                .setApkSize(apkSize)//apk大小
                .setApkUrl(appUpdateUrl)//apk的下载地址
                .setApkName("zt3000_owner_release.apk")//apk名称
                .setUploadDialog(new UpdateDialog(mContext))
                .download();
    }

    @Override
    public void onButtonClick(int id, boolean isForceUpdate) {
        // Only button id 1, the cancel button, is handled; any other id does nothing.
        if (id == 1) {//取消按钮
            XManger.downmLanager(mContext).cancel();//取消下载
            // The isForceUpdate passed by the dialog decides here, not the stored field; the
            // dismissal is saved only when the stored isAutoCheck is true, and update reads it on
            // its next automatic call.
            if (!isForceUpdate) {//不是强制更新
                if (isAutoCheck) {
                    PreferenceImpl.prefHolder.getPreference(mContext, "appbaseparme").put("closeupgrade", "t");
                    PreferenceImpl.prefHolder.getPreference(mContext, "appbaseparme").put("CloseTheUpgradeExpirationTime", DateUtils.getCurrentTimeMillis());
                }
            } else {
                // Cancelling a forced update closes all activities and kills the process, so the
                // app cannot be used without updating.
                ActivityUtil.AppCarchExit(mContext);
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void cancel() {

    }
}
