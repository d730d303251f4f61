/*
 * onStartCommand reads the shared DownloadManagerImpl and its configuration, registers a new
 * HttpDownloadManager with it, and starts the download with itself as the listener. The callbacks
 * arrive on the download thread, and each is passed on to the configured listener there. The
 * ending callbacks post the install step and finish to the main thread. finish unregisters the
 * HTTP manager and stops the service.
 */
package io.flutter.plugins.upgrade.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugins.upgrade.config.UpdateConfiguration;
import io.flutter.plugins.upgrade.listener.OnDownloadListener;
import io.flutter.plugins.upgrade.manager.DownloadManagerImpl;
import io.flutter.plugins.upgrade.manager.HttpDownloadManager;
import io.flutter.plugins.utils.ApkUtil;
import io.flutter.plugins.utils.ThreeConstants;

import java.io.File;

/**
 * Started by UpdateDialog's update button: downloads the APK of DownloadManagerImpl's url into the
 * cache dir, passes every step to the configuration's OnDownloadListener, and opens the
 * installer when the configuration asks for it. Stops itself when the download ends.
 */
public class DownloadService extends Service implements OnDownloadListener {

    private static final String TAG = "DownloadService";
    private DownloadManagerImpl manager;
    private OnDownloadListener listener;
    private boolean jumpInstallPage;
    private Handler mainHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start command, so a repeated start downloads again with the current
        // values.
        manager = DownloadManagerImpl.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        UpdateConfiguration configuration = manager.getConfiguration();
        listener = configuration.getOnDownloadListener();
        jumpInstallPage = configuration.isJumpInstallPage();
        // The APK goes into the app's cache dir, which file_paths.xml shares as "cache".
        File apk = new File(getCacheDir(), manager.getApkName());
        Log.e(TAG, "开始下载 " + manager.getApkUrl() + " -> " + apk);
        HttpDownloadManager httpManager = new HttpDownloadManager();
        manager.setHttpManager(httpManager);
        httpManager.download(manager.getApkUrl(), apk.getPath(), this);
        // Not restarted by the system if the process is killed mid-download.
        return START_NOT_STICKY;
    }

    @Override
    public void start() {
        if (listener != null) {
            listener.start();
        }
    }

    @Override
    public void downloading(int max, int progress) {
        if (listener != null) {
            listener.downloading(max, progress);
        }
    }

    @Override
    public void done(final File apk) {
        // The listener hears done before the installer opens, on the download thread.
        if (listener != null) {
            listener.done(apk);
        }
        // Install and stopSelf run on the main thread, through the handler made in onStartCommand.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jumpInstallPage) {
                    ApkUtil.installApk(DownloadService.this, ThreeConstants.AUTHORITIES, apk);
                }
                finish();
            }
        });
    }

    @Override
    public void error(Exception e) {
        Log.e(TAG, "下载失败 " + e);
        if (listener != null) {
            listener.error(e);
        }
        // No install on error or cancel; the service only stops.
        mainHandler.post(this::finish);
    }

    @Override
    public void cancel() {
        if (listener != null) {
            listener.cancel();
        }
        mainHandler.post(this::finish);
    }

    private void finish() {
        // Clears the registration so a later DownloadManagerImpl.cancel() reaches nothing.
        manager.setHttpManager(null);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not offered.
        return null;
    }
}
