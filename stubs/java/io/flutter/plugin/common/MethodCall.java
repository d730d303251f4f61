// Stand-in for Flutter's MethodCall (the engine is a host program that is not served here): a
// method name and its arguments, read by key when they are a map.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * A JSONObject argument throws here, unlike Flutter, which reads it with opt.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments == null) {
            return null;
        }
        throw new ClassCastException("arguments are not a map: " + arguments);
    }
}
