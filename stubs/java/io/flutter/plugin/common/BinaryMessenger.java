// Stand-in for Flutter's BinaryMessenger (the engine is a host program that is not served here):
// carries method calls between native code and the Dart side that DartExecutor plays.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void sendToDart(String channel, MethodCall call);
}
