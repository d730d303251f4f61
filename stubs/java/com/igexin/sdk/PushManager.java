// Stand-in for the Getui push SDK client (com.igexin.sdk: not served by Maven Central; its push
// server cannot be had here). Keeps the client's state locally: a client id made once per install
// (UUID-based, kept in the app's SharedPreferences), push on/off, the bound alias. Notification
// state and settings use Android's NotificationManager and settings screens.
//
// What reaches the app's GTIntentService (the service declared in the manifest that extends
// GTIntentService, found through PackageManager): onReceiveClientId(context, cid) after
// initialize and after turnOnPush switches push back on (the SDK logs in again then), and
// onReceiveCommandResult with a BindAliasCmdMessage / UnBindAliasCmdMessage (code "0") after an
// accepted bindAlias / unBindAlias. Each call is posted to the main looper (under Robolectric:
// idle the main looper) and made on a fresh instance of the service, created, called, destroyed,
// with the application as its Context.
//
// The state belongs to one Application (one process): when a call comes with another Application
// (under Robolectric every test has its own), the state starts over as in a new process.
package com.igexin.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String TAG = "GTSDK";
    private static final String PREFS = "com.igexin.sdk.stub";
    private static final String KEY_CID = "cid";

    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context appContext;
    private String clientId;
    private boolean pushOn = true;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for this app: makes the client id on the first start of the install (later
     * starts read it back) and reports it to the app's GTIntentService.onReceiveClientId. A
     * second call for the same application does nothing.
     */
    public synchronized void initialize(Context context) {
        Context app = adopt(context);
        if (clientId != null) {
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString(KEY_CID, null);
        if (TextUtils.isEmpty(cid)) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        clientId = cid;
        Log.d(TAG, "initialize, cid = " + cid);
        deliverClientId();
    }

    /** Switches push on; when it was off, the SDK logs in again and reports the client id. */
    public synchronized void turnOnPush(Context context) {
        adopt(context);
        boolean wasOff = !pushOn;
        pushOn = true;
        if (wasOff && clientId != null) {
            deliverClientId();
        }
    }

    /** Switches push off: no messages would arrive until turnOnPush. */
    public synchronized void turnOffPush(Context context) {
        adopt(context);
        pushOn = false;
    }

    /**
     * Binds {@code alias} to this client: accepted (true) for a non-empty alias, which is then
     * remembered; the result (code "0") reaches onReceiveCommandResult.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        adopt(context);
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        this.alias = alias;
        BindAliasCmdMessage msg = new BindAliasCmdMessage(newSn(), "0", GTCmdMessage.ACTION_BIND_ALIAS);
        fill(msg, context);
        deliverCommand(context, msg);
        return true;
    }

    /**
     * Unbinds {@code alias} (isSeft: only from this client): accepted (true) for a non-empty
     * alias; the remembered alias is forgotten when it is this one. The result (code "0") reaches
     * onReceiveCommandResult.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        adopt(context);
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        UnBindAliasCmdMessage msg = new UnBindAliasCmdMessage(newSn(), "0", GTCmdMessage.ACTION_UNBIND_ALIAS);
        fill(msg, context);
        deliverCommand(context, msg);
        return true;
    }

    /** Whether the system lets this app post notifications (NotificationManager). */
    public boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || nm.areNotificationsEnabled();
    }

    /** Opens the system's notification settings of this app. */
    public void openNotification(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot open notification settings", e);
        }
    }

    /** The client id made by initialize, or null before it. */
    public synchronized String getClientid(Context context) {
        adopt(context);
        return clientId;
    }

    /**
     * Reports an action on a message (arrived, clicked, ...) to the push server. Accepted (true)
     * when both ids are non-empty; there is no server here to receive it.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        boolean ok = !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
        Log.d(TAG, "feedback task=" + taskid + " message=" + messageid + " action=" + actionid + " -> " + ok);
        return ok;
    }

    /** Takes the caller's Application; another Application than before means a new process. */
    private Context adopt(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            clientId = null;
            pushOn = true;
            alias = null;
        }
        return app;
    }

    private void deliverClientId() {
        final Context app = appContext;
        final String cid = clientId;
        mainHandler.post(() -> {
            for (GTIntentService service : newServices(app)) {
                try {
                    service.onReceiveClientId(app, cid);
                } finally {
                    service.onDestroy();
                }
            }
        });
    }

    private void deliverCommand(Context context, final GTCmdMessage msg) {
        final Context app = appContext;
        mainHandler.post(() -> {
            for (GTIntentService service : newServices(app)) {
                try {
                    service.onReceiveCommandResult(app, msg);
                } finally {
                    service.onDestroy();
                }
            }
        });
    }

    private void fill(GTCmdMessage msg, Context context) {
        msg.setClientId(clientId);
        msg.setPkgName(context.getPackageName());
    }

    private static String newSn() {
        return "sn" + System.currentTimeMillis();
    }

    /** Fresh, created instances of the app's declared GTIntentService subclasses. */
    private static List<GTIntentService> newServices(Context app) {
        List<GTIntentService> services = new ArrayList<>();
        if (app == null) {
            return services;
        }
        ServiceInfo[] declared;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            declared = info.services;
        } catch (PackageManager.NameNotFoundException e) {
            return services;
        }
        if (declared == null) {
            return services;
        }
        for (ServiceInfo si : declared) {
            try {
                Class<?> cls = Class.forName(si.name, false, app.getClassLoader());
                if (!GTIntentService.class.isAssignableFrom(cls)) {
                    continue;
                }
                GTIntentService service = (GTIntentService) cls.getDeclaredConstructor().newInstance();
                service.attachForDelivery(app);
                service.onCreate();
                services.add(service);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "cannot start " + si.name, e);
            }
        }
        return services;
    }
}
