/*
 * Tests the push plugin end to end through MainFlutterActivity: starting the SDK, switching the
 * bound alias, forwarding received messages and notification clicks to Dart as pushMessage calls,
 * and reporting foreground and background changes. Several pieces of state are static and outlive
 * a test: the push helper, the started flag, EventBus sticky events and the utility library's
 * lifecycle tracker. setUp and the background test therefore reset them through the reflection
 * helpers at the bottom of the class. Calls sent to Dart are read back with Dart.sentToDart, and
 * last() picks the latest one.
 */
package io.flutter.plugins.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.igexin.sdk.message.GTTransmitMessage;
import com.owner.linghao.Dart;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.push.activity.GetuiAuxiliaryActivitys;
import io.flutter.plugins.push.activity.PusnEmptyActivity;
import io.flutter.plugins.ui.MainFlutterActivity;
import io.flutter.plugins.utils.IPreference;
import io.flutter.plugins.utils.PreferenceImpl;

/** Push: SDK start, alias switch, messages and notification clicks reaching Dart, app status. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * A fresh page is built in setUp for every test, after the static state has been reset.
     */
    private MainFlutterActivity activity;

    @Before
    public void setUp() throws Exception {
        // process-wide state of earlier tests: push helper, SDK start flag, sticky events
        set(GeTuiHelper.class, null, "geTuiHelper", null);
        set(PushApplication.class, null, "isCreat", false);
        EventBus.getDefault().removeAllStickyEvents();
        activity = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    @Test
    public void creatsdkStartsPushOnce() throws Exception {
        // The first call starts the SDK and sets the started flag and the transfer helper, leaving
        // push off. Push is then turned on by hand. A second initialisation would switch it off
        // again, so isOpean still being true proves the SDK was not started twice.
        Dart.call(activity, "creatsdk", Dart.args("action", "home"));
        assertTrue(PushApplication.isCreat());
        assertTrue(PushApplication.getTransferHelper() instanceof PushMessageTransferHelper);
        assertFalse((Boolean) get(GeTuiHelper.getGeTuiHelper(), "isOpean"));   // init leaves push off
        PushManager.turnOnPush(activity);
        Dart.call(activity, "creatsdk", Dart.args("action", "home"));
        assertTrue((Boolean) get(GeTuiHelper.getGeTuiHelper(), "isOpean"));    // no second init
    }

    @Test
    public void setPushSwitchBindsTheLoggedInUser() throws Exception {
        // Action 0 stores the user id straight away. The SDK alias is bound only when a client id
        // arrives.
        Dart.call(activity, "setPushSwitch", Dart.args("action", 0, "userid", "A"));
        assertEquals("A", storedUser());
        assertNotEquals("A", sdkAlias());   // bound only once the client id arrives
        clientIdArrives();
        assertEquals("A", sdkAlias());

        // Switching to another user clears the old alias at once. The new alias waits for the next
        // client id.
        Dart.call(activity, "setPushSwitch", Dart.args("action", 0, "userid", "B"));
        assertEquals("B", storedUser());
        assertNull(sdkAlias());
        clientIdArrives();
        assertEquals("B", sdkAlias());

        // Action 1 unbinds the alias and resets the bind status.
        Dart.call(activity, "setPushSwitch", Dart.args("action", 1, "userid", "B"));
        assertNull(sdkAlias());
        assertFalse(PushManager.getBindAliaStatus());
    }

    @Test
    public void receivedPushReachesDart() {
        Dart.call(activity, "creatsdk", Dart.args("action", "login"));
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        String notice = "自定义消息体：{\"title\":\"新运单\",\"content\":\"请查看\",\"type\":\"order\"}";
        // The JSON after the leading text is parsed, and its fields are forwarded along with the
        // GETUI_PUSH_MESSAGE type.
        service.onReceiveMessageData(activity, new GTTransmitMessage("t1", "m1", "p1", notice.getBytes(StandardCharsets.UTF_8)));
        Dart.idle(0);
        JSONObject sent = lastPushMessage(activity);
        assertEquals("新运单", sent.getString("title"));
        assertEquals("order", sent.getString("type"));
        assertEquals("GETUI_PUSH_MESSAGE", sent.getString("messageType"));

        // A payload that is not JSON is forwarded with an empty title and the raw text as content.
        service.onReceiveMessageData(activity, new GTTransmitMessage("t2", "m2", "p2", "hello".getBytes(StandardCharsets.UTF_8)));
        Dart.idle(0);
        sent = lastPushMessage(activity);
        assertEquals("", sent.getString("title"));
        assertEquals("hello", sent.getString("content"));

        int count = Dart.sentToDart(activity).size();
        // A null payload sends nothing to Dart.
        service.onReceiveMessageData(activity, new GTTransmitMessage("t3", "m3", "p3", null));
        assertEquals(count, Dart.sentToDart(activity).size());
    }

    @Test
    public void notificationClicksReachDart() {
        // With no Flutter page recorded, the click page must start MainFlutterActivity carrying
        // the payload. That new page sends the pushMessage when it is created.
        MainFlutterActivity.context = null;
        Intent click = new Intent(activity, GetuiAuxiliaryActivitys.class)
                .putExtra("payload", "{\"title\":\"到货\",\"type\":\"waybill\"}")
                .putExtra("gttask", "task1").putExtra("gtaction", "60002");
        GetuiAuxiliaryActivitys aux = Robolectric.buildActivity(GetuiAuxiliaryActivitys.class, click).setup().get();
        Intent started = shadowOf(aux).getNextStartedActivity();
        assertEquals(MainFlutterActivity.class.getName(), started.getComponent().getClassName());
        MainFlutterActivity main = Robolectric.buildActivity(MainFlutterActivity.class, started).setup().get();
        assertEquals("到货", lastPushMessage(main).getString("title"));
        // with the Flutter page running, the click page only closes
        assertTrue(Robolectric.buildActivity(GetuiAuxiliaryActivitys.class, click).setup().get().isFinishing());

        // The empty activity forwards PUSH_DATA_JSON to the running page and finishes at once.
        Intent empty = new Intent(main, PusnEmptyActivity.class).putExtra("PUSH_DATA_JSON", "{\"title\":\"提货\"}");
        assertTrue(Robolectric.buildActivity(PusnEmptyActivity.class, empty).setup().get().isFinishing());
        assertEquals("提货", lastPushMessage(main).getString("title"));
    }

    @Test
    public void notificationClickReopensAClosedFlutterPage() {
        // A page that has been created and then destroyed does not count as running, so the click
        // has to start the Flutter page again.
        Robolectric.buildActivity(MainFlutterActivity.class).setup().pause().stop().destroy();
        Intent click = new Intent(activity, GetuiAuxiliaryActivitys.class).putExtra("payload", "{\"title\":\"到货\"}");
        GetuiAuxiliaryActivitys aux = Robolectric.buildActivity(GetuiAuxiliaryActivitys.class, click).setup().get();
        assertEquals(MainFlutterActivity.class.getName(), shadowOf(aux).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundTurnsPushOnAndForegroundTellsDart() throws Exception {
        // Android installs the app's providers at process start; utilcodex's one starts its
        // activity tracking (counters reset: activities of earlier tests stay started)
        ProviderInfo declared = activity.getPackageManager().getProviderInfo(
                new ComponentName(activity, UtilsFileProvider.class), PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(declared);
        // The library's lifecycle singleton is read by class name and forced into the background
        // state, so the page built next counts as the first one in the foreground.
        Object tracker = get(null, Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE");
        set(tracker.getClass(), tracker, "mForegroundCount", 0);
        set(tracker.getClass(), tracker, "mIsBackground", true);
        // Push starts off, so turning it on when the app goes to the background can be observed.
        PushManager.turnOffPush(activity);

        ActivityController<MainFlutterActivity> page = Robolectric.buildActivity(MainFlutterActivity.class).setup();
        // Creating the page reports the system notification switch to Dart.
        assertEquals("setSystemNotificationsSwitch", last(Dart.sentToDart(page.get())).method);
        page.pause().stop();
        // Stopping the only started page puts the app in the background, and that turns push on.
        assertTrue((Boolean) get(GeTuiHelper.getGeTuiHelper(), "isOpean"));
        int sent = Dart.sentToDart(page.get()).size();
        // Returning to the foreground sends exactly one more call, whose argument is the string
        // "true".
        page.start().resume();
        assertEquals(sent + 1, Dart.sentToDart(page.get()).size());
        assertEquals("true", last(Dart.sentToDart(page.get())).arguments);
    }

    private void clientIdArrives() {
        // A new service instance delivers the client id. The idle lets the alias binding that
        // waits on it run.
        Robolectric.buildService(GeTuiIntentService.class).create().get().onReceiveClientId(activity, "cid-1");
        Dart.idle(0);
    }

    private String storedUser() {
        // Reads the stored user id from the plugin's preference file under the key setPushSwitch
        // writes.
        return (String) PreferenceImpl.prefHolder.getPreference(activity, "appbaseparme").get("GetPushUserId", IPreference.DataType.STRING);
    }

    /** The alias the push SDK (stand-in) has bound. */
    private static String sdkAlias() throws Exception {
        // Reads the private alias field of the SDK's own PushManager singleton, a different class
        // from the plugin's PushManager in this package.
        return (String) get(com.igexin.sdk.PushManager.getInstance(), "alias");
    }

    /**
     * Fails unless the latest call to Dart is pushMessage, then parses its string argument as
     * JSON.
     */
    private static JSONObject lastPushMessage(MainFlutterActivity page) {
        MethodCall call = last(Dart.sentToDart(page));
        assertEquals("pushMessage", call.method);
        return JSON.parseObject((String) call.arguments);
    }

    private static MethodCall last(List<MethodCall> calls) {
        // Throws if nothing has been sent to Dart yet.
        return calls.get(calls.size() - 1);
    }

    private static Object get(Object target, String name) throws Exception {
        // Looks up the field only on the target's runtime class. getDeclaredField does not search
        // superclasses.
        return get(target, target.getClass(), name);
    }

    private static Object get(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Pass null as the target for static fields. setAccessible lets private fields be written as
     * well.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
