/*
 * Runs each download on a new thread named apk-download. A blocking okhttp call streams the body
 * into the target file in 8 KB chunks. cancel() from another thread sets the flag and cancels the
 * call, so the blocked read fails.
 */
package io.flutter.plugins.upgrade.manager;

import io.flutter.plugins.upgrade.BaseHttpDownloadManager;
import io.flutter.plugins.upgrade.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads with okhttp on its own thread, reporting to the listener as the bytes arrive.
 */
public class HttpDownloadManager extends BaseHttpDownloadManager {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * volatile because cancel() runs on a different thread from the one that sets and reads these.
     */
    private volatile Call call;
    private volatile boolean cancelled;

    /**
     * path is the file the APK is written to; its directory must exist.
     */
    @Override
    public void download(final String url, final String path, final OnDownloadListener listener) {
        // Cleared for each download so a cancel from an earlier one is not reported again.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fullDownload(url, path, listener);
            }
        }, "apk-download").start();
    }

    private void fullDownload(String url, String path, OnDownloadListener listener) {
        listener.start();
        File apk = new File(path);
        try {
            call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx code, e.g. 404, ends as error with the message "HTTP 404".
                    throw new IOException("HTTP " + response.code());
                }
                // okhttp gives -1 when the length is unknown, and that reaches the listener as
                // max.
                int max = (int) response.body().contentLength();
                int progress = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        progress += len;
                        listener.downloading(max, progress);
                    }
                }
            }
            listener.done(apk);
        } catch (Exception e) {
            // The partial file is removed on every failure, cancel included.
            apk.delete();
            if (cancelled) {
                listener.cancel();
            } else {
                listener.error(e);
            }
        }
    }

    @Override
    public void cancel() {
        // Set before cancelling the call, so the exception the call then throws is reported as
        // cancel, not error.
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }
}
