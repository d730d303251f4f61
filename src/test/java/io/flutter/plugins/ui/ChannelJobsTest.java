package io.flutter.plugins.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.zt_owner_branch.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.PermissionFragment;
import com.owner.linghao.Dart;
import com.owner.linghao.R;
import com.zt3000.linghaos.location.LocaltionHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import io.flutter.plugins.WebviewActivity;
import io.flutter.plugins.utils.ActivityUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The channel methods MainFlutterActivity answers itself or through the app's small helpers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    private MainFlutterActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so handlers that need a
        // live activity (dialogs, fragments, startActivity) work in every test.
        activity = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    @Test
    public void localMessageMeasuresAndClearCacheEmptiesTheCache() throws IOException {
        // Writes a 300 KiB file into the cache dir so the size in the next reply is known,
        // assuming the dir starts empty: 300 × 1024 = 307200 bytes is expected as "300.00KB", a
        // 1024 base with two decimals.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "a.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        assertEquals("{\"appName\":\"零好货主\",\"appVersion\":\"1.0.0\",\"appCache\":\"300.00KB\"}",
                Dart.call(activity, "LocalMessage", null).reply());
        // clearCache answers "00000000" and must really delete the file, not just reset the
        // figure; the emptied cache is then reported as the bare "0", with no unit.
        assertEquals("00000000", Dart.call(activity, "clearCache", null).reply());
        assertEquals(0, activity.getCacheDir().list().length);
        assertEquals("{\"appName\":\"零好货主\",\"appVersion\":\"1.0.0\",\"appCache\":\"0\"}",
                Dart.call(activity, "LocalMessage", null).reply());
    }

    @Test
    public void distanceAnswersZeroForArgumentsItCannotRead() {
        // A null argument and a map of Double coordinates both give "0", so no real distance
        // between these two points is expected here.
        assertEquals("0", Dart.call(activity, "Distance", null).reply());
        assertEquals("0", Dart.call(activity, "Distance", Dart.args("strLat", 39.9, "strLon", 116.4, "endLat", 31.2, "endLon", 121.3)).reply());
    }

    @Test
    public void encryptionStaysBehindTheRefusedLicence() {
        // An empty password is answered with an empty string, while a non-empty password and the
        // mobile number (passed as a plain String, not a map) both get "-1".
        assertEquals("", Dart.call(activity, "Encryption", Dart.args("password", "")).reply());
        assertEquals("-1", Dart.call(activity, "Encryption", Dart.args("password", "secret")).reply());
        assertEquals("-1", Dart.call(activity, "EncryptionMobile", "13800000000").reply());
    }

    @Test
    public void calibrateDiffTimeMovesTheSignedRequestTime() throws Exception {
        // MockWebServer records each request so the timestamp header can be read back; two
        // responses are queued because get is called twice.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setBody("{}"));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String url = server.url("/track").toString();
            // The callbacks ignore the result but close the response so its connection is released
            // between the two calls.
            Callback ignore = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            };
            LocaltionHttpUtils.getInstance().get(activity, url, "token", "", "", ignore);
            // get reports through a Callback, so the header is read from the server, and
            // takeRequest waits until the request has arrived.
            long before = Long.parseLong(server.takeRequest().getHeader("Terminal-Control-Tag-When"));
            Dart.call(activity, "calibrateDiffTime", Dart.args("diffTime", 3_600_000));
            LocaltionHttpUtils.getInstance().get(activity, url, "token", "", "", ignore);
            long after = Long.parseLong(server.takeRequest().getHeader("Terminal-Control-Tag-When"));
            // With diffTime 3_600_000 the second header must be one hour later than the first plus
            // the real time between the two requests; the upper bound allows that gap to be up to
            // 60 s, and a header counted in seconds would fail the lower bound.
            assertTrue(after - before >= 3_600_000 && after - before < 3_660_000);
        }
    }

    @Test
    public void permissionsReplyWithTheMapCodes() {
        Application app = RuntimeEnvironment.getApplication();
        // A granted permission gives resultCode "1" straight away, with no system request to
        // answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("{\"resultCode\":\"1\"}", Dart.call(activity, "Permissions",
                Collections.singletonList(Manifest.permission.CAMERA)).reply());

        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        assertEquals("{\"resultCode\":\"-2\"}", denied(location));
        // The same denial with the rationale flag now set turns "-2" into "-3", so the code
        // follows shouldShowRequestPermissionRationale; this step must come after the first
        // denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
        assertEquals("{\"resultCode\":\"-3\"}", denied(location));
    }

    /** Asks for the permission through Dart and answers the system request with a denial. */
    private Object denied(String permission) {
        Dart dart = Dart.call(activity, "Permissions", Collections.singletonList(permission));
        // Queued main-thread work runs first so the PermissionFragment the request adds can be
        // found by its tag; the request code is read from its arguments so the fed result matches
        // the pending request, and the reply is read only after that.
        Dart.idle(0);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        fragment.onRequestPermissionsResult(fragment.getArguments().getInt(PermissionFragment.KEY_REQUEST_CODE),
                new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        return dart.reply();
    }

    @Test
    public void settingsPagesAndNotificationSwitch() {
        ShadowActivity shadow = shadowOf(activity);
        Dart.call(activity, "AppSetting", null);
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the call just before it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        Dart.call(activity, "opneanSystemTime", null);
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadow.getNextStartedActivity().getAction());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // GET answers the notification state as the string "true" or "false", read again on each
        // call, as the flip between the two calls shows.
        assertEquals("false", Dart.call(activity, "setSystemNotificationsSwitch", Dart.args("action", "GET")).reply());
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals("true", Dart.call(activity, "setSystemNotificationsSwitch", Dart.args("action", "GET")).reply());
        Dart.call(activity, "setSystemNotificationsSwitch", Dart.args("action", "SET"));
        // SET changes no setting itself; it only opens the app's notification settings page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void androidWebviewShowsThePage() {
        Dart.call(activity, "AndroidWebview", Dart.args("title", "协议", "url", "http://127.0.0.1/agreement"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // The title and URL travel in the intent, so the WebviewActivity is built from that same
        // intent to see them arrive in the title view and the loaded page.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        assertEquals("协议", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        WebView page = web.findViewById(R.id.webview_page);
        assertEquals("http://127.0.0.1/agreement", shadowOf(page).getLastLoadedUrl());
        // The back control finishes the web activity.
        web.findViewById(R.id.webview_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void insuranceWebViewHasOneTabPerEntry() {
        String parame = "[{\"title\":\"车险\",\"url\":\"http://127.0.0.1/a\"},{\"title\":\"货险\",\"url\":\"http://127.0.0.1/b\"}]";
        // parame is a JSON array string with one title and url per tab; position 1 picks the
        // second entry, which must become the selected tab, the pager's current item and the
        // loaded page.
        Dart.call(activity, "InsuranceWebView", Dart.args("parame", parame, "position", 1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        TableWebviewActivity tabs = Robolectric.buildActivity(TableWebviewActivity.class, started).setup().get();
        // Queued main-thread work runs before the tab and pager checks.
        Dart.idle(0);
        TabLayout tabLayout = tabs.findViewById(R.id.tablelayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("货险", tabLayout.getTabAt(1).getText().toString());
        assertEquals(1, tabLayout.getSelectedTabPosition());
        ViewPager pager = tabs.findViewById(R.id.viewpage);
        assertEquals(1, pager.getCurrentItem());
        // getItem(1) must return the fragment whose view the pager already created; a fragment
        // that was never attached would give a null getView().
        WebView shown = ((FragmentWebview) ((MyPagerAdapter) pager.getAdapter()).getItem(1)).getView().findViewById(R.id.fragment_webview);
        assertEquals("http://127.0.0.1/b", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void mainActivityStartsAndTheActivityStackFollowsIt() {
        // activityStack is static and the setUp activity may already be in it, so it is emptied to
        // compare it with only the activities started here.
        ActivityUtil.activityStack.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(main.get(), ActivityUtil.getCurrentActivity());
        assertTrue(main.get().getFlutterEngine() != null);
        // IS_NOT_ADD_ACTIVITY_LIST set to true keeps this second MainActivity out of the stack, so
        // the list still holds only the first one.
        Intent hidden = new Intent(activity, MainActivity.class).putExtra(ActivityUtil.IS_NOT_ADD_ACTIVITY_LIST, true);
        Robolectric.buildActivity(MainActivity.class, hidden).setup();
        assertEquals(Arrays.asList(main.get()), ActivityUtil.activityStack);
        // Destroying the tracked activity removes it, which leaves the stack empty.
        main.pause().stop().destroy();
        assertTrue(ActivityUtil.activityStack.isEmpty());
    }
}
