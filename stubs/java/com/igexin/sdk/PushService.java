// Stand-in for the Getui push SDK's PushService (com.igexin.sdk: not served by Maven Central; its
// push server cannot be had here). The real one keeps the connection to Getui's server; there is
// no server here, so this Service only exists to be declared and started, and does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
