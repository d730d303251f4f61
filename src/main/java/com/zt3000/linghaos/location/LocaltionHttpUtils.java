/*
 * Sends signed GET requests with OkHttp and passes each response to the caller's Callback, which
 * OkHttp runs on a background thread. get sends the url as given, while getParme first merges
 * query parameters into it. Both create one client on first use, keep it on the shared instance,
 * and attach the same header set. That set includes the app version from getVersionName and a sign
 * header: the MD5 of a fixed base tag, the calibrated time and a salt string. getCallback builds a
 * callback that logs the reply and parses it as JSON.
 */
package com.zt3000.linghaos.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LocaltionHttpUtils {
    private static LocaltionHttpUtils localtionHttpUtils;
    private OkHttpClient okHttpClient;

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards, so every caller shares its client field.
     */
    public static LocaltionHttpUtils getInstance() {
        if (localtionHttpUtils == null) {
            localtionHttpUtils = new LocaltionHttpUtils();
        }
        return localtionHttpUtils;
    }

    /**
     * 普通Get_url请求
     */
    public void get(Context context, String url, String sid, String device_id, String account_id, Callback okCallBack) {
        // An empty url returns at once and okCallBack is never called, so the caller gets no
        // result at all for it.
        if (StringUtil.isEmpty(url)) return;
        // The client is created only on the first request from either method and is then reused by
        // all later requests.
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient();
            okHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                    .readTimeout(10, TimeUnit.SECONDS) //读取时间
                    .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                    .build();
        }
        Request request;
        // One timestamp feeds both the When header and the signed string, so the sign matches the
        // time sent in the same request; a new timestamp is taken for each request.
        String when = DateUtils.getCalibrateTime() + "";
        String sign = "DTNCAT" + when + "YOUR_SIGN_SALT";
        //创建一个Request----自定义请求头  , 可添加多个
        request = new Request.Builder().url(url).addHeader("Authorization", sid)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Terminal-Control-Tag-Base", "DTNCAT")
                .addHeader("Terminal-Control-Tag-When", when)
                .addHeader("Terminal-Control-Tag-App", "com.owner.linghao")
                .addHeader("Terminal-Control-Tag-V", getVersionName(context))
                .addHeader("Terminal-Control-Tag-Sign", EncryptUtils.encryptMD5ToString(sign))
                .get()
                .build();
        //3:new一个call
        Call call = okHttpClient.newCall(request);
        //4:调用回调方法
        call.enqueue(okCallBack);
    }

    /**
     * 携带参数Get请求
     */
    public void getParme(Context context, String url, String sid, HashMap<String, String> params, String device_id, String account_id, Callback okCallBack) {
        // HttpUrl.parse returns null for a malformed url, so newBuilder then throws
        // NullPointerException before any request is sent.
        HttpUrl.Builder authorizedUrlBuilder = HttpUrl.parse(url)
                .newBuilder();
        if (params != null) {
            // setQueryParameter replaces every existing value of that key, so a parameter already
            // in url is overwritten rather than repeated; a null map sends the url unchanged.
            for (String key : params.keySet()) {
                authorizedUrlBuilder.setQueryParameter(key, params.get(key));
            }
        }
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient();
            okHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                    .readTimeout(10, TimeUnit.SECONDS) //读取时间
                    .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                    .build();
        }
        String when = DateUtils.getCalibrateTime() + "";
        String sign = "DTNCAT" + when + "YOUR_SIGN_SALT";
        // The headers are the same as in get; only the url, which now carries the merged
        // parameters, differs.
        Request request = new Request.Builder().url(authorizedUrlBuilder.build()).addHeader("Authorization", sid)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Terminal-Control-Tag-Base", "DTNCAT").addHeader("Terminal-Control-Tag-When", when)
                .addHeader("Terminal-Control-Tag-App", "com.owner.linghao")
                .addHeader("Terminal-Control-Tag-V", getVersionName(context))
                .addHeader("Terminal-Control-Tag-Sign", EncryptUtils.encryptMD5ToString(sign))
                .get()
                .build();
        //3:new一个call
        Call call = okHttpClient.newCall(request);
        //4:调用回调方法
        call.enqueue(okCallBack);
    }

    /**
     * The reply body is read as a string exactly once, because OkHttp lets a response body be
     * consumed only once.
     */
    private Callback getCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("网络请求结果 ", "onFailure : " + "失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("网络请求结果 ", "onResponse: " + json);
                if (json != null && json != "") {
                    // A non-empty reply is parsed as a JSON object, and its code field is compared
                    // with the success code.
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    String code = jsonObject.getString("code");
                    if (code.equals("00000000")) {
                    }
                }
            }
        };
    }

    public interface MapHttpCallback {
        public void onSucess();

        public void onFailure();
    }


    /**
     * Returns the versionName of the running app's own package, or null when the lookup throws;
     * because the method is static synchronized, calls from different threads run one at a time.
     */
    public static synchronized String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
