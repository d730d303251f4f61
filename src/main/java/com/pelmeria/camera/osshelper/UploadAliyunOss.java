/*
 * Uploads the files of one OSSDatabean to its host, one multipart POST at a time in list order,
 * and reports which keys went up and which local paths failed. doup sends file upIndex through
 * OkHttp and posts the outcome to a main-looper Handler. That Handler records the outcome,
 * advances upIndex and sends the next file, and the callback fires once the last index is done.
 * registUploadCallback must run before each doUpload, because it resets the lists and upIndex that
 * the chain shares.
 */
package com.pelmeria.camera.osshelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelmeria.camera.oss.MediaTypeUtils;
import com.pelmeria.camera.oss.OSSDatabean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadAliyunOss {
    private UploadCallback callback;
    private List<String> sucessPaths;
    private List<String> onFailureOaths;
    /**
     * Keys and local paths are both read at this index, so the two lists must line up one to one.
     */
    private int upIndex = 0;

    private static UploadAliyunOss aliyunOss;//创建唯一实例

    private Handler mHandler;

    public static UploadAliyunOss getInstance() {
        if (aliyunOss == null) {
            aliyunOss = new UploadAliyunOss();
        }
        return aliyunOss;
    }
    public interface UploadCallback {
        void onResponse(List<String> sucessPaths, List<String> onFailureOaths,String onUpHost);
    }

    public UploadAliyunOss registUploadCallback(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
        sucessPaths = new ArrayList<String>();
        onFailureOaths = new ArrayList<String>();
        upIndex = 0;
        return this;
    }

    public void doUpload(Context ctx, OSSDatabean databean) {
        if (mHandler == null) {
            // Network callbacks post here, so upIndex and the result lists change only on the main
            // thread. Code 1 means a 204 answer, -2 any other status, and -1 a transport failure
            // or an exception while reading the response.
            mHandler = new Handler(ctx.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    OSSDatabean databeanNew = (OSSDatabean) msg.obj;
                    switch (msg.what) {
                        case 1:
                            Log.e("OSS", "A上传推按索引  " + upIndex);
                            // A success records the OSS key, while a failure records the local
                            // path. With three files where the second gets a 403, sucessPaths ends
                            // as keys 0 and 2, onFailureOaths as local path 1, and the callback
                            // fires after index 2.
                            sucessPaths.add(databeanNew.getKeys().get(upIndex));
                            if (upIndex == databeanNew.getLocalPath().size() - 1) {
                                if (callback != null) {
                                    callback.onResponse(sucessPaths, onFailureOaths, databeanNew.getHost());
                                }
                            } else {
                                upIndex++;
                                doup(databeanNew, upIndex);
                            }
                            break;
                        case -1:
                        case -2:
                            //传输失败
                            onFailureOaths.add(databeanNew.getLocalPath().get(upIndex));
                            Log.e("OSS", "B上传推按索引  " + upIndex);
                            if (upIndex == databeanNew.getLocalPath().size() - 1) {
                                if (callback != null) {
                                    callback.onResponse(sucessPaths, onFailureOaths, databeanNew.getHost());
                                }
                            } else {
                                upIndex++;
                                doup(databeanNew, upIndex);
                            }
                            break;

                    }

                }
            };
        }
        // Uploading starts at index 0, and only the handler advances it.
        doup(databean, 0);
    }

    /**
     * 上传第index个本地文件到阿里云OSS
     */
    private void doup(OSSDatabean bean, int index) {
        final File file = new File(bean.getLocalPath().get(index));
        // A new client is built for each file with a 30-second connect timeout; the other timeouts
        // keep OkHttp's defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        RequestBody fileBody = RequestBody.create(MediaTypeUtils.UPLOAD_FILE.value, file);
        // The signed fields come from the parameter step, the key comes from this index, and the
        // file part follows them.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", bean.getAccessId())
                .addFormDataPart("policy", bean.getPolicy())
                .addFormDataPart("Signature", bean.getSignature())
                .addFormDataPart("key", bean.getKeys().get(index))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(bean.getHost())
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OSS", "阿里云上传接口报错1 = " + e.getMessage());
                Message msg = new Message();
                msg.what = -1;
                msg.obj = bean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.toString();
                    Log.e("OSS", "阿里云上传结果 = " + result);
                    // Only status 204 (no content) counts as success.
                    if (response.code() == 204) {
                        Log.e("OSS", "阿里云上传成功 = " + result);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e("OSS", "阿里云上传失败 = " + result);
                        Message msg = new Message();
                        msg.what = -2;
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("OSS", "阿里云上传接口报错2 = " + e.getMessage());
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = bean;
                    mHandler.sendMessage(msg);
                } finally {
                    response.close();
                }
            }
        });
    }
}
