/*
 * Drives the location plugin's GaoDeMap, Distance and SearchAddress methods through a real
 * MainFlutterActivity under Robolectric and checks what each one replies to Dart. GaoDeMap does
 * not reply right away. It starts the picker for a result, and the test builds GaodeMapActivity
 * from that recorded intent. The test then hands the picker's result back with receiveResult, and
 * only that step produces dart.reply(). Distance and SearchAddress reply on their own, so those
 * tests read the reply straight after the call. After each UI action the main looper is advanced
 * so that posted work finishes before the next assertion.
 */
package com.zt3000.linghaos.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.hjq.permissions.PermissionFragment;
import com.owner.linghao.Dart;
import com.pelmeria.camera.StartRequestCode;
import com.zt3000.linghaos.location.permission.PermissionExplainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import io.flutter.plugins.ui.MainFlutterActivity;

/** GaoDeMap (pick a place), Distance and SearchAddress through MainFlutterActivity. */
@RunWith(RobolectricTestRunner.class)
public class GaoDeMapTest {
    /**
     * The permission whose rationale flag and denial are simulated. The fine permission is only
     * ever granted.
     */
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * The Robolectric application shared by every test. Its shadow holds the granted permissions
     * and the location manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainFlutterActivity main;
    /**
     * Set by openMap so that a test can read the reply once the picker's result has been
     * delivered.
     */
    private Dart dart;

