/*
 * Builds an ACTION_VIEW intent for an APK file and starts the system installer with it, wrapping
 * the file as a content URI from AppUpdateFileProvider so that the installer can read a file it
 * does not own.
 */
package io.flutter.plugins.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugins.upgrade.config.AppUpdateFileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkUtil {

    /**
     * Opens the installer on a content URI from AppUpdateFileProvider (authorities must be its
     * authority), with read permission granted to it.
     */
    public static void installApk(Context context, String authorities, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = AppUpdateFileProvider.getUriForFile(context, authorities, apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
