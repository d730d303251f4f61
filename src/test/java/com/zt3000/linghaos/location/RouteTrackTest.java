/*
 * Tests the route-tracking screen that GaoDeMapViewTrack opens, with a MockWebServer standing in
 * for its backend. openRoute routes each request to a canned body by path prefix and passes the
 * server's URLs through the Dart call. It then builds GaodeRouteActivity from the intent the main
 * activity started. Once running, the screen fetches order, authorisation, compliance and track
 * data and fills its views and map. Because the responses arrive off the main thread, the tests
 * poll with until(). Other tests swap AsyncTask's executor for a paused one, which lets them step
 * through track parsing: map calls must wait for the UI thread, and nothing may be drawn after the
 * screen is destroyed. The rest cover the marker info window, the loading dialog shown and hidden
 * from a worker thread, and the bubble popup's side and toggling.
 */
package com.zt3000.linghaos.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.owner.linghao.Dart;
import com.zt3000.linghaos.location.gaoderouter.RouterClassifyUtils;
import com.zt3000.linghaos.location.widget.BubblePopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.flutter.plugins.ui.MainFlutterActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** GaoDeMapViewTrack (route screen, backend on MockWebServer) and the bubble popup. */
@RunWith(RobolectricTestRunner.class)
public class RouteTrackTest {
    /**
     * The success envelope shared by every body. Each constant appends its data and the closing
     * brace.
     */
    private static final String OK = "{\"code\":\"00000000\",\"data\":";
    /**
     * Supplies the header fields: start and end address, distance, transit time, plate, and a
     * single location source of type 4. The empty-list test strips that array out with a regex.
     */
    private static final String ORDER = OK + "{\"id\":\"9\",\"startProvince\":\"北京市\",\"startCity\":\"北京市\",\"startCounty\":\"东城区\","
            + "\"startAddr\":\"东长安街\",\"startLat\":\"39.908823\",\"startLng\":\"116.397470\",\"endProvince\":\"上海市\","
            + "\"endCity\":\"上海市\",\"endCounty\":\"闵行区\",\"endAddr\":\"申贵路\",\"endLat\":\"31.194062\",\"endLng\":\"121.320247\","
            + "\"distance\":\"1200\",\"transitTime\":\"2\",\"targetCreateTime\":\"2024-05-01 08:00:00\",\"carNum\":\"京A12345\","
            + "\"loadingDisTime\":\"2024-05-01 10:00:00\",\"unloadingDisTime\":\"2024-05-03 10:00:00\",\"driverMobile\":\"13800000000\","
            + "\"LocationSource\":[{\"source\":4,\"keyword\":\"13800000000\",\"startTime\":\"2024-05-01 10:00:00\",\"endTime\":\"\"}]}}";
    /**
     * authStatus 1 is shown as the authorised text.
     */
    private static final String AUTH = OK + "{\"id\":\"1\",\"authStatus\":1,\"effectiveTime\":\"2024-12-31\"}}";
    /**
     * Overall status 0 plus the rule text. A per-source result exists only for source 4, so source
     * 2 has none, and the screen shows that source as not compliant.
     */
    private static final String COMPLIANCE = OK + "{\"id\":\"c\",\"orderId\":\"9\",\"complianceStatus\":0,\"complianceStandardRuleDto\":"
            + "{\"loadingBeforeLocationTimeRange\":30,\"loadingAfterLocationTimeRange\":30,\"locationSourceList\":[2,4],"
            + "\"description\":\"装货前后30分钟内需有定位\"},\"orderSourceComplianceDtoList\":[{\"id\":\"s\",\"orderComplianceId\":\"c\","
            + "\"locationSource\":4,\"complianceStatus\":0,\"cityComplianceStatus\":0,\"rangeStatus\":0}]}}";
    /**
     * Three points for source 4 and two for source 2. The screen counts them as App(3个) and
     * LBS(2个).
     */
    private static final String TRACK = OK + "[{\"locationSource\":4,\"paths\":[" + point(39.9, 116.4) + "," + point(38, 117) + ","
            + point(36, 118) + "]},{\"locationSource\":2,\"paths\":[" + point(35, 118.5) + "," + point(33, 120) + "]}]}";