    @Before
    public void setUp() {
        // Clears any explanation dialog still held by the process-wide helper, so that
        // getLatestDialog in a test cannot pick up one left by an earlier test.
        PermissionExplainUtils.getExplainUtils().dismissDialog();
        // setup() runs create, start and resume, so the activity can start the picker and later
        // receive its result.
        main = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    /**
     * Runs main-looper tasks that fall due within the next 100 ms of fake time, so results posted
     * after typing or clicking are in place before the assertions.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Grants both location permissions first so that no explanation dialog appears. Returns the
     * start request the main activity recorded, and fails if its request code is not
     * START_LOCAL_MAP.
     */
    private IntentForResult openMap(String buttonName) {
        shadowOf(app).grantPermissions(COARSE, Manifest.permission.ACCESS_FINE_LOCATION);
        dart = Dart.call(main, "GaoDeMap", Dart.args("buttonName", buttonName));
        Dart.idle(0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StartRequestCode.START_LOCAL_MAP, started.requestCode);
        return started;
    }

    @Test
    public void pickedPlaceIsReplied() {
        // The fix becomes the GPS provider's last known location. The map's camera target and the
        // first screen marker are then checked against it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.908823);
        fix.setLongitude(116.397470);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // This button name selects the loading-place hint that is asserted below.
        IntentForResult started = openMap("设为发货地点");
        GaoDeMapActivity map = Robolectric.buildActivity(GaoDeMapActivity.class, started.intent).setup().get();
        frames();

        AMap aMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        assertEquals(39.908823, aMap.getCameraPosition().target.latitude, 1e-6);
        View mark = aMap.getMapScreenMarkers().get(0).getIconView();
        assertEquals("东长安街天安门", ((TextView) mark.findViewById(R.id.mark_title)).getText().toString());

        EditText search = map.findViewById(R.id.edit_search);
        assertEquals("在哪儿装货", search.getHint().toString());
        // Setting the text triggers the search, and its results are shown only after frames().
        search.setText("北京");
        frames();
        RecyclerView list = map.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Tips first (district only), then this city's POIs (full address).
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 2 is the first POI after the two tips, so it carries the full address form.
        View poi = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("北京市北京市丰台区永外大街", ((TextView) poi.findViewById(R.id.addreinfo)).getText().toString());
        // Clicking selects this POI, so submit then finishes with RESULT_OK and that place in the
        // result intent.
        poi.performClick();
        frames();
        map.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The result has to be delivered by hand to the recorded request. The Dart reply exists
        // only after this step.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        JSONObject reply = JSON.parseObject((String) dart.reply());
        // resultCode "1" marks a picked place. The keys are read exactly as the reply spells them.
        assertEquals("1", reply.getString("resultCode"));
        assertEquals("丰台区", reply.getString("distruct"));
        assertEquals("右安门街道北京南站", reply.getString("address"));
        assertEquals("永外大街", reply.getString("street"));
        assertEquals("北京市北京市丰台区", reply.getString("info"));
        assertEquals("110106", reply.getString("adCode"));
        assertEquals(39.865195, reply.getDoubleValue("lat"), 1e-6);
        assertEquals(116.378545, reply.getDoubleValue("lonte"), 1e-6);
    }

    @Test
    public void emptyTipsEmptyTheShownList() {
        // A receiving-place button name would do equally well here. Only the list behaviour is
        // checked.
        IntentForResult started = openMap("设为发货地点");
        GaoDeMapActivity map = Robolectric.buildActivity(GaoDeMapActivity.class, started.intent).setup().get();
        ((EditText) map.findViewById(R.id.edit_search)).setText("北京");
        frames();
        RecyclerView list = map.findViewById(R.id.listview);
        assertEquals(4, list.getChildCount());
        // The empty tip list is passed straight to the callback with the code 1000, and the four
        // rows shown before must go rather than stay stale.
        map.onGetInputtips(new ArrayList<>(), 1000);
        frames();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void backingOutRepliesCancel() {
        IntentForResult started = openMap("设为收货地点");
        GaoDeMapActivity map = Robolectric.buildActivity(GaoDeMapActivity.class, started.intent).setup().get();
        map.findViewById(R.id.leftback).performClick();
        assertTrue(map.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("{\"resultCode\":\"0\"}", dart.reply());
    }

    @Test
    public void deniedLocationRepliesMinus2ForGoodElseMinus3() {
        // Two rounds: with no rationale the reply is "-2", and with rationale (the user may still
        // be asked again) it is "-3".
        for (boolean mayAskAgain : new boolean[]{false, true}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, mayAskAgain);
            // A local Dart handle, separate from the field, so that each round reads its own
            // reply.
            Dart dart = Dart.call(main, "GaoDeMap", Dart.args("buttonName", "x"));
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.location_permission_title),
                    ((TextView) tip.findViewById(R.id.tv_ui_title)).getText().toString());
            // Confirming the explanation dialog is what adds the permission fragment that asks for
            // the permission.
            tip.findViewById(R.id.tv_ui_confirm).performClick();
            // The fragment is found by its tag and answered with the request code stored in its
            // arguments, the way a system callback would deliver the denial.
            PermissionFragment asking = (PermissionFragment) main.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
            asking.onRequestPermissionsResult(asking.getArguments().getInt(PermissionFragment.KEY_REQUEST_CODE),
                    new String[]{COARSE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(mayAskAgain ? "{\"resultCode\":\"-3\"}" : "{\"resultCode\":\"-2\"}", dart.reply());
            // By the time the reply arrives the explanation dialog must be closed.
            assertTrue(!tip.isShowing());
            // Flushes queued work so that the second round starts from an idle looper.
            Dart.idle(0);
        }
    }

    @Test
    public void distanceInMetresOrZero() {
        // The straight-line distance between these two points falls between 1,000 and 1,100 km,
        // and the reply is in metres, as the range checks below show.
        Object beijingShanghai = Dart.args("strLat", "39.908823", "strLon", "116.397470", "endLat", "31.194062", "endLon", "121.320247");
        double metres = Double.parseDouble((String) Dart.call(main, "Distance", beijingShanghai).reply());
        assertTrue(metres > 1_000_000 && metres < 1_100_000);
        // Two lookups at once: each gets its own distance.
        Dart far = Dart.call(main, "Distance", beijingShanghai);
        Dart near = Dart.call(main, "Distance", Dart.args("strLat", "39.908823", "strLon", "116.397470", "endLat", "39.865195", "endLon", "116.378545"));
        assertTrue(Double.parseDouble((String) near.reply()) < 10_000);
        assertEquals(metres, Double.parseDouble((String) far.reply()), 1e-6);
        assertEquals(1, near.replies.size());
        // A latitude that cannot be parsed gives the reply "0" instead of an error.
        Object bad = Dart.args("strLat", "north", "strLon", "116.397470", "endLat", "31.194062", "endLon", "121.320247");
        assertEquals("0", Dart.call(main, "Distance", bad).reply());
    }

    @Test
    public void searchAddressListsPoisThenTips() {
        // POIs come first, with a title and the full address. Tips follow from index 2, with a
        // district-level address and coordinates.
        JSONArray found = JSON.parseArray((String) Dart.call(main, "SearchAddress", Dart.args("text", "北京")).reply());
        assertEquals(4, found.size());
        assertEquals("北京南站", found.getJSONObject(0).getString("title"));
        assertEquals("北京市北京市丰台区永外大街", found.getJSONObject(0).getString("allAddress"));
        assertEquals("北京市丰台区", found.getJSONObject(2).getString("allAddress"));
        assertEquals(39.865195, found.getJSONObject(2).getDoubleValue("latitude"), 1e-6);
        // Empty search text gives the literal string "null" as the reply.
        assertEquals("null", Dart.call(main, "SearchAddress", Dart.args("text", "")).reply());
    }
}
