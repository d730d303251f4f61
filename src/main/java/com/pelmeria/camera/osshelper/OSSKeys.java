/*
 * Fetches an upload key prefix for one local image from a server and reports the finished key,
 * together with that image's local path, through OSSKeysCallback on the main thread.
 * registCallback stores the request kind, token, URL, path and callback on the shared instance,
 * and getOSSKeys then sends a signed GET with OkHttp. getCallback turns the reply into a Handler
 * message, and handleMessage builds the key from the data string and calls onSucess or onFailure.
 * The key is a prefix chosen by RequestOSSKeysType plus a name from getName. The stored fields are
 * read only when the reply arrives, so registCallback must run before each getOSSKeys.
 */
package com.pelmeria.camera.osshelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.huawei.hms.framework.common.PackageUtils;
import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.DateUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OSSKeys {

    private String token;
    private OSSKeysCallback callback;
    private String url;
    private Handler mHandler;
    /**
     * Static, so one client is shared by every OSSKeys request once it has been built.
     */
    private static OkHttpClient okHttpClient;

    private RequestOSSKeysType type;
    private String localPath;

    /**
     * Selects how handleMessage builds the key: OSS_ORDER uses the data string itself as the
     * prefix, while OSS_MAKE_INVOICE and the four document kinds parse data as JSON and read one
     * named field.
     */
    public enum RequestOSSKeysType {
        OSS_ORDER,
        OSS_IDCARD_FORONT,
        OSS_IDCARD_BACK,
        OSS_BUSINESS_LICENSE,
        OSS_ENTRUST,
        OSS_BANK,
        OSS_MAKE_INVOICE
    }

    private static OSSKeys ossKeys;

    public static OSSKeys getInstance() {
        if (null == ossKeys) {
            ossKeys = new OSSKeys();
        }
        return ossKeys;
    }

    /**
     * Only stores values; nothing is sent until getOSSKeys runs. localPath is passed back
     * unchanged in both callbacks.
     */
    public OSSKeys registCallback(RequestOSSKeysType type, String token, String url, String localPath, OSSKeysCallback callback) {
        this.type = type;
        this.token = token;
        this.url = url;
        this.localPath = localPath;
        this.callback = callback;
        return this;
    }

    public void getOSSKeys(final Context context) {
        Log.e("OSS", "开始获取服务端KEYS =");
        // The Handler is created once, on the first call's main looper, and later calls reuse it;
        // type, localPath and callback are read from the fields when each message is handled.
        if (mHandler == null) {
            mHandler = new Handler(context.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        String key = "";
                        switch (msg.what) {
                            case 1: {
                                String json = (String) msg.obj;

                                Log.e("OSS", "获取服务端KEYS 1结果 = " + json + "   type = " + type);
                                if (json == null || TextUtils.isEmpty(json)) {
                                    if (callback != null) {
                                        callback.onFailure(localPath);
                                    }
                                    return;
                                }
                                // For OSS_ORDER the data string is the prefix as sent; for
                                // example, data "a/" gives a key like "a/_android_<millis><six
                                // digits>.jpeg".
                                if (type == RequestOSSKeysType.OSS_ORDER) {
                                    key = json + getName();
                                    Log.e("OSS", "获取服务端KEYS 2结果 = " + key);
                                } else {
                                    if (type == RequestOSSKeysType.OSS_BANK) {

                                    } else if (type == RequestOSSKeysType.OSS_MAKE_INVOICE) {
                                        // parseObject throws on data that is not valid JSON, and
                                        // the outer catch turns that into onFailure for the same
                                        // path.
                                        JSONObject jsonObject = JSONObject.parseObject(json);
                                        key = jsonObject.getString("invoiceApplySpecialRequirementsImgKey") + getName();
                                    } else {
                                        JSONObject jsonObject = JSONObject.parseObject(json);
                                        // Each case reads the field whose name matches its
                                        // document kind and appends a fresh name.
                                        switch (type) {
                                            case OSS_BUSINESS_LICENSE:
                                                key = jsonObject.getString("businessLicenseImgKey") + getName();
                                                break;
                                            case OSS_IDCARD_BACK:
                                                key = jsonObject.getString("legalIdCardPhotoReverseImgKey") + getName();
                                                break;
                                            case OSS_IDCARD_FORONT:
                                                key = jsonObject.getString("legalIdCardPhotoFontImgKey") + getName();
                                                break;
                                            case OSS_ENTRUST:
                                                key = jsonObject.getString("entrustImgKey") + getName();
                                                break;
                                            case OSS_ORDER:

                                                break;
                                        }
                                    }
                                }
                                break;
                            }
                            // -1 means a network error or an empty or unreadable body, -2 empty
                            // data, -3 a non-success code. All of these report the local path
                            // through onFailure.
                            case -1:
                            case -2:
                            case -3: {
                                if (callback != null) {
                                    callback.onFailure(localPath);
                                }
                                return;
                            }
                        }
                        // Reached only from case 1, because every failure case returns before this
                        // point.
                        if (callback != null) {
                            callback.onSucess(key, localPath);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailure(localPath);
                        }
                    }
                }
            };
        }

        // Built on the first call with fixed 10-second connect, read and write timeouts.
        if (null == okHttpClient) {
            //网络请求的管理类 ，可以配置请求参数 ，缓存路径，超时时间
            okHttpClient = new OkHttpClient();
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        Request.Builder builder = new Request.Builder()
                .url(this.url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded");
        // Authorization is added only for a non-null, non-empty token; otherwise the request goes
        // out without it.
        if (token != null && !TextUtils.isEmpty(token)) {
            builder.addHeader("Authorization", token);
        }
        Log.e("oss", "getOSSKeys: " + url + "==token == " + token);
        // The Sign header is the MD5 hex of the base tag, the calibrated time and a constant
        // string, so the When and Sign headers must carry the same time value.
        long time = DateUtils.getCalibrateTime();
        String base_key = "DTNCAT";
        String sign = EncryptUtils.encryptMD5ToString(base_key + time + "SIGN_SECRET_PLACEHOLDER");
        builder.addHeader("Terminal-Control-Tag-Base", "DTNCAT").addHeader("Terminal-Control-Tag-When", "" + time)
                .addHeader("Terminal-Control-Tag-App", "com.owner.linghao")
                .addHeader("Terminal-Control-Tag-V", PackageUtils.getVersionName(context))
                .addHeader("Terminal-Control-Tag-Sign", sign);
        Request request = builder.build();

        //执行请求
        okHttpClient.newCall(request).enqueue(getCallback());
    }


    /**
     * Runs on an OkHttp worker thread; every outcome becomes a Message with a what code, so the
     * callbacks all happen in handleMessage on the main thread.
     */
    private okhttp3.Callback getCallback() {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = -1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resultJson = response.body().string();
                Log.e("oss", "onResponse -----》: " + resultJson);
                // An empty body maps to -1, the same code as a network failure.
                if (StringUtils.isEmpty(resultJson)) {
                    Message message = new Message();
                    message.what = -1;
                    mHandler.sendMessage(message);
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(resultJson);
                    // Only code "00000000" counts as success; a missing code makes equals throw,
                    // and the catch sends -1.
                    if (jsonObject.getString("code").equals("00000000")) {
                        String data = jsonObject.getString("data");
                        if (!StringUtils.isEmpty(data)) {
                            Message message = new Message();
                            message.what = 1;
                            // data is passed on as its raw string, and handleMessage parses it
                            // according to type.
                            message.obj = data;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = -2;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = -3;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = -1;
                    mHandler.sendMessage(message);
                }
            }

        };
    }

    /**
     * Math.random()*9+1 lies in [1,10), so after multiplying by 100000 and truncating, the number
     * runs from 100000 to 999999. For example, 0.5 gives (4.5+1)*100000 = 550000, so the name
     * looks like _android_<epoch millis>550000.jpeg.
     */
    private String getName() {
        int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
        return "_android_" + new Date().getTime() + randomNum + ".jpeg";
    }


    /**
     * Both methods run on the main thread; onFailure receives only the local path.
     */
    public interface OSSKeysCallback {
        void onSucess(String key, String localPath);

        void onFailure(String localPath);
    }

}
