/*
 * Hosts the Flutter UI and serves one method channel that Dart uses to ask for native work: SDK
 * setup, camera, album and map picking, tracks and distances, encryption, app info and cache,
 * permissions, web pages, scanning, downloads, address search, push binding, and notification and
 * time settings. Some requests reply at once, some hand the Result to a helper class, and some
 * only open a screen. Camera, album and map-pick requests also keep their MethodCall and Result in
 * fields, because onActivityResult answers them later by turning the returned Intent into a JSON
 * string or an upload. The same channel also carries calls to Dart: push payloads that arrive
 * through EventBus, and the notification-enabled flag, checked each time the app returns to the
 * foreground. configureFlutterEngine must run before any result path, because it creates the
 * main-thread Handler that callBackError and callBackCancel post to.
 */
package io.flutter.plugins.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapsInitializer;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.owner.linghao.R;
import com.pelmeria.camera.CameraManager;
import com.pelmeria.camera.ScannerActivitys;
import com.pelmeria.camera.StartRequestCode;
import com.zt3000.linghaos.location.BaseApplication;
import com.zt3000.linghaos.location.ResultBean;
import com.zt3000.linghaos.location.SearchEdittextUtils;
import com.zt3000.linghaos.location.StringUtil;
import com.zt3000.linghaos.location.ToastUtills;
import com.zt3000.linghaos.location.bean.SearchAddressBean;
import com.zt3000.linghaos.location.permission.PermissionExplainUtils;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.FileCacheUtils;
import io.flutter.plugins.WebviewActivity;
import io.flutter.plugins.push.GeTuiHelper;
import io.flutter.plugins.push.PushContextBean;
import io.flutter.plugins.push.PushManager;
import io.flutter.plugins.utils.AijiaMiUtils;
import io.flutter.plugins.utils.DownLoadHelper;
import io.flutter.plugins.utils.DownLoadUtils;
import io.flutter.plugins.utils.EventBusManager;
import io.flutter.plugins.utils.FlutterCameraHelper;
import io.flutter.plugins.utils.GaodeMapHelper;
import io.flutter.plugins.utils.IPreference;
import io.flutter.plugins.utils.PermissionHelper;
import io.flutter.plugins.utils.PreferenceImpl;
import io.flutter.plugins.utils.SDKUils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFlutterActivity extends FlutterActivity {
    /**
     * Incoming calls in configureFlutterEngine and outgoing pushMessage and
     * setSystemNotificationsSwitch invocations all use this name, so the Dart side must register
     * the same string.
     */
    private static final String CHANNEL = "com.owner.linghao/userdefault";
    /**
     * These constants are the method names matched in the switch of onMethodCall, so renaming one
     * on either side stops that call from being handled.
     */
    private static final String LOCAL_MAP = "GaoDeMap";
    private static final String METHODE_OPEAN_CAMERA = "OpeanCamera";
    private static final String METHODE_OPEAN_ALBUM = "OpeanAlbum";
    private static final String EncryptionMobile = "EncryptionMobile";
    private static final String ENCRYPTION = "Encryption";
    private static final String LOCALMESSAGE = "LocalMessage";
    private static final String CLEARCACHE = "clearCache";
    private static final String GAODEMAPVIEWTRACK = "GaoDeMapViewTrack";
    private static final String DISTANCE = "Distance";
    private static final String PERMISSION = "Permissions";
    private static final String APPSETTING = "AppSetting";
    private static final String ANDROID_WEBVIEW = "AndroidWebview";
    private static final String ANDROID_SCANNING = "scanning";
    private static final String DONLOAD_FILE = "DownloadFile";
    //下载
    private static final String DOWNLOAD_UPDATE = "downloadupdate";
    //车险Webview
    private static final String INSURANCEWEBVIEW = "InsuranceWebView";
    //创建sdk
    private static final String CREAT_SDK = "creatsdk";
    //地址自动补齐功能
    private static final String EDIT_SEARCH_ADDRESS = "SearchAddress";
    //推送开关
    private static final String SETPUSH_SWITCH = "setPushSwitch";
    //手机系统推送开关通知
    private static final String SETSYSTEM_PUSH_SWITCH = "setSystemNotificationsSwitch";
    //跳转系统时间修改页
    private static final String OPEAN_SYSTEM_TINE = "opneanSystemTime";
    //设置本地跟服务器的时间差值
    private static final String CALIBRATE_DIFF_TIME = "calibrateDiffTime";

    /**
     * Set in onCreate and read by the map cases, which pass it to MapsInitializer. It holds the
     * latest instance of this activity until that instance is destroyed.
     */
    public static MainFlutterActivity context;
    /**
     * Call and Result of the latest camera, album or map-pick request, kept for onActivityResult,
     * callBackError and callBackCancel. A newer such request overwrites both, so only the most
     * recent pending request receives the deferred reply.
     */
    private MethodCall flutterCall;
    private MethodChannel.Result flutterResultsCallback;
    /**
     * Main-looper Handler created once in configureFlutterEngine; callBackError and callBackCancel
     * post to it, and the camera and upload helpers receive it.
     */
    private Handler mHandlers;
    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private Utils.OnAppStatusChangedListener appStatusListener;

    /**
     * Adds nothing to the platform behaviour; all setup is in the one-argument onCreate below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化上下文
        context = MainFlutterActivity.this;
        // The subscriber is sticky, so registering here also delivers at once the latest
        // PushContextBean posted before this activity existed.
        EventBusManager.getInstance().register(this);
        // When the app comes to the foreground, the listener reports the system notification flag
        // to Dart and turns push off if an alias is bound. When it goes to the background, push is
        // turned on whether or not an alias is bound.
        appStatusListener = new Utils.OnAppStatusChangedListener() {
            //app从后台切换到前台调用此方法
            @Override
            public void onForeground(Activity activity) {
                //app回到前台之后需要确定一下系统通知开闭状态
                pushSystemLimitStatus();
                //关闭推送
                if (PushManager.getBindAliaStatus()) {
                    PushManager.turnOffPush(MainFlutterActivity.this);
                }
            }

            //app从前台切换到后台调用此方法
            @Override
            public void onBackground(Activity activity) {
                PushManager.turnOnPush(MainFlutterActivity.this);
            }
        };
        AppUtils.registerAppStatusChangedListener(appStatusListener);


    }

    @Override
    protected void onDestroy() {
        // Both registrations are removed before super.onDestroy, so neither the app-status
        // callbacks nor EventBus reach a destroyed activity.
        AppUtils.unregisterAppStatusChangedListener(appStatusListener);
        EventBusManager.getInstance().unregister(this);
        // The check lets only the instance that set the static field clear it. A newer instance
        // created before this one is destroyed keeps its reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PushContextBean pushContextBean) {
        // Each non-null bean is serialized with fastjson and sent to Dart as pushMessage. The new
        // MethodChannel uses the same name and messenger, so it reaches the same Dart handler as
        // the channel set up below.
        if (pushContextBean != null) {
            /**
             * 推送消息回的对象
             */
            new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), CHANNEL).invokeMethod("pushMessage", JSON.toJSONString(pushContextBean));
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The guard keeps a single Handler even if the engine is configured again.
        if (mHandlers == null) {
            mHandlers = new Handler(getMainLooper());
        }
        /**
         *  接收flutter程序调用的方法
         *  * CHANNEL
         *  */
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                Log.e("OOS", "初始化。。接收flutter调用通知。。" + call.method);
                // Method names with no case leave the switch without any action.
                switch (call.method) {
                    case CREAT_SDK://初始化第三方sdk
                        String action = call.argument("action");
                        android.util.Log.e("初始化", "onMethodCall: === " + action);
                        // With action "home", homeInit runs and then init; any other action,
                        // including null, runs only init. No reply is sent.
                        if (StringUtil.equals(action, "home")) {
                            SDKUils.getInstance().homeInit(MainFlutterActivity.this.getApplication());
                        }
                        SDKUils.getInstance().init(MainFlutterActivity.this.getApplication());
                        break;
                    case METHODE_OPEAN_CAMERA://直接调用系统照相机
                        // Stored because the picture arrives later in onActivityResult, under one
                        // of the request codes in FlutterCameraHelper.flutterAllCameraInstruct.
                        flutterCall = call;
                        flutterResultsCallback = result;
                        FlutterCameraHelper.opeanCamera(MainFlutterActivity.this, FlutterCameraHelper.CameraHelperType.CAMERA, call, result, mHandlers);
                        break;
                    case METHODE_OPEAN_ALBUM://调用相册
                        // The album result comes back to onActivityResult under a code in
                        // FlutterCameraHelper.flutterAllAlbumInstruct and is answered through
                        // these stored fields.
                        flutterCall = call;
                        flutterResultsCallback = result;
                        FlutterCameraHelper.opeanCamera(MainFlutterActivity.this, FlutterCameraHelper.CameraHelperType.PHOTO_ALBUM, call, result, mHandlers);
                        break;
                    case LOCAL_MAP://拾取地址，经纬度的callback
                        flutterCall = call;
                        flutterResultsCallback = result;
                        // The map SDK privacy flags are set to shown and agreed before the helper
                        // uses the SDK. The reply comes through the START_LOCAL_MAP branch of
                        // onActivityResult.
                        MapsInitializer.updatePrivacyShow(context, true, true);
                        MapsInitializer.updatePrivacyAgree(context, true);
                        GaodeMapHelper.getLocalMapInfo(MainFlutterActivity.this, call, result);
                        break;
                    case DISTANCE:
                        // The call and Result go straight to the helper, so this case does not
                        // touch the stored fields.
                        GaodeMapHelper.getDistance(MainFlutterActivity.this, call, result);
                        break;
                    case CLEARCACHE://清除缓存
                        FileCacheUtils.cleanInternalCache(MainFlutterActivity.this);
                        // The same fixed string is returned after cleaning, whatever cleaning did.
                        result.success("00000000");
                        break;
                    case ENCRYPTION://base64加密
                        String password = StringUtil.getValue((String) call.argument("password"));
                        // An empty or missing password replies with an empty string. The return
                        // leaves onMethodCall, which here has the same effect as break.
                        if (StringUtil.isEmpty(password)) {
                            if (result != null) {
                                result.success("");
                            }
                            return;
                        }
                        // The callback ignores isSuccess and forwards whatever string it receives.
                        // The password, already passed through StringUtil.getValue above, is
                        // passed through it again.
                        AijiaMiUtils.getInstance().setCallback(new AijiaMiUtils.Base64Callback() {
                            @Override
                            public void onResultCallback(boolean isSuccess, String encrypted) {
                                if (result != null) {
                                    result.success(encrypted);
                                }
                            }
                        }).encryptToBase64(StringUtil.getValue(password));
                        break;
                    case EncryptionMobile://手机号base64加密
                        // Unlike ENCRYPTION, this case converts the whole arguments object with
                        // StringUtil.getValue instead of reading a named argument, and it uses
                        // normalModeBase64. It also sends no empty-input shortcut reply.
                        AijiaMiUtils.getInstance().setCallback(new AijiaMiUtils.Base64Callback() {
                            @Override
                            public void onResultCallback(boolean isSuccess, String encrypted) {
                                if (result != null) {
                                    result.success(encrypted);
                                }
                            }
                        }).normalModeBase64(StringUtil.getValue(call.arguments));
                        break;
                    case LOCALMESSAGE://获取本地app信息
                        String appName = io.flutter.plugins.AppUtils.getAppName(MainFlutterActivity.this);//app名称
                        String versionName = io.flutter.plugins.AppUtils.getVersionName(MainFlutterActivity.this);//app版本号
                        String cacheSize = FileCacheUtils.getCacheSize(MainFlutterActivity.this.getCacheDir());//app缓存数
                        // Only the exact string "0.0" is changed to "0"; every other size is
                        // passed on as FileCacheUtils formats it.
                        if (cacheSize.equals("0.0")) {//没有统一格式 为0是那个给个0 其余等返回数据了在统一
                            cacheSize = "0";
                        }
                        if (result != null) {
                            // For example, name "App", version "1.2" and cache "0" give
                            // {"appName":"App","appVersion":"1.2","appCache":"0"}.
                            result.success(String.format("{\"appName\":\"%s\",\"appVersion\":\"%s\",\"appCache\":\"%s\"}", appName, versionName, cacheSize));
                        }
                        break;
                    case GAODEMAPVIEWTRACK://发起轨迹
                        // The same privacy flags are set as in LOCAL_MAP, but the call and Result
                        // go only to the helper and are not stored in the fields.
                        MapsInitializer.updatePrivacyShow(context, true, true);
                        MapsInitializer.updatePrivacyAgree(context, true);
                        GaodeMapHelper.getMapResult(MainFlutterActivity.this, call, result);
                        break;
                    case PERMISSION://调用授权
                        // PermissionHelper receives the call and Result and owns the reply.
                        PermissionHelper.callPermission(MainFlutterActivity.this, call, result);
                        break;
                    case APPSETTING://app设置页面
                        // Opens the app's permission settings screen and sends no reply to Dart.
                        XXPermissions.startPermissionActivity(MainFlutterActivity.this);
                        break;
                    case DOWNLOAD_UPDATE://app下载更新
                        // DownLoadHelper is a singleton and receives the call and Result for the
                        // update flow.
                        DownLoadHelper.getInstance().update(MainFlutterActivity.this, call, result);
                        break;
                    case ANDROID_WEBVIEW://跳转webview页面
                        String title = call.argument("title");
                        String url = call.argument("url");
                        // Null title or url values pass through StringUtil.getValue and are put
                        // under the extra keys "title" and "weburl", which WebviewActivity reads.
                        // No reply is sent.
                        startActivity(new Intent(MainFlutterActivity.this, WebviewActivity.class)
                                .putExtra("title", StringUtil.getValue(title))
                                .putExtra("weburl", StringUtil.getValue(url)));
                        break;
                    case ANDROID_SCANNING://扫一扫功能
                        //调用相机跟权限接口
                        PermissionExplainUtils explainUtils = PermissionExplainUtils.getExplainUtils();
                        // The camera permission request is wrapped with an explanation title and
                        // message taken from resources.
                        explainUtils.getPermission(MainFlutterActivity.this, getResources().getString(R.string.camera_permission_title), getResources().getString(R.string.camera_permission_message))
                                .permission("android.permission.CAMERA").request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        Log.e(PERMISSION, "权限1 == " + permissions.toString());
                                        // The scanner opens only when every requested permission
                                        // was granted. On a partial grant this callback does
                                        // nothing, and the scanned text is the only reply path.
                                        if (all) {
                                            ScannerActivitys.startActivitys(MainFlutterActivity.this, new ScannerActivitys.ScannerResultListener() {
                                                @Override
                                                public void onResult(String str) {
                                                    android.util.Log.e("TAG", "onResult: " + String.valueOf(result));
                                                    if (result != null) {
                                                        result.success(StringUtil.getValue(str));
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> denied, boolean Absolutedeny) {
                                        // Absolutedeny selects the toast that points the user to
                                        // app settings; otherwise the toast asks the user to allow
                                        // the permission. Neither branch replies to Dart.
                                        if (Absolutedeny) {
                                            ToastUtills.INSTANCE.showToast(MainFlutterActivity.this, "无法使用相机功能，点击【去设置】可至手机应用后台手动开启。", ToastUtills.ToastType.NROMAL);
                                        } else {
                                            ToastUtills.INSTANCE.showToast(MainFlutterActivity.this, "请允许通过相机权限后，再使用相机功能", ToastUtills.ToastType.NROMAL);
                                        }
                                    }
                                });

                        break;
                    case DONLOAD_FILE:
                        // DownLoadUtils receives the call and Result and owns the reply.
                        DownLoadUtils.down(MainFlutterActivity.this, call, result);
                        break;

                    case INSURANCEWEBVIEW://车险跳转原生Tableview
                        String parame = call.argument("parame");
                        // position is read as an int and forwarded with parame to
                        // TableWebviewActivity under INTENT_POSITION and INTENT_PARAM. No reply is
                        // sent.
                        int position = call.argument("position");
                        startActivity(new Intent(MainFlutterActivity.this, TableWebviewActivity.class).putExtra("INTENT_PARAM", parame).putExtra("INTENT_POSITION", position));
                        break;

                    case EDIT_SEARCH_ADDRESS: //地址自动补齐功能
                        String text = call.argument("text");
                        SearchEdittextUtils.getInstance().getSearchAddress(MainFlutterActivity.this, text, new SearchEdittextUtils.CallBackLisener() {
                            @Override
                            public void onResult(List<SearchAddressBean> addresses) {
                                // Gson turns the address list into a JSON array string, and that
                                // string is the reply.
                                Gson gson = new Gson();
                                String json = gson.toJson(addresses);
                                android.util.Log.e("地址搜索", "搜索地址返回: " + json);
                                if (result != null) {
                                    result.success(StringUtil.getValue(json));
                                }
                            }
                        });

                        break;
                    case SETPUSH_SWITCH: //推送开关
                        int pushAction = call.argument("action");
                        String userid = call.argument("userid");
                        //登录
                        if (pushAction == 0 && !StringUtil.isEmpty(userid)) {
                            String storedUserId = (String) PreferenceImpl.prefHolder.getPreference(MainFlutterActivity.this, "appbaseparme").get("GetPushUserId", IPreference.DataType.STRING);
                            if (!StringUtil.isEmpty(storedUserId) && !StringUtil.equals(storedUserId, userid)) {
                                //如果需要切换账号操作
                                PushManager.unBindAlias(MainFlutterActivity.this, storedUserId);
                            }
                            // The id is saved before binding so that the next login under another
                            // account can find it and unbind it.
                            PreferenceImpl.prefHolder.getPreference(MainFlutterActivity.this, "appbaseparme").put("GetPushUserId", userid);//存储绑定的id，在切换账号时，用来解绑定失效账号信息
                            PushManager.bindAlias(MainFlutterActivity.this, userid, false);
                        }
                        //退出
                        if (pushAction == 1 && !StringUtil.isEmpty(userid)) {
                            PushManager.unBindAlias(MainFlutterActivity.this, userid);
                        }
                        break;

                    case SETSYSTEM_PUSH_SWITCH: //这个用来应对开启推送时系统id为关闭的状态跳转
                        //返回boolean
                        String notificationAction = call.argument("action");
                        //获取
                        if (StringUtil.equals(notificationAction, "GET")) {
                            boolean flag = GeTuiHelper.getGeTuiHelper().notificationsEnabled(MainFlutterActivity.this);
                            if (result != null) {
                                result.success(StringUtil.getValue(flag));
                            }
                        }
                        //设置
                        if (StringUtil.equals(notificationAction, "SET")) {
                            GeTuiHelper.getGeTuiHelper().goToNotificationSettings(MainFlutterActivity.this);
                        }
                        break;
                    case OPEAN_SYSTEM_TINE:
                        // Opens the system date and time settings screen; Dart gets no reply.
                        Intent mintent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        startActivity(mintent);
                        break;
                    case CALIBRATE_DIFF_TIME:
                        // The offset sent from Dart is stored on the application instance for
                        // later use. No reply is sent.
                        int diffTime = call.argument("diffTime");
                        BaseApplication.getInstance().setCalibrateTime(diffTime);
                        break;
                }
            }
        });
    }

    /**
     * app从后台进入前台时进行调用
     * 设置系统是否允许推送通知开关
     */
    public void pushSystemLimitStatus() {
        // Any exception is dropped, for example one raised while reaching the engine, so a
        // foreground switch never fails because of this report.
        try {
            boolean flag = GeTuiHelper.getGeTuiHelper().notificationsEnabled(MainFlutterActivity.this);
            new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), CHANNEL).invokeMethod("setSystemNotificationsSwitch", StringUtil.getValue(flag));
        } catch (Exception e) {

        }
    }

    /**
     * 调用android原生后的数据回调获取到数据
     * PS：
     * 获取原生相机返回值传递到flutter
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        // The request code selects the branch: 1025 is ignored, START_LOCAL_MAP gives the picked
        // address, codes in the camera array give a captured image, codes in the album array give
        // picked photos, and crop codes give a cropped image.
        super.onActivityResult(requestCode, resultCode, data);
        android.util.Log.e("TAG", "onActivityResult接受数据  requestCode = " + requestCode + "   resultCode = " + resultCode);
        // This code is left to super and gets no reply here.
        if (requestCode == 1025) {
            return;
        }
        /**
         *  地址选择返回的经纬度地址信息
         */
        else if (requestCode == StartRequestCode.START_LOCAL_MAP) {
            // A missing Intent counts as a cancel, and Dart receives resultCode "0".
            if (data == null) {
                callBackCancel();
                return;
            } else {
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        ResultBean res = (ResultBean) extras.getSerializable("databean");
                        if (res != null) {
                            String province = res.getProvince();
                            String citity = res.getCitity();
                            String distruct = res.getDistruct();
                            String address = res.getAddress();
                            // info joins the three parts with no separator; for example "A", "B"
                            // and "C" give "ABC".
                            String info = province + citity + distruct;
                            // The lat and lone values are joined with "" to make strings, and
                            // resultCode "1" marks success. If the extras or the bean are absent,
                            // no reply is sent.
                            String result = String.format("{\"resultCode\":\"1\",\"province\":\"%s\",\"citity\":\"%s\",\"distruct\":\"%s\",\"address\":\"%s\",\"lat\":\"%s\",\"lonte\":\"%s\",\"street\":\"%s\",\"info\":\"%s\",\"adCode\":\"%s\"}", province, citity, distruct, address, res.getLat() + "", res.getLone() + "", res.getStreet(), info, res.getAdcode());
                            if (flutterResultsCallback != null) {
                                flutterResultsCallback.success(result);
                            }
                        }
                    }
                } else {
                    // Data that arrives with a non-OK result code is reported as an error with
                    // resultCode "-1".
                    callBackError();
                }
            }
        } else {
            android.util.Log.e("TAG", "onActivityResult 判断相机 = " + StringUtil.arryAontainsInt(FlutterCameraHelper.flutterAllCameraInstruct, requestCode));
            // For camera codes, the image path is read from the "imagePath" extra. A non-empty
            // path is uploaded as a one-item list through the stored call and Result; an empty
            // path replies with an error.
            if (StringUtil.arryAontainsInt(FlutterCameraHelper.flutterAllCameraInstruct, requestCode)) {
                if (data == null) {
                    android.util.Log.e("TAG", "取消设置  : ");
                    callBackCancel();
                    return;
                }
                String path = data.getStringExtra("imagePath");
                if (path != null && !path.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    FlutterCameraHelper.upLoadOss(this, flutterCall, flutterResultsCallback, list, mHandlers, requestCode);
                    return;
                }
                callBackError();
            } else {
                android.util.Log.e("TAG", "onActivityResult 判断相册 = " + StringUtil.arryAontainsInt(FlutterCameraHelper.flutterAllAlbumInstruct, requestCode));
                // For album codes, a missing Intent or a non-OK result replies as a cancel. Every
                // album code returns after this block, so it never reaches the crop check below.
                if (StringUtil.arryAontainsInt(FlutterCameraHelper.flutterAllAlbumInstruct, requestCode)) {
                    if (data == null) {
                        callBackCancel();
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        List<Photo> flist = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        // For codes that need cropping, the picked code is mapped to its crop
                        // code. For example, ID_CARD_P becomes ID_CARD_C, and a listed code with
                        // no mapping keeps 22. Only the first photo's uri is cropped.
                        if (StringUtil.arryAontainsInt(FlutterCameraHelper.ocrAlbumNeedCrop, requestCode)) {
                            int category = 22;  //垫底22
                            if (requestCode == StartRequestCode.ID_CARD_P) {
                                category = StartRequestCode.ID_CARD_C;
                            } else if (requestCode == StartRequestCode.ID_CARD_BACK_P) {
                                category = StartRequestCode.ID_CARD_BACK_C;
                            } else if (requestCode == StartRequestCode.BUSINESS_LICENSE_P) {
                                category = StartRequestCode.BUSINESS_LICENSE_C;
                            } else if (requestCode == StartRequestCode.POWER_ATTORNEY_P) {
                                category = StartRequestCode.POWER_ATTORNEY_C;
                            } else if (requestCode == StartRequestCode.BANCK_ALBUM_P) {
                                category = StartRequestCode.BANCK_ALBUM_C;
                            } else if (requestCode == StartRequestCode.MAKE_INVOICE_P) {
                                category = StartRequestCode.MAKE_INVOICE_C;
                            }
                            CameraManager.getManager().crop(this, category, flist.get(0).uri);
                        } else {
                            List<String> list = new ArrayList<>();
                            // All picked paths are collected and uploaded together once, at the
                            // last index. An empty list leaves the loop without uploading or
                            // replying.
                            for (int i = 0; i < flist.size(); i++) {
                                Photo photo = flist.get(i);
                                list.add(photo.path);
                                if (i == flist.size() - 1) {
                                    FlutterCameraHelper.upLoadOss(this, flutterCall, flutterResultsCallback, list, mHandlers, requestCode);
                                }
                            }
                        }
                    } else {
                        callBackCancel();
                    }
                    return;
                }

                //判断是否需要跟跳转相机一样的压缩过程

                if (StringUtil.arryAontainsInt(FlutterCameraHelper.ocrAlbumCrop, requestCode) || StringUtil.arryAontainsInt(FlutterCameraHelper.singleCropnoocrgroup, requestCode)) {
                    //判断请求处理了
                    if (resultCode == RESULT_OK) {
                        // The cropped file path comes from "result_image_save_path". An empty
                        // path, or a non-OK result, replies with resultCode "-1".
                        String path = data.getStringExtra("result_image_save_path");
                        Log.e("tag", "图片剪切返回 path = " + path);
                        if (path == null || path.isEmpty()) {
                            callBackError();
                            return;
                        }
                        Log.e("图片上传", "imagePath=====" + path);
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        FlutterCameraHelper.upLoadOss(this, flutterCall, flutterResultsCallback, list, mHandlers, requestCode);
                    } else {
                        callBackError();
                    }
                }
            }
        }
    }


    /**
     * result 返回失败数据
     */
    private void callBackError() {
        // Posting keeps the reply on the main thread. Any exception thrown by the reply is
        // dropped, for example when that Result has already been answered.
        mHandlers.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (flutterResultsCallback != null) {
                        flutterResultsCallback.success("{\"resultCode\":\"-1\"}");
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * result 返回取消
     */
    private void callBackCancel() {
        // Same posting and exception handling as callBackError, but it replies with resultCode "0"
        // to the stored Result.
        mHandlers.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("TAG", "run: 取消");
                try {
                    if (flutterResultsCallback != null) {
                        flutterResultsCallback.success("{\"resultCode\":\"0\"}");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
