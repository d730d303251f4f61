/*
 * Uploads a batch of local files one after another to a single host as multipart form POSTs, using
 * the access id, policy, signature and per-file keys held in an OSSDatabean. creat resets the
 * batch from the bean and binds a main-thread Handler, and setCallBack stores the listener.
 * doUpload then sends the file at the current index. Each OkHttp reply goes to setResult, which
 * records the outcome on the main thread and either starts the next file or hands both result
 * lists and the host to UpLoadCallBack. creat and setCallBack must both run before doUpload, since
 * the upload chain reads the bean, mHandler and resultCallBack.
 */
package com.pelmeria.camera.oss;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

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

public class UploadOSSHelper {

    /**
     * Local file paths taken from the bean in creat; doUpload reads the entry at index.
     */
    private List<String> path;
    private UpLoadCallBack resultCallBack;
    private OSSDatabean bean;
    /**
     * Position of the file in flight: reset to 0 by creat and advanced only inside the main-thread
     * runnable in setResult, just before the next doUpload.
     */
    private int index = 0;
    /**
     * Object keys of files whose POST returned 204, in upload order.
     */
    private List<String> sucessPath;
    /**
     * Local paths, not keys, of files whose request failed or returned any status other than 204.
     */
    private List<String> onFailurePath;
    /**
     * Created on the first getInstance call; the public constructor still allows separate helpers.
     */
    private static UploadOSSHelper intance;
    private Handler mHandler;

    public static UploadOSSHelper getInstance() {
        if (null == intance) {
            intance = new UploadOSSHelper();
        }
        return intance;
    }

    public UploadOSSHelper() {

    }

    /**
     * Both result lists are replaced on each call, so one batch never carries results over from an
     * earlier one.
     */
    public UploadOSSHelper creat(OSSDatabean bean, Context context) {
        index = 0;
        path = bean.getLocalPath();
        this.bean = bean;
        Log.e("DDFE", "上传数量 = " + path.size());
        sucessPath = new ArrayList<>();
        onFailurePath = new ArrayList<>();
        mHandler = new Handler(context.getMainLooper());
        return this;
    }

    /**
     * Sends the file at the current index with the key at the same index. The next file starts only
     * from setResult, so uploads never overlap.
     */
    public void doUpload() {

        // Keys are matched to paths by position, so getKeys must have at least as many entries as
        // getLocalPath.
        List<String> keys = bean.getKeys();

        File file = new File(path.get(index)); //生成文件

        Log.e("OSS", "path ： " + path.get(index));

        // A new client is built for each file, with only the connect timeout set to 30 seconds;
        // read and write timeouts keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody requestFile = RequestBody.create(MediaTypeUtils.UPLOAD_FILE.value, file);


        Log.e("OSS", "getKeys ： " + bean.getKeys().get(index));
        Log.e("OSS", "OSSDatabean ： " + bean.toString());


        // The form carries the bean's access id, policy and signature unchanged, the key at index
        // as the object name, and the file itself under its local file name.
        MultipartBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", bean.getAccessId())
                .addFormDataPart("policy", bean.getPolicy())
                .addFormDataPart("Signature", bean.getSignature())
                .addFormDataPart("key", bean.getKeys().get(index))
                .addFormDataPart("file", file.getName(), requestFile)
                .build();


        final Request request = new Request.Builder()
                .url(bean.getHost())
                .post(fileBody)
                .build();

        Call call = client.newCall(request);
        // The callback runs on an OkHttp worker thread, so it only reports to setResult, which
        // moves the work to the main thread.
        call.enqueue(new Callback() { //执行网络请求、回调
            @Override
            public void onFailure(Call call, IOException e) {
                // ossPath is empty on failure; setResult ignores it in that case and records the
                // local path instead.
                setResult(false, sucessPath, onFailurePath, "", bean.getHost(), index);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String resultString = response.toString();
                    Log.e("OSS", "oss上传判断 ： " + resultString);
                    // Success is status 204 (no content). Any other status counts as a failure.
                    if (response.code() == 204) {
                        // index is read here on the worker thread; it has not moved yet because it
                        // only changes in the runnable that setResult posts.
                        setResult(true, sucessPath, onFailurePath, keys.get(index), bean.getHost(), index);
                    } else {
                        setResult(false, sucessPath, onFailurePath, "", bean.getHost(), index);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response counts as a failed upload, so the
                    // batch still moves on.
                    setResult(false, sucessPath, onFailurePath, "", bean.getHost(), index);
                } finally {
                    // Closing in finally releases the response on every outcome, including the
                    // exception path.
                    response.close();
                }

            }
        });
    }

    /**
     * Posts to the main thread, so list updates and index changes all happen on one thread. Both
     * outcomes advance the batch, and the callback runs only at the last index. With 3 paths,
     * positions 0 and 1 start the next upload and position 2 calls back.
     */
    private void setResult(boolean Sucess, final List<String> sucessPath, final
    List<String> onFailurePath, final String ossPath,
                           final String host, final int position) {
        Log.e("DDFE", "单次上传position = " + position + " === " + Sucess + "---" + ossPath);
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Sucess) {
                        sucessPath.add(ossPath);
                        // The batch is complete when position is the last index of the bean's path
                        // list, so with one path the first result already triggers the callback.
                        if ((bean.getLocalPath().size() - 1) == position) {
                            resultCallBack.onResponse(sucessPath, onFailurePath, host);
                        } else {
                            index++;
                            doUpload();
                        }
                    } else {
                        // Failures store the local path rather than a key, so the two lists hold
                        // different kinds of values.
                        onFailurePath.add(bean.getLocalPath().get(position));
                        if ((bean.getLocalPath().size() - 1) == position) {
                            resultCallBack.onResponse(sucessPath, onFailurePath, host);
                        } else {
                            index++;
                            doUpload();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }

    }


    /**
     * Receives keys of uploaded files, local paths of failed ones and the host all files went to;
     * called once per batch on the main thread.
     */
    public interface UpLoadCallBack {
        void onResponse(List<String> sucessPath, List<String> onFailurePath, String
                host);
    }

    /**
     * Must be set before doUpload, since setResult calls resultCallBack directly when the last
     * file finishes.
     */
    public UploadOSSHelper setCallBack(UpLoadCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

}
