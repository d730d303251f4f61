/*
 * A mutable settings holder whose setters return this, so calls chain. DownloadManagerImpl keeps
 * one, and DownloadService reads the listener and install flag from it when a download starts.
 */
package io.flutter.plugins.upgrade.config;

import io.flutter.plugins.upgrade.listener.OnButtonClickListener;
import io.flutter.plugins.upgrade.listener.OnDownloadListener;

/**
 * How an update behaves: forced or not, whether the installer opens when the download is done,
 * and who hears the buttons and the download.
 */
public class UpdateConfiguration {

    /**
     * By default the update is optional and the installer opens after the download.
     */
    private boolean forcedUpgrade = false;
    private boolean jumpInstallPage = true;
    private OnButtonClickListener onButtonClickListener;
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    /**
     * true: DownloadService opens the installer once the APK is downloaded.
     */
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        // false leaves the downloaded file in the cache dir, for the listener's done callback to
        // handle.
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    /**
     * Like the download listener, a single slot: a second call replaces the first.
     */
    public UpdateConfiguration setButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    /**
     * One listener: a later call replaces the earlier one (UpdateDialog sets itself).
     */
    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    /**
     * Null until set; DownloadService forwards download steps to it only when it is not null.
     */
    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
