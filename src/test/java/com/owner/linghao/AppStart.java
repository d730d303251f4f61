/*
 * Boots the launcher activity under Robolectric and puts a file in its cache. It then sends four
 * channel methods as Dart would and prints each method, its arguments and the first reply. Each
 * reply() can block for up to ten seconds.
 */
package com.owner.linghao;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.flutter.plugins.ui.MainFlutterActivity;

/**
 * The start (README): Robolectric plays Android and launches the app's launcher activity; this
 * example plays Dart on the app's channel and prints each reply. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launch intent from the package manager gives the activity the same intent
        // that a home-screen start would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainFlutterActivity activity = Robolectric.buildActivity(MainFlutterActivity.class, launch).setup().get();
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "example.bin"))) {
            // A 300 KB file of zeros means the cache is not empty when LocalMessage and clearCache
            // run.
            out.write(new byte[300 * 1024]);
        }
        print("LocalMessage", null, Dart.call(activity, "LocalMessage", null).reply());
        print("clearCache", null, Dart.call(activity, "clearCache", null).reply());
        Object distance = Dart.args("strLat", "39.9087", "strLon", "116.3975", "endLat", "31.1940", "endLon", "121.3190");
        print("Distance", distance, Dart.call(activity, "Distance", distance).reply());
        Object search = Dart.args("text", "北京");
        print("SearchAddress", search, Dart.call(activity, "SearchAddress", search).reply());
    }

    private static void print(String method, Object arguments, Object reply) {
        // Prints lines such as "clearCache -> <reply>", and leaves the arguments out when there
        // are none.
        System.out.println(method + (arguments == null ? "" : " " + arguments) + " -> " + reply);
    }
}
