// Stand-in for the vachel image editor's PictureEditActivity (com.vachel.editor: not served by
// Maven Central). The real screen lets the user crop and draw; this one has no UI: it reads the
// image under the "image_uri" extra (a content:// or file:// Uri), saves it as a JPEG file in the
// app's cache dir (<cacheDir>/editor/) and returns that file's path under
// "result_image_save_path" with RESULT_OK; an unreadable image returns RESULT_CANCELED with no
// data. Under Robolectric, build it with the intent the app started
// (shadowOf(caller).getNextStartedActivityForResult()) and hand its result back with
// shadowOf(caller).receiveResult(..); a content Uri needs ShadowContentResolver.registerInputStream.
package com.vachel.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureEditActivity extends Activity {

    public static final String EXTRA_IMAGE_URI = "image_uri";
    public static final String EXTRA_IMAGE_SAVE_PATH = "result_image_save_path";

    private static final String TAG = "PictureEditActivity";
    /** Longest side kept when decoding, to bound memory. */
    private static final int MAX_SIDE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        String path = null;
        if (uri != null) {
            try {
                path = save(uri);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot edit " + uri, e);
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_SAVE_PATH, path));
        }
        finish();
    }

    private String save(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getCacheDir(), "editor");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                out.delete();
                return null;
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
