/*
 * Compresses a list of images with Luban into a folder on external storage and reports the
 * compressed paths once every input has finished. setCompressCallback resets the shared counters
 * and result list and installs a Handler, and startCompress then launches one compression per
 * path. Each success or error posts a message to that Handler, which counts results and fires the
 * callback when the count reaches the list size.
 */
package com.pelmeria.camera.oss;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelmeria.camera.utils.LogUtil;
import com.pelmeria.camera.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressUtils {
    /**
     * Shared instance; the counters and list below belong to whichever batch was set up last.
     */
    private static ImageCompressUtils utils;

    private List<String> imageLists;

    private int imageListSize = 0;

    private int index = 0;

    private Handler mHadler;


    public static ImageCompressUtils getInstance() {
        if (utils == null) {
            utils = new ImageCompressUtils();
        }
        return utils;
    }


    /**
     * Must be called before each startCompress; the no-argument Handler binds to the calling
     * thread's Looper, so call it from a thread that has one, such as the main thread.
     */
    public ImageCompressUtils setCompressCallback(CompressCallback callback) {
        imageListSize = 0;
        index = 0;
        imageLists = new ArrayList<>();
        mHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // index counts failures as well as successes; for example, with three inputs and
                // one error the callback fires on the third message with two paths.
                index++;
                switch (msg.what) {
                    case -1:
                        if (imageListSize == index) {
                            if (callback != null)
                                callback.sucess(imageLists);
                        }
                        break;
                    case 1:
                        String path = (String) msg.obj;
                        imageLists.add(path);
                        if (imageListSize == index) {
                            if (callback != null)
                                callback.sucess(imageLists);
                        }
                        break;
                }
            }
        };
        return this;
    }


    public void startCompress(Context mContext, List<String> listPath) {
        // An empty list launches nothing, so the callback is not called.
        imageListSize = listPath.size();
        Log.e("Imageview", "开始压缩图片 = " + listPath.size() + "  ---- " + listPath.toString());
        int size = 300;
        try {
            // Parsing "0" gives 0, so size stays 300; ignoreBy leaves images under that many KB
            // uncompressed.
            if (!StringUtils.isEmpty("0") && Integer.parseInt("0") != 0) {
                size = Integer.parseInt("0");
            } else {
                size = 300;
            }

        } catch (Exception e) {
            size = 300;
        }
        for (String photos : listPath) {
            Luban.with(mContext)
                    .load(photos)
                    .ignoreBy(size)
                    .setTargetDir(getPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIF files, matched case-insensitively, fail the
                            // predicate and are not compressed.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            String path = file.getAbsolutePath();
                            Log.e("Imageview", "onSuccess 原来路径: " + photos);
                            Log.e("Imageview", "onSuccess 压缩后的图片路径: " + path);
                            if (mHadler != null) {
                                Message mesage = new Message();
                                mesage.what = 1;
                                mesage.obj = path;
                                // Paths are added in the order results arrive, which need not
                                // match the input order.
                                mHadler.sendMessage(mesage);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("Imageview", " 压缩图片失败: " + e.getMessage());

                            if (mHadler != null) {
                                Message mesage = new Message();
                                mesage.what = -1;
                                mHadler.sendMessage(mesage);
                            }
                        }
                    }).launch();

        }

    }

    private String getPath() {
        // mkdirs returns false when the folder already exists; the same path is returned either
        // way.
        String path = Environment.getExternalStorageDirectory() + "/examplecorp/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        LogUtil.e("Imageview", "onSuccess 压缩图片路径: " + path);
        return path;
    }


    public interface CompressCallback {
        void sucess(List<String> path);
    }
}
