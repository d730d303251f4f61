/*
 * Downloads a file named by a Flutter call into a zt3000 folder under the external downloads
 * directory, opens it in PdfWebviewActivity and replies to Flutter with a JSON string. The folder
 * is created first and the target path is checked to stay inside it before DownloadUtil runs. The
 * reply carries resultCode "1" and the file path on success, or "-1" when the download fails or
 * the folder is unavailable.
 */
package io.flutter.plugins.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.pelmeria.camera.utils.DownloadUtil;
import com.zt3000.linghaos.location.ToastUtills;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.PdfWebviewActivity;

import java.io.File;
import java.io.IOException;

public class DownLoadUtils {

    /**
     * Resolved once when the class loads, so later calls reuse that directory.
     */
    private static final String EXTERNAL_DOWNLOADS_PATH = PathUtils.getExternalDownloadsPath();

    public static void down(Activity activity, MethodCall call, MethodChannel.Result flutterResultsCallback) {
        String url = call.argument("url");
        String token = call.argument("token");
        String fileName = call.argument("fileName");
        String encipherTime = call.argument("encipherTime");
        String tagSignKey = call.argument("tagSignKey");
        // A false result means the download directory could not be created or found, so nothing is
        // downloaded and the caller gets the failure reply.
        boolean dirReady = FileUtils.createOrExistsDir(EXTERNAL_DOWNLOADS_PATH + "/zt3000/");
        if (!dirReady) {
            ToastUtills.INSTANCE.showToast(activity, "下载失败", ToastUtills.ToastType.NROMAL);
            flutterResultsCallback.success("{\"resultCode\":\"-1\"}");
            return;
        }
        String downloadDir = EXTERNAL_DOWNLOADS_PATH + "/zt3000/";
        // fileName is joined to the folder as given; isInsideDir then rejects names such as
        // "../x.pdf" whose resolved path leaves the folder.
        String targetPath = downloadDir + fileName;
        if (!isInsideDir(downloadDir, targetPath)) {
            ToastUtills.INSTANCE.showToast(activity, "下载失败", ToastUtills.ToastType.NROMAL);
            return;
        }
        DownloadUtil.getInstance().download(activity, url, token, targetPath, encipherTime, tagSignKey, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                // On success the viewer is opened before Flutter receives the reply.
                Intent intent = new Intent(activity, PdfWebviewActivity.class);
                intent.putExtra("titleName", "保价单");
                intent.putExtra("url", filePath);
                activity.startActivity(intent);
                // For filePath /sdcard/Download/zt3000/a.pdf the reply is
                // {"resultCode":"1","result":"/sdcard/Download/zt3000/a.pdf"}.
                String reply = String.format("{\"resultCode\":\"1\",\"result\":\"%s\"}", filePath);
                flutterResultsCallback.success(reply);

            }

            @Override
            public void onDownloadFailed() {
                String reply = "{\"resultCode\":\"-1\"}";
                flutterResultsCallback.success(reply);
            }

            @Override
            public void onDownloading(double progress) {
            }
        });
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Both paths are made canonical first, resolving ".." and symbolic links; appending
            // the separator keeps a sibling such as .../zt3000x/a.pdf from matching base
            // .../zt3000 and also rejects the folder itself, while any IOException counts as
            // outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
