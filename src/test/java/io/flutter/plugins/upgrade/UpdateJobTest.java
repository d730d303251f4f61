/*
 * Runs the downloadupdate channel method end to end under Robolectric: the call shows an
 * UpdateDialog, its update button starts DownloadService, the service fetches the APK from a local
 * MockWebServer while the dialog shows progress, and a second click on the same button starts the
 * installer. Robolectric only records a started service, so each test builds and starts
 * DownloadService by hand, then polls with Dart.idle until the dialog changes. The last test
 * covers when an automatic check shows nothing.
 */
package io.flutter.plugins.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.owner.linghao.Dart;
import com.owner.linghao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Map;

import io.flutter.plugins.upgrade.dialog.UpdateDialog;
import io.flutter.plugins.upgrade.service.DownloadService;
import io.flutter.plugins.ui.MainFlutterActivity;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** downloadupdate: the update dialog, the APK download with progress, install, dismissal. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private MainFlutterActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    /**
     * Builds the argument map for version 2.0.0 and code 200; the force and auto-check flags are
     * passed as the strings "0" or "1", and the URL may be empty.
     */
    private static Map<String, Object> update(String url, String force, String autoCheck) {
        return Dart.args("appVersionName", "2.0.0", "appVersionCode", "200", "appUpdateMessage", "修复已知问题",
                "appUpdateUrl", url, "isForceUpdate", force, "isAutoCheck", autoCheck);
    }

    @Test
    public void updateDownloadsTheApkThenOffersInstall() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A 64 KiB body of zeros lets the progress bar reach 100 and gives a complete file to
            // install.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            Dart.call(activity, "downloadupdate", update(server.url("/app.apk").toString(), "0", "0"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());

            TextView button = dialog.findViewById(R.id.btn_update);
            button.performClick();
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            // The service is created and given startCommand by hand (flags 0, start id 1) with the
            // intent the dialog produced.
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            String install = activity.getString(R.string.click_hint);
            // Polls up to 250 rounds of Dart.idle(20) and stops as soon as the button shows the
            // install hint, because the download does not finish within the click.
            for (int i = 0; i < 250 && !install.contentEquals(button.getText()); i++) {
                Dart.idle(20);
            }
            assertEquals(install, button.getText().toString());
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progesss1)).getProgress());
            assertEquals("/app.apk", server.takeRequest().getPath());

            // Earlier started activities are cleared so the next one read is the intent from the
            // second click.
            shadowOf(activity.getApplication()).clearNextStartedActivities();
            button.performClick();
            Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The APK is handed over as a content URI from the app's FileProvider authority, not
            // as a file URI, with the package-archive MIME type.
            assertEquals("content", view.getData().getScheme());
            assertEquals("com.owner.linghao.fileProvider", view.getData().getAuthority());
            assertEquals("application/vnd.android.package-archive", view.getType());
        }
    }

    @Test
    public void failedDownloadBringsTheButtonsBack() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The server drops the connection in the middle of the body, so the download fails
            // after it has started.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                    .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            Dart.call(activity, "downloadupdate", update(server.url("/app.apk").toString(), "1", "0"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_update).performClick();
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            // Waits, up to 250 rounds, until any toast appears.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Dart.idle(20);
            }
            assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
            // After the failure the button row is visible again and the view with id full is gone,
            // so a retry is possible; this is checked with isForceUpdate "1".
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.butlayout).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.full).getVisibility());
        }
    }

    @Test
    public void cancelledAutoCheckWaitsADayAndEmptyUrlShowsNothing() {
        // An empty appUpdateUrl shows no UpdateDialog; getLatestDialog may be null here, which the
        // instanceof check also treats as not shown.
        Dart.call(activity, "downloadupdate", update("", "0", "1"));
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(before instanceof UpdateDialog && before.isShowing());

        Dart.call(activity, "downloadupdate", update("http://127.0.0.1/app.apk", "0", "1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // After the auto-check dialog was cancelled, another automatic check opens no new dialog:
        // the latest dialog is still the dismissed one.
        Dart.call(activity, "downloadupdate", update("http://127.0.0.1/app.apk", "0", "1"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // a manual check still shows it
        Dart.call(activity, "downloadupdate", update("http://127.0.0.1/app.apk", "0", "0"));
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
