/*
 * Callbacks for one APK download: start first, downloading after each received chunk, then done,
 * error or cancel to end it.
 */
package io.flutter.plugins.upgrade.listener;

import java.io.File;

/**
 * Progress of the APK download. Calls may come from the download thread.
 */
public interface OnDownloadListener {

    void start();

    /**
     * max is the total length in bytes, -1 when unknown; progress the bytes received so far.
     */
    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);

    /**
     * The download was cancelled.
     */
    void cancel();
}
