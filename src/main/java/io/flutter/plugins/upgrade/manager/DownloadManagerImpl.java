/*
 * Keeps the update's details and download state in a lazily created singleton. Its fluent setters
 * fill it once, and its getters feed the dialog and the service. download() only shows the dialog.
 * The service then registers its HttpDownloadManager here, which lets cancel() reach the running
 * transfer; the service's finish clears it again.
 */
package io.flutter.plugins.upgrade.manager;

import io.flutter.plugins.upgrade.BaseHttpDownloadManager;
import io.flutter.plugins.upgrade.config.UpdateConfiguration;
import io.flutter.plugins.upgrade.dialog.UpdateDialog;

/**
 * Holds what the update is (version, description, size, url, file name), its configuration and
 * its dialog. XManger.downmLanager(context) sets it up; UpdateDialog and DownloadService read the
 * same one through getInstance().
 */
public class DownloadManagerImpl {

    /**
     * Created lazily and never reset, so every setter call lasts for the rest of the process.
     */
    private static DownloadManagerImpl manager;

    private String apkUrl = "";
    /**
     * Used by DownloadService as the file name inside the cache dir.
     */
    private String apkName = "";
    private String apkVersionName = "";
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkDescription = "";
    private String apkSize = "";
    private UpdateConfiguration configuration;
    private UpdateDialog dialog;
    /**
     * Null when no download is running: DownloadService sets it at start and clears it when the
     * download ends.
     */
    private BaseHttpDownloadManager httpManager;

    private DownloadManagerImpl() {
    }

    /**
     * The one manager, created on the first call.
     */
    public static DownloadManagerImpl getInstance() {
        if (manager == null) {
            manager = new DownloadManagerImpl();
        }
        return manager;
    }

    public DownloadManagerImpl setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public DownloadManagerImpl setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public String getApkName() {
        return apkName;
    }

    public DownloadManagerImpl setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManagerImpl setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManagerImpl setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public String getApkDescription() {
        return apkDescription;
    }

    public DownloadManagerImpl setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public String getApkSize() {
        return apkSize;
    }

    /**
     * Must be set before DownloadService starts, since the service reads the listener and install
     * flag from it.
     */
    public DownloadManagerImpl setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public UpdateConfiguration getConfiguration() {
        return configuration;
    }

    public DownloadManagerImpl setUploadDialog(UpdateDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    /**
     * Set by DownloadService for the running download, so cancel() can stop it.
     */
    public void setHttpManager(BaseHttpDownloadManager httpManager) {
        this.httpManager = httpManager;
    }

    /**
     * Shows the update dialog; its update button starts DownloadService.
     */
    public void download() {
        // With no dialog set, nothing happens and no download starts.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Stops a running download, if any.
     */
    public void cancel() {
        // After DownloadService has finished, httpManager is null and this does nothing.
        if (httpManager != null) {
            httpManager.cancel();
        }
    }
}
