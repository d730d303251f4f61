/*
 * Uploads a batch of local files as a chain of asynchronous steps. doUpload fetches upload
 * parameters, then one server key is requested per local path in list order, and then all keyed
 * files are passed to UploadAliyunOss. The caller's callback gets one ErrorType at the end. Each
 * network answer becomes a Message posted to one Handler, whose switch picks the next step. creat
 * must run before doUpload, because it builds that Handler and stores the context, URLs and path
 * list the steps read.
 */
package com.pelmeria.camera.osshelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelmeria.camera.oss.OSSDatabean;
import com.pelmeria.camera.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OssManagerHelper {

    /**
     * Success and error codes of the keys step share one handler branch, and so do those of the
     * upload step; that branch judges the OSSDatabean it carries rather than the code.
     */
    private static final int HANDLER_PARAMETER_ERROR = -1;
    private static final int HANDLER_PARAMETER_SUCESS = 1;
    private static final int HANDLER_KEYS_SUCESS = 2;
    private static final int HANDLER_KEYS_ERROR = 3;
    private static final int HANDLER_UP_SUCESS = 5;
    private static final int HANDLER_UP_ERROR = 6;


    /**
     * Only DO_SUCESS is delivered with a databean; every other outcome passes null.
     */
    public enum ErrorType {
        //上传成功
        DO_SUCESS,
        //参数获取失败
        PARAMETER_EMPTY,
        //进行中，获取服务端KEYS失败
        KEYS_EMPTY,
        //上传阿里云失败
        UPLOAD_ERROR
    }

    public interface OssManagerCallback {
        void result(ErrorType errorType, OSSDatabean databean);
    }

    private static OssManagerHelper managerHelper;//创建唯一实例

    /**
     * All callers share this one instance, with its callback, settings and index, so calling creat
     * again mid-batch replaces the running batch's state.
     */
    public static OssManagerHelper getInstance() {
        if (managerHelper == null) {
            managerHelper = new OssManagerHelper();
        }
        return managerHelper;
    }

    private Handler mHandler;
    private OssManagerCallback callback;
    private OSSKeys.RequestOSSKeysType type;
    private String parameterUrl;
    private String keysUrl;
    private String token;
    private Context context;
    private int index = 0;
    private List<String> localArry;


    /**
     * The callback may stay null, since every use of it is null-checked; returning this lets it
     * chain with creat.
     */
    public OssManagerHelper registCallback(OssManagerCallback callback) {
        this.callback = callback;
        return this;
    }

    public OssManagerHelper creat(Context context, OSSKeys.RequestOSSKeysType type, String token, String parameterUrl, String keysUrl, List<String> localArry) {
        this.context = context;
        this.parameterUrl = parameterUrl;
        this.type = type;
        this.token = token;
        this.keysUrl = keysUrl;
        index = 0;
        // Copying keeps later changes to the caller's list from shifting the indices the key chain
        // reads; the first key request reads index 0, so the list needs at least one path.
        this.localArry = new ArrayList<String>();
        this.localArry.addAll(localArry);
        initHandler();
        return this;
    }


    /**
     * The Handler is built once on the main looper, so step changes and callback.result run on the
     * main thread; it reads the fields' current values when each message arrives.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(context.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case HANDLER_PARAMETER_SUCESS:
                            //获取OSSKEYS值
                            OSSDatabean databean = (OSSDatabean) msg.obj;
                            getOssKeys(context, type, token, keysUrl, localArry.get(index), databean);
                            break;
                        case HANDLER_PARAMETER_ERROR:
                            if (callback != null) {
                                callback.result(ErrorType.PARAMETER_EMPTY, null);
                            }
                            break;
                        case HANDLER_KEYS_SUCESS:
                        case HANDLER_KEYS_ERROR:
                            //判断是否是最后一张，是开始上传，否则继续获取下一张的KEYS
                            OSSDatabean keysDatabean = (OSSDatabean) msg.obj;
                            // A failed key does not stop the chain, because the databean goes on
                            // unchanged to the next path. Only after the last path is the key
                            // count checked. With three paths where the second key fails, keys are
                            // requested for indices 0, 1 and 2, and the upload still starts if
                            // getKeys() is not empty.
                            if (index == localArry.size() - 1) {
                                Log.e("OSS", "上传成功的图片数量: " + keysDatabean.getKeys().size());
                                if (keysDatabean.getKeys().size() > 0) {
                                    up(keysDatabean);
                                } else {
                                    if (callback != null) {
                                        callback.result(ErrorType.KEYS_EMPTY, null);
                                    }
                                }
                            } else {
                                index++;
                                getOssKeys(context, type, token, keysUrl, localArry.get(index), keysDatabean);
                            }
                            break;
                        case HANDLER_UP_SUCESS:
                        case HANDLER_UP_ERROR:
                            OSSDatabean uploadedDatabean = (OSSDatabean) msg.obj;
                            // up fills onSucesspath only when at least one file went up, so a
                            // partly failed batch still reports DO_SUCESS, and the failed paths
                            // are not passed on.
                            if (uploadedDatabean.getOnSucesspath()!=null&&uploadedDatabean.getOnSucesspath().size()>0){
                                if (callback != null) {
                                    callback.result(ErrorType.DO_SUCESS, uploadedDatabean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.result(ErrorType.UPLOAD_ERROR, null);
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * 获取上传的参数
     */
    public void doUpload() {
        // A null databean or an empty host becomes HANDLER_PARAMETER_ERROR; only a usable host
        // starts the key requests.
        OSSRequestParameter.getInstance().registCallback(new OSSRequestParameter.OssParmeCallBack() {
            @Override
            public void onResult(OSSDatabean databean) {
                if (databean != null && !StringUtils.isEmpty(databean.getHost())) {
                    Message msg = new Message();
                    msg.what = HANDLER_PARAMETER_SUCESS;
                    msg.obj = databean;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = HANDLER_PARAMETER_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        }).getOSSParameter(context, parameterUrl);
    }

    /**
     * 所有keys获取成功，上传阿里云
     */
    private void up(OSSDatabean databean) {
        // On success, the uploaded keys and host are written onto the same databean before it is
        // posted back through mHandler.
        UploadAliyunOss.getInstance().registUploadCallback(new UploadAliyunOss.UploadCallback() {
            @Override
            public void onResponse(List<String> onUpSucessList, List<String> onFailureList, String onUpHost) {
                Message msg = new Message();
                if (onUpSucessList!=null&&onUpSucessList.size()>0){
                    Log.e("OSS", "接受 - 最终上传阿里云服务器的结果 LOCAL = "+databean.getLocalPath().get(0));
                    Log.e("OSS", "接受 - 最终上传阿里云服务器的结果 ALIYUN = "+onUpSucessList.get(0));
                    databean.setOnSucesspath(onUpSucessList);
                    databean.setHost(onUpHost);
                    msg.what =HANDLER_UP_SUCESS;
                    msg.obj = databean;
                }else {
                    msg.obj = databean;
                    msg.what =HANDLER_UP_ERROR;
                }
                mHandler.sendMessage(msg);
            }
        }).doUpload(context, databean);
    }

    /**
     * 根据本地路径，获取服务端KEYS
     */
    private void getOssKeys(Context context, OSSKeys.RequestOSSKeysType type, String token, String url, String localPath, OSSDatabean databean) {
        Log.e("本地地址", "传入 =  " + localPath);
        // The next key is requested only after the handler receives this answer, so there is at
        // most one key request from this class at a time. An empty key and onFailure both post
        // HANDLER_KEYS_ERROR without recording the path.
        OSSKeys.getInstance().registCallback(type, token, url, localPath, new OSSKeys.OSSKeysCallback() {
            @Override
            public void onSucess(String key, String localPath) {
                Log.e("本地地址", "输出 =  " + localPath);
                Log.e("OSS", "接受 -- 获取服务端KEYS 结果 = " + key);
                if (key != null && !TextUtils.isEmpty(key)) {
                    databean.setKeys(key);
                    databean.setLocalPath(localPath);
                    Message msg = new Message();
                    msg.what = HANDLER_KEYS_SUCESS;
                    msg.obj = databean;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = HANDLER_KEYS_ERROR;
                    msg.obj = databean;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String localPath) {
                Message msg = new Message();
                msg.what = HANDLER_KEYS_ERROR;
                msg.obj = databean;
                mHandler.sendMessage(msg);
            }
        }).getOSSKeys(context);
    }

}
