/*
 * Launches CameraActivity for an ID card front, ID card back or business license and passes the
 * captured image path back to its own caller. start stores the settings in static fields and opens
 * this activity for result; onCreate reads them to choose the mask and crop ratio, and
 * onActivityResult forwards CameraActivity's path and closes.
 */
package com.pelmeria.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmeria.camera.utils.StringUtils;

/**
 * 需要拍照的界面进行该拍照的类型拍照,如果单纯拍照，直接调用CameraActivity即可
 * 例如点击身份证，进来进行相机的配置，再跳转到CameraActivity中
 */
public class TacksCameraActivity extends Activity {
    /**
     * 相机结果回调数据标识
     */
    public static final String RESULT_DATA = "camera_result";

    /**
     * Static so start can set it before the activity exists; each start call overwrites it.
     */
    private static int requestCode;
    private static boolean isCrop = false;
    private static boolean isCamera = true;
    private static int MAXSIZE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tacks_camera);
        /**
         当isCamera为true时，直接进入到摄像头界面
         requestCode，10000为身份证正面/10001为身份证反面/10002为营业执照
         horizontalRatio ：切图宽度
         verticalRatio：切图高度
         */
        if (isCamera) {
            // Only these three codes launch the camera; any other code, or isCamera false, starts
            // nothing here.
            switch (requestCode) {
                case StartRequestCode.ID_CARD:
                    CameraActivity.startMe(this, StartRequestCode.ID_CARD, CameraActivity.MongolianLayerType.IDCARD_POSITIVE, true, 16, 9);
                    break;
                case StartRequestCode.ID_CARD_BACK:
                    CameraActivity.startMe(this, StartRequestCode.ID_CARD_BACK, CameraActivity.MongolianLayerType.IDCARD_NEGATIVE, false, 16, 9);
                    break;
                case StartRequestCode.BUSINESS_LICENSE:
                    CameraActivity.startMe(this, StartRequestCode.BUSINESS_LICENSE, CameraActivity.MongolianLayerType.OTHER_BANK_CARD, true, 20, 27);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent gives a null path instead of calling getStringExtra on null.
        String imagePath = data == null ? null : data.getStringExtra(CameraActivity.IMAGE_PATH);
        if (resultCode == RESULT_OK && !StringUtils.isEmpty(imagePath)) {
            // A non-empty path is forwarded under RESULT_DATA with RESULT_OK; every other outcome
            // sends RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra(RESULT_DATA, imagePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public static void start(Activity mContext, int identity, boolean isCrop, boolean isCamera, int MAXSIZE) {
        requestCode = identity;
        TacksCameraActivity.isCrop = isCrop;
        TacksCameraActivity.isCamera = isCamera;
        TacksCameraActivity.MAXSIZE = MAXSIZE;
        Intent intent = new Intent(mContext, TacksCameraActivity.class);
        // Callers receive the outcome in onActivityResult with request code 8000, not the identity
        // code.
        mContext.startActivityForResult(intent, 8000);
    }
}
