// Stand-in for io.flutter.Log of the Flutter engine (a host program that is not served here):
// writes to Android's log.
package io.flutter;

public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
