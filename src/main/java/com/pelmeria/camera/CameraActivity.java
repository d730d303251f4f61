/*
 * Takes a document photo with the system camera app and returns the file path to the caller.
 * startMe puts the crop flag and the two ratio values into the launch Intent. onCreate makes a
 * fresh file under the cache dir, shares it through FileProvider and starts the camera.
 * onActivityResult checks the camera's answer and the file, crops the file in place if asked, and
 * finishes with the path. photoPath is the shared state: onCreate sets it, onSaveInstanceState
 * saves it, and a recreated screen reads it back, so the result still names the right file.
 */
package com.pelmeria.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelmeria.camera.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件拍照：交给系统相机拍照，写入应用缓存目录的文件，按比例裁剪后把文件路径以 imagePath 返回。
 * 取消拍照时返回 RESULT_CANCELED，不带数据。
 */
public class CameraActivity extends Activity {

    /**
     * 蒙层类型（证件轮廓）。系统相机不画蒙层，这里只用于区分调用场景。
     */
    public enum MongolianLayerType {
        IDCARD_POSITIVE,//身份证正面
        IDCARD_NEGATIVE,//身份证反面
        OTHER_BANK_CARD,//其他卡片/营业执照
        BANK_CARD//银行卡
    }

    /**
     * Result extra key the caller reads the photo path under.
     */
    public static final String IMAGE_PATH = "imagePath";
    private static final String EXTRA_IS_CROP = "isCrop";
    private static final String EXTRA_HORIZONTAL_RATIO = "horizontalRatio";
    private static final String EXTRA_VERTICAL_RATIO = "verticalRatio";
    private static final String STATE_PHOTO_PATH = "photoPath";
    /**
     * Checked in onActivityResult, so results for any other request code are ignored.
     */
    private static final int REQUEST_SYSTEM_CAMERA = 1;

    /**
     * The file the system camera writes into; kept across a recreation of this screen.
     */
    private String photoPath;

    /**
     * Opens this screen for requestCode; the caller gets imagePath in its onActivityResult.
     */
    public static void startMe(Activity activity, int requestCode, MongolianLayerType layerType, boolean isCrop, int horizontalRatio, int verticalRatio) {
        // Only the crop flag and the ratios travel in the Intent; onActivityResult reads them back
        // through getIntent().
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_IS_CROP, isCrop);
        intent.putExtra(EXTRA_HORIZONTAL_RATIO, horizontalRatio);
        intent.putExtra(EXTRA_VERTICAL_RATIO, verticalRatio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera has already been launched, so only the path is restored.
        // Starting the camera again here would open a second capture into a new file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        File dir = new File(getCacheDir(), "camera");
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The millisecond time stamp gives each capture its own file, e.g. IMG_<millis>.jpg.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        // Shared through the app's FileProvider (res/xml/file_paths.xml covers the cache dir).
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image to this Uri instead of returning
        // a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write through the content Uri; without them it cannot
        // reach this app's cache.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_SYSTEM_CAMERA);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("CameraActivity", "没有可用的相机 : " + e.getMessage());
            // With no camera app, the caller gets RESULT_CANCELED, the same as when the user
            // cancels.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the path survives process death while the camera app is in front.
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // File.length() is 0 for a missing file too, so this check covers both a missing photo and
        // an empty one.
        File photo = new File(photoPath);
        if (photo.length() == 0) {
            // The camera said OK but wrote nothing: the caller gets data without a path.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        Intent intent = getIntent();
        // The ratios default to 0 when not passed, and crop treats 0 as no crop.
        if (intent.getBooleanExtra(EXTRA_IS_CROP, false)) {
            crop(photo, intent.getIntExtra(EXTRA_HORIZONTAL_RATIO, 0), intent.getIntExtra(EXTRA_VERTICAL_RATIO, 0));
        }
        // The path is returned even when crop skipped its work; the file then holds the photo as
        // taken.
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, photoPath));
        finish();
    }

    /**
     * Cuts the largest centred horizontalRatio:verticalRatio rectangle out of the photo and
     * writes it back to the same file. A 0 ratio leaves the photo as taken.
     */
    private void crop(File photo, int horizontalRatio, int verticalRatio) {
        if (horizontalRatio <= 0 || verticalRatio <= 0) {
            return;
        }
        // decodeFile returns null when the file is not a decodable image; the photo then stays as
        // taken.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        // First fit the full width; long arithmetic keeps width * ratio from overflowing int.
        // Example: a 4000x3000 photo at ratio 16:9 gives height 4000*9/16 = 2250, which fits, so
        // the crop is 4000x2250 starting 375 px from the top.
        int cropHeight = (int) ((long) width * verticalRatio / horizontalRatio);
        // Too tall for the photo, so fit the full height instead. Example: a 4000x3000 photo at
        // ratio 1:1 gives 4000 > 3000, so the crop is 3000x3000 starting 500 px from the left.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * horizontalRatio / verticalRatio);
        }
        Bitmap cropped = BitmapClipUtils.cropBitmapCustom(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // This overwrites the original file, so the returned path points to the cropped JPEG at
        // quality 90.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("CameraActivity", "裁剪保存失败 : " + e.getMessage());
        }
        cropped.recycle();
    }
}