    /**
     * detailAddress is "点" followed by the latitude as Java prints a double. For example,
     * point(33, 120) gives "点33.0", which the info-window check expects.
     */
    private static String point(double lat, double lon) {
        return String.format("{\"detailAddress\":\"点%s\",\"gaodeLat\":\"%s\",\"gaodeLon\":\"%s\",\"loacteTime\":\"2024-05-02 09:00:00\"}", lat, lat, lon);
    }

    /**
     * Polls at most 250 times, calling Dart.idle(20) between checks. The final assertion fails the
     * test if the condition never held.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Dart.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<Marker> markers(AMap map) {
        return map.getMapScreenMarkers();
    }

    /**
     * Created only by openRoute. Tests that never call it leave it null, hence the null check in
     * stopServer.
     */
    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.shutdown();
    }

    /** Opens the track view of order 9 through Dart, the backend replying these bodies. */
    private ActivityController<GaodeRouteActivity> openRoute(String order, String compliance, String track, String recent) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching is by prefix, so query strings the screen adds do not matter. Any
                // unmatched path, the SMS one included, gets a success body whose message is later
                // shown as a toast.
                String path = request.getPath();
                String body = path.startsWith("/order") ? order : path.startsWith("/auth") ? AUTH
                        : path.startsWith("/compliance") ? compliance : path.startsWith("/track") ? track
                        : path.startsWith("/recent") ? recent : "{\"code\":\"00000000\",\"message\":\"短信已发送\"}";
                return new MockResponse().setBody(body);
            }
        });
        // Port 0 binds a free port on loopback, and server.url then builds URLs that point at it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        MainFlutterActivity main = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // Sets a clock offset of minus one hour. The signature loop later expects every request's
        // timestamp header to lag the device clock by that much.
        Dart.call(main, "calibrateDiffTime", Dart.args("diffTime", -3_600_000));
        Dart.call(main, "GaoDeMapViewTrack", Dart.args("type", "1", "token", "tok", "orderId", "9",
                "orderLocationUrl", server.url("/order").toString(), "phoneAuthorizationUrl", server.url("/auth").toString(),
                "positioningComplianceUrl", server.url("/compliance").toString(), "trajectoryTargetUrl", server.url("/track").toString(),
                "sendCodeAuthUrl", server.url("/sms").toString(), "recentLocationUrl", server.url("/recent").toString()));
        // The route screen is built from the intent the main activity started. setup() runs
        // create, start and resume, and the requests begin then.
        return Robolectric.buildActivity(GaodeRouteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void trackScreenShowsOrderAuthComplianceAndSources() throws Exception {
        GaodeRouteActivity route = openRoute(ORDER, COMPLIANCE, TRACK, "").get();
        View screen = route.getWindow().getDecorView();
        AMap map = ((MapView) route.findViewById(R.id.mapview)).getMap();

        // The App count appears only once the track response has been parsed, so it serves as the
        // sign that loading has finished.
        until(() -> text(screen, R.id.app_num).equals("App(3个)"));
        assertEquals("北京市北京市东城区东长安街", text(screen, R.id.loading_address));
        // A distance of 1200 is shown in kilometres, and a transitTime of 2 is shown in days.
        assertEquals("1200公里", text(screen, R.id.distance));
        assertEquals("2天", text(screen, R.id.duration));
        assertEquals("已授权", text(screen, R.id.auth_status));
        assertEquals("合规", text(screen, R.id.location_auth_status));
        assertEquals("规则：装货前后30分钟内需有定位", text(screen, R.id.ruleText));
        assertEquals("LBS(2个)", text(screen, R.id.lbs_num));
        // LBS has points and no per-source result: not compliant.
        ImageView lbsCompliance = route.findViewById(R.id.lbs_compliance);
        assertEquals(R.drawable.icon_buhegui_tip, shadowOf(lbsCompliance.getDrawable()).getCreatedFromResId());
        assertEquals(2, map.getCircles().size());
        assertEquals(5, markers(map).size()); // start, end and the three App points

        // Toggling LBS redraws the markers. Five becomes four: start, end and the two LBS points
        // in place of the three App points. The title check waits until the redraw has really
        // happened.
        route.findViewById(R.id.lbs_cb).performClick();
        until(() -> markers(map).size() == 4 && markers(map).get(2).getTitle().endsWith("/2"));

        // Lets the map settle before the marker position is projected to screen pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Marker lbs = markers(map).get(3);
        MapView mapView = route.findViewById(R.id.mapview);
        // Converts the marker's coordinates to pixels so that the down and up events land on the
        // marker and count as a tap.
        Point at = map.getProjection().toScreenLocation(lbs.getPosition());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        assertTrue(lbs.isInfoWindowShown());
        // The info window shows that point's detailAddress, and "点33.0" comes from point(33, 120).
        assertEquals("点33.0", text(mapView, R.id.address));
        assertEquals("LBS定位", text(mapView, R.id.location_type));
        assertEquals("京A12345", text(mapView, R.id.plate_num));

        // Goes to the unmatched SMS path, whose default body carries the message the toast must
        // show.
        route.findViewById(R.id.send_sms).performClick();
        until(() -> ShadowToast.showedCustomToast("短信已发送", R.id.tv_toast_message2));

        assertEquals(5, server.getRequestCount()); // order, auth, compliance, track, SMS
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (int i = server.getRequestCount(); i > 0; i--) {
            // Requests are taken in arrival order. Each must carry the token and a timestamp, and
            // a signature computed from that timestamp.
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            String when = request.getHeader("Terminal-Control-Tag-When");
            assertEquals("tok", request.getHeader("Authorization"));
            // The timestamp must be within one minute of device time minus the hour set through
            // calibrateDiffTime.
            assertTrue(Math.abs(Long.parseLong(when) - (System.currentTimeMillis() - 3_600_000)) < 60_000);
            // The expected signature is the MD5 of a fixed prefix, the timestamp and a fixed
            // suffix, in UTF-8, formatted as 32 uppercase hex digits. %032X restores the leading
            // zeros that BigInteger drops.
            String sign = String.format("%032X", new BigInteger(1, md5.digest(("DTNCAT" + when + "YOUR_SIGN_SALT").getBytes("UTF-8"))));
            assertEquals(sign, request.getHeader("Terminal-Control-Tag-Sign"));
        }
    }

    @Test
    public void emptySourceListsStillShowOrderComplianceAndTrack() throws Exception {
        // The lazy regex replaces the first array that starts with {"source" by [], which empties
        // the order's source list. The next line does the same to the per-source compliance list.
        String order = ORDER.replaceFirst("\\[\\{\"source.*?]", "[]");
        String compliance = COMPLIANCE.replaceFirst("\\[\\{\"id.*?]", "[]");
        View screen = openRoute(order, compliance, TRACK, "").get().getWindow().getDecorView();
        // The screen must still finish loading even though both lists are empty.
        until(() -> text(screen, R.id.app_num).equals("App(3个)"));
        assertEquals("北京市北京市东城区东长安街", text(screen, R.id.loading_address));
        assertEquals("合规", text(screen, R.id.location_auth_status));
    }

    @Test
    public void trackIsDrawnOnTheUiThreadAndDrawnSourcesStayShown() throws Exception {
        // A paused executor holds AsyncTask work until runAll is called, so the test can step
        // through each background phase in turn.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        GaodeRouteActivity route = openRoute(ORDER, COMPLIANCE, TRACK, "").get();
        AMap map = ((MapView) route.findViewById(R.id.mapview)).getMap();
        until(background::hasQueuedTasks); // the track is being parsed
        // The first run parses the track, idling delivers the result to the UI thread, and the
        // second run sorts the points.
        background.runAll();
        Dart.idle(0);
        background.runAll(); // sorting the points
        // The background work is done but only start and end are on the map. The App markers are
        // added only when the main looper runs.
        assertEquals(2, markers(map).size()); // start and end only: no map call off the UI thread
        Dart.idle(0);
        assertEquals(5, markers(map).size());

        // The track holds App points, then LBS points: drawing LBS too keeps App shown.
        boolean[] appShown = {false};
        // A restart of type 2 redraws the LBS source. The callback records whether App and LBS are
        // both reported as shown once the redraw finishes.
        RouterClassifyUtils.getInstance().setCallback(new RouterClassifyUtils.RouterClassifyCallback() {
            public void onMarkersNum(int zj, int lbs, int app, int other) { }
            public void onRestartFinish(int type, int zj, int lbs, int app, int other, boolean isShowZJ,
                                        boolean isShowLBS, boolean isShowAPP, boolean isShowOTHER) {
                appShown[0] = isShowAPP && isShowLBS;
            }
            public void onRemoveFinish(int type) { }
            public void onFailue() { }
        }).restart(2, "京A12345", "", "", 0, 0, 0, 0, map);
        background.runAll();
        // As before, the new markers wait for the UI thread. Only after idling does the count go
        // from 5 to 7, the two LBS points added next to the three App ones.
        assertEquals(5, markers(map).size());
        Dart.idle(0);
        assertEquals(7, markers(map).size());
        assertTrue(appShown[0]);
        background.shutdown();
    }

    @Test
    public void closingWhileTheTrackIsParsedDrawsNothing() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<GaodeRouteActivity> route = openRoute(ORDER, COMPLIANCE, TRACK, "");
        AMap map = ((MapView) route.get().findViewById(R.id.mapview)).getMap();
        until(background::hasQueuedTasks);
        // The screen is destroyed while parsing is still queued. The parsed result that arrives
        // afterwards must add nothing beyond start and end.
        route.pause().stop().destroy();
        background.runAll();
        Dart.idle(0);
        assertEquals(2, markers(map).size());
        background.shutdown();
    }

    @Test
    public void markerWithoutSnippetOpensAnEmptyWindow() {
        // Built without an intent or a backend, because only the info window is under test.
        GaodeRouteActivity route = Robolectric.buildActivity(GaodeRouteActivity.class).setup().get();
        MapView mapView = route.findViewById(R.id.mapview);
        // The title follows the same "index/total" form as track markers, but no snippet is set.
        // The window must still open, with an empty address.
        Marker marker = mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(39.9, 116.4)).title("0/1"));
        marker.showInfoWindow();
        assertTrue(marker.isInfoWindowShown());
        assertEquals("", text(mapView, R.id.address));
    }

    @Test
    public void loadingShownThenHiddenFromAWorkerIsGone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Show and hide are both called from a non-UI thread. After idling, the dialog must exist
        // but be hidden, which means the hide took effect after the show.
        Thread worker = new Thread(() -> {
            ToastUtills.INSTANCE.showLoading(activity, true, "");
            ToastUtills.INSTANCE.hintLoading();
        });
        worker.start();
        worker.join();
        Dart.idle(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && !loading.isShowing());
    }

    @Test
    public void bubbleTogglesAtTheGivenSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // A 200×100 anchor centred in the root. The idle below lays it out so that
        // getLocationOnScreen returns real coordinates.
        root.addView(anchor, new FrameLayout.LayoutParams(200, 100, Gravity.CENTER));
        activity.setContentView(root);
        Dart.idle(0);
        BubblePopupWindow bubble = new BubblePopupWindow(activity);
        TextView tip = new TextView(activity);
        tip.setText("tip");
        bubble.setBubbleView(tip);

        // Shown above the anchor: padding goes to the bottom for the leg, and the window's y is
        // the anchor's top minus the bubble's measured height.
        bubble.show(anchor, Gravity.TOP, 20);
        assertTrue(bubble.isShowing());
        View content = bubble.getContentView();
        assertTrue(content.getPaddingBottom() > 0 && content.getPaddingTop() == 0); // leg points down at the anchor
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        assertEquals(location[1] - bubble.getMeasureHeight(), params.y);

        // Calling show again while the bubble is showing closes it.
        bubble.show(anchor, Gravity.TOP, 20);
        assertFalse(bubble.isShowing());
    }
}
