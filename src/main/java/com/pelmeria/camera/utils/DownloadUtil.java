/*
 * Downloads a file over HTTP with okhttp and reports to a listener on the UI thread. download
 * builds a GET carrying the token and a signed set of time headers, then enqueues it on the one
 * shared client. The background callback streams the body into targetPath while posting progress.
 * Success, HTTP errors, network errors and write errors each end in one final callback posted
 * through the Activity. getInstance hands out the single instance that holds the client.
 */
package com.pelmeria.camera.utils;

import android.app.Activity;

import com.blankj.utilcode.util.EncryptUtils;
import com.zt3000.linghaos.location.DateUtils;
import com.zt3000.linghaos.location.LocaltionHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：带签名请求头的 GET，响应体写入目标文件，结果在主线程回调
 */
public class DownloadUtil {

    /**
     * There is one instance, so every download shares the same client and connection pool.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        // Connecting waits at most 10 s. The 30 s read timeout applies to each read, not to the
        // whole download, so a large file can take longer.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Same headers as LocaltionHttpUtils: the token as Authorization and the Terminal-Control-Tag
     * signature of the calibrated time. encipherTime and tagSignKey ride along as they do there
     * and are not part of the headers.
     *
     * @param targetPath 保存的完整文件路径
     */
    public void download(final Activity activity, String url, String token, final String targetPath, String encipherTime, String tagSignKey, final OnDownloadListener listener) {
        Request request;
        try {
            // The calibrated time as text goes into both the When header and the signed string, so
            // the two always match.
            String when = DateUtils.getCalibrateTime() + "";
            // The Sign header is the MD5 hex of the base tag, then the time digits, then a fixed
            // suffix.
            String sign = "DTNCAT" + when + "YOUR_SIGN_SALT";
            // StringUtils.getValue turns a null url or token into "". The builder then rejects the
            // empty url, and control reaches the catch below.
            request = new Request.Builder().url(StringUtils.getValue(url))
                    .addHeader("Authorization", StringUtils.getValue(token))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Terminal-Control-Tag-Base", "DTNCAT")
                    .addHeader("Terminal-Control-Tag-When", when)
                    .addHeader("Terminal-Control-Tag-App", "com.owner.linghao")
                    .addHeader("Terminal-Control-Tag-V", StringUtils.getValue(LocaltionHttpUtils.getVersionName(activity)))
                    .addHeader("Terminal-Control-Tag-Sign", EncryptUtils.encryptMD5ToString(sign))
                    .get()
                    .build();
        } catch (IllegalArgumentException e) {
            // A url okhttp cannot parse.
            LogUtil.e("DownloadUtil", "下载地址错误 : " + e.getMessage());
            failed(activity, listener);
            return;
        }
        // enqueue runs these callbacks on okhttp's background threads, which is why every listener
        // call goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadUtil", "下载失败 : " + e.getMessage());
                failed(activity, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the response is closed so
                // its connection is released.
                if (!response.isSuccessful() || body == null) {
                    LogUtil.e("DownloadUtil", "下载失败 : " + response.code());
                    response.close();
                    failed(activity, listener);
                    return;
                }
                // contentLength is -1 when the server sends no length; progress is then never
                // reported, only the final success.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                int len;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(new File(targetPath))) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Example: 4096 of 16384 bytes gives 25.0. The value is final so the
                            // Runnable can capture it.
                            final double progress = sum * 100.0 / total;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    LogUtil.e("DownloadUtil", "写入文件失败 : " + e.getMessage());
                    // On a write error the failure is posted and success is skipped; the finally
                    // block still closes the response.
                    failed(activity, listener);
                    return;
                } finally {
                    // Runs on every path once the body is open, including the early return above.
                    response.close();
                }
                // Posted after the streams are closed, so the listener sees a complete file.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(targetPath);
                    }
                });
            }
        });
    }

    /**
     * Shared failure path. The listener is called on the UI thread without a null check, so it
     * must not be null.
     */
    private void failed(Activity activity, final OnDownloadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功，filePath 为保存的文件路径
         */
        void onDownloadSuccess(String filePath);

        /**
         * 下载进度，0 到 100
         */
        void onDownloading(double progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
