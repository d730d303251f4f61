// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). An android Service whose callbacks the app overrides; the
// PushManager stand-in calls them on the main thread (client id after initialize and turnOnPush,
// command results after bindAlias, unBindAlias and sendFeedbackMessage). A caller may play the
// server by building the app's service (Robolectric.buildService(..).create().get()) and calling
// a callback with a message it built (com.igexin.sdk.message.*).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A vendor (phone maker) push token arrived; the SDK itself does nothing more with it here. */
    public void onReceiveDeviceToken(Context context, String token) {
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    /** The client id this install got from the SDK (made by PushManager.initialize). */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** A transparent message with its payload. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** Result of a command: bind/unbind alias, set tag, feedback (see GTCmdMessage). */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    /** Gives an instance made by PushManager its Context (the application). */
    final void attachForDelivery(Context base) {
        attachBaseContext(base);
    }
}
