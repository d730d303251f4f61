/*
 * A test helper that implements MethodChannel.Result. call hands a MethodCall to the engine's
 * DartExecutor on CHANNEL, as if it came from Dart, with a fresh instance as the reply target.
 * reply() then pumps the main looper until that target has recorded something. A success is kept
 * as its value, an error as "error:<code>" and a missing handler as "notImplemented".
 */
package com.owner.linghao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side of the app's channel through the Flutter stand-in and keeps the replies. */
public final class Dart implements MethodChannel.Result {
    public static final String CHANNEL = "com.owner.linghao/userdefault";
    /**
     * Every reply is kept in arrival order, but reply() returns only the first one.
     */
    public final List<Object> replies = new ArrayList<>();

    public static Dart call(FlutterActivity activity, String method, Object arguments) {
        Dart dart = new Dart();
        activity.getFlutterEngine().getDartExecutor().callFromDart(CHANNEL, new MethodCall(method, arguments), dart);
        return dart;
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a key that is not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** What native code sent to Dart on the channel, in order. */
    public static List<MethodCall> sentToDart(FlutterActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getCallsToDart(CHANNEL);
    }

    /** Runs the main looper until a reply arrives (background work included), or 10 s pass. */
    public Object reply() {
        long end = System.currentTimeMillis() + 10_000;
        // Each pass sleeps 20 ms and then drains the main looper, so that work finished on
        // background threads can post its reply. After 10 s the loop gives up, and reply() returns
        // null.
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            idle(20);
        }
        return replies.isEmpty() ? null : replies.get(0);
    }

    /** Lets background threads run for the given time, then runs what reached the main looper. */
    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void success(Object result) {
        replies.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        replies.add("error:" + errorCode);
    }

    @Override
    public void notImplemented() {
        replies.add("notImplemented");
    }
}
