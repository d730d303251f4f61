/*
 * Checks TacksCameraActivity's hand-off chain and BitmapClipUtils' crop sizes under Robolectric.
 * The activity test plays the caller, the screen and CameraActivity's result in turn.
 */
package com.pelmeria.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** TacksCameraActivity and BitmapClipUtils. */
@RunWith(RobolectricTestRunner.class)
public class CameraToolsTest {

    @Test
    public void tacksCamera_idCardOpensCameraActivity() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The outer start uses request code 8000, and StartRequestCode.ID_CARD is passed on to the
        // inner CameraActivity start.
        TacksCameraActivity.start(caller, StartRequestCode.ID_CARD, false, true, 1);
        IntentForResult tacks = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(8000, tacks.requestCode);

        // The screen is built from the intent it was started with, so it reads the same extras and
        // starts CameraActivity during setup.
        TacksCameraActivity screen = Robolectric.buildActivity(TacksCameraActivity.class, tacks.intent).setup().get();
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(StartRequestCode.ID_CARD, camera.requestCode);
        // For this call, the intent to CameraActivity asks for cropping through isCrop.
        assertTrue(camera.intent.getBooleanExtra("isCrop", false));

        // CameraActivity's image path is passed back to the caller under RESULT_DATA, and the
        // screen finishes.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.IMAGE_PATH, "/cache/id.jpg"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("/cache/id.jpg", shadowOf(screen).getResultIntent().getStringExtra(TacksCameraActivity.RESULT_DATA));
    }

    @Test
    public void bitmapClip_cropsStayInsideTheBitmap() {
        // A crop from x 80 with width 50 on a bitmap 100 wide is cut to 100 - 80 = 20. Height 80
        // from y 10 on 60 rows is cut to 60 - 10 = 50.
        Bitmap edge = BitmapClipUtils.cropBitmapCustom(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 80, 10, 50, 80);
        assertEquals(20, edge.getWidth());
        assertEquals(50, edge.getHeight());

        // Portrait photos are cut from the horizontal middle: 1080x1920 -> 822x700 from x 60.
        Bitmap portrait = BitmapClipUtils.clipBitmapRect(Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565));
        assertEquals(822, portrait.getWidth());
        assertEquals(700, portrait.getHeight());
        // A narrower, shorter portrait photo: the band stays inside it, 600x1280 -> 462x700.
        Bitmap small = BitmapClipUtils.clipBitmapRect(Bitmap.createBitmap(600, 1280, Bitmap.Config.RGB_565));
        assertEquals(462, small.getWidth());
        assertEquals(700, small.getHeight());
    }
}
