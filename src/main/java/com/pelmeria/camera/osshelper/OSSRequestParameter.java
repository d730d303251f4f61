/*
 * Fetches upload parameters (access id, signature, host and policy) from a URL and hands them to
 * OssParmeCallBack as an OSSDatabean on the main thread. registCallback stores the listener on the
 * shared instance, and getOSSParameter sends a signed GET with OkHttp. getCallback parses the
 * reply on a worker thread and sends a Message, and the Handler turns that message into onResult.
 * The bean built here has only those four fields set; the local paths and keys that
 * UploadOSSHelper reads are not filled in.
 */
package com.pelmeria.camera.osshelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.huawei.hms.framework.common.PackageUtils;
import com.pelmeria.camera.oss.OSSDatabean;
import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.DateUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OSSRequestParameter {

    /**
     * Built on the first call and reused afterwards, with 10-second connect, read and write
     * timeouts.
     */
    private OkHttpClient okHttpClient;
    private Handler mHandler;
    /**
     * Read when the reply arrives, so the latest registCallback receives the result, even for a
     * request sent earlier.
     */
    private OssParmeCallBack callBack;

    private static OSSRequestParameter requestParme;

    public static OSSRequestParameter getInstance() {
        if (null == requestParme) {
            requestParme = new OSSRequestParameter();
        }
        return requestParme;
    }

    public OSSRequestParameter registCallback(OssParmeCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * The Handler is created once, on the first context's main looper, and kept for later calls.
     */
    public void getOSSParameter(Context context, String url) {
        if (mHandler == null) {
            mHandler = new Handler(context.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1: {
                            OSSDatabean bean = (OSSDatabean) msg.obj;
                            if (callBack != null) {
                                callBack.onResult(bean);
                            }
                            break;
                        }
                        // -1 means a network error, -2 an empty or unreadable body, -3 missing
                        // data, -4 a non-success code. All of them give onResult(null), so callers
                        // must check for null.
                        case -1:
                        case -2:
                        case -3:
                        case -4: {
                            Log.e("OOS", "获取OSS密钥失败 = " + msg.what);
                            if (callBack != null) {
                                callBack.onResult(null);
                            }
                            break;
                        }
                    }
                }
            };
        }
        Log.e("OOS", "开始获取OSS密钥");

        if (null == okHttpClient) {
            //网络请求的管理类 ，可以配置请求参数 ，缓存路径，超时时间
            okHttpClient = new OkHttpClient();
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        // Uses the same signing scheme as OSSKeys: the MD5 hex of the base tag, the time and a
        // constant, with that same time sent in the When header. No Authorization header is added
        // here.
        long time = DateUtils.getCalibrateTime();
        String base_key = "DTNCAT";
        String sign = EncryptUtils.encryptMD5ToString(base_key + time + "SIGN_SECRET_PLACEHOLDER");
        Request request = new Request.Builder().url(url)
                .addHeader("Terminal-Control-Tag-Base", "DTNCAT")
                .addHeader("Terminal-Control-Tag-When", "" + time)
                .addHeader("Terminal-Control-Tag-App", "com.owner.linghao")
                .addHeader("Terminal-Control-Tag-V", PackageUtils.getVersionName(context))
                .addHeader("Terminal-Control-Tag-Sign", sign).build();
        //执行请求
        okHttpClient.newCall(request).enqueue(getCallback());
    }

    /**
     * Runs on an OkHttp worker thread; all parsing happens there, and only the Message crosses to
     * the main thread.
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
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                Log.e("OOS", "获取OSS密钥结果 = " + resultJson);
                if (StringUtils.isEmpty(resultJson)) {
                    Message message = new Message();
                    message.what = -2;
                    mHandler.sendMessage(message);
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(resultJson);
                    // A missing code makes equals throw, and the catch maps that to -2.
                    if (jsonObject.getString("code").equals("00000000")) {
                        String data = jsonObject.getString("data");
                        // Null or empty data is rejected here.
                        if (!StringUtils.isEmpty(data)) {
                            // data is itself parsed as a JSON object, and each of the four values
                            // goes through StringUtils.getValue before it is stored.
                            JSONObject dataObj = JSONObject.parseObject(data);
                            String accessId = dataObj.getString("accessId");
                            String signature = dataObj.getString("signature");
                            String host = dataObj.getString("host");
                            String policy = dataObj.getString("policy");
                            OSSDatabean databean = new OSSDatabean();
                            databean.setAccessId(StringUtils.getValue(accessId));
                            databean.setSignature(StringUtils.getValue(signature));
                            databean.setHost(StringUtils.getValue(host));
                            databean.setPolicy(StringUtils.getValue(policy));
                            Message message = new Message();
                            message.what = 1;
                            // The bean travels in msg.obj, and handleMessage casts it back for
                            // onResult.
                            message.obj = databean;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = -3;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = -4;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Parse errors, including data that is not a JSON object, report -2, the same
                    // code as an empty body.
                    Message message = new Message();
                    message.what = -2;
                    mHandler.sendMessage(message);
                }
            }
        };
    }

    /**
     * Called on the main thread through the Handler, once for each reply or network failure.
     */
    public interface OssParmeCallBack {
        /**
         * 返回OSS参数，失败时为 null
         */
        void onResult(OSSDatabean bean);
    }

}
