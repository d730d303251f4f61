/*
 * Abstract contract for downloaders that fetch a URL into a path, report to a listener, and can
 * cancel.
 */
package io.flutter.plugins.upgrade;

import io.flutter.plugins.upgrade.listener.OnDownloadListener;

public abstract class BaseHttpDownloadManager {


    /**
     * 下载
     */
    public abstract void download(String url, String path, final OnDownloadListener listener);

    /**
     * 取消下载
     */
    public abstract void cancel();

}
