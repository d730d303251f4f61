/*
 * Returns the shared DownloadManagerImpl singleton for the update flow; the context argument does
 * not change which instance comes back.
 */
package io.flutter.plugins.utils;

import android.content.Context;

import io.flutter.plugins.upgrade.manager.DownloadManagerImpl;

/**
 * Entry to the update download manager.
 */
public class XManger {

    /**
     * The one DownloadManagerImpl; UpdateDialog and DownloadService reach the same one through
     * DownloadManagerImpl.getInstance(). The manager itself needs no context.
     */
    public static DownloadManagerImpl downmLanager(Context context) {
        return DownloadManagerImpl.getInstance();
    }
}
