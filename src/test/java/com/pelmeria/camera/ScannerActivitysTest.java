/*
 * Runs the scanning channel method end to end. With camera permission already granted,
 * MainFlutterActivity starts ScannerActivitys, which opens ScanKitActivity for a result. The text
 * of the scanned HmsScan then reaches Dart as the reply, and the scanner finishes.
 */
package com.pelmeria.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.owner.linghao.Dart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import io.flutter.plugins.ui.MainFlutterActivity;

/** scanning: camera granted, ScannerActivitys runs the scan, the text reaches Dart. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivitysTest {

    @Test
    public void scanning_resultReachesDart() {
        // Granting the camera permission up front keeps a permission prompt from halting the flow
        // before the scanner starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainFlutterActivity main = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();

        Dart dart = Dart.call(main, "scanning", null);
        // Draining the main looper once lets work posted by the call run before the started
        // activity is read.
        Dart.idle(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivitys.class.getName(), open.getComponent().getClassName());
        ScannerActivitys scanner = Robolectric.buildActivity(ScannerActivitys.class, open).setup().get();
        IntentForResult scan = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan comes back under the SCAN_RESULT extra, the same key ScanKit uses for its
        // result.
        shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("abc")));

        assertEquals("abc", dart.reply());
        assertTrue(scanner.isFinishing());
    }
}
