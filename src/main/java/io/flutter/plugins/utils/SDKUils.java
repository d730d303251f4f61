/*
 * A lazily created singleton that the channel calls. homeInit starts the push SDK, and init
 * installs the transfer helper that forwards received push messages.
 */
package io.flutter.plugins.utils;

import android.app.Application;

import io.flutter.plugins.push.PushApplication;
import io.flutter.plugins.push.PushMessageTransferHelper;

/**
 * Starts the third-party SDKs when Dart asks for it (channel method "creatsdk").
 */
public class SDKUils {

    private static SDKUils sdkUils;

    /**
     * Created on first call with no locking; the object has no fields, so any instance behaves the
     * same.
     */
    public static SDKUils getInstance() {
        if (sdkUils == null) {
            sdkUils = new SDKUils();
        }
        return sdkUils;
    }

    /**
     * Home page start: the push SDK. PushApplication lets it start only once per process.
     */
    public void homeInit(Application application) {
        PushApplication.initPush(application);
    }

    /**
     * Hands received pushes to the EventBus through the transfer helper.
     */
    public void init(Application application) {
        PushApplication.setTransferHelper(new PushMessageTransferHelper());
    }
}
