/*
 * Routes image requests to three screens: document photos go to CameraActivity with a layer type
 * picked by request code, album picks go through EasyPhotos using a Glide image engine, and
 * editing opens PictureEditActivity asking for an immediate crop. Each path starts an activity for
 * result with the caller's request code, so the outcome comes back to the calling Activity's
 * onActivityResult. One lazily created instance is shared through getManager.
 */
package com.pelmeria.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huantansheng.easyphotos.EasyPhotos;
import com.pelmeria.camera.utils.GlideEngine;
import com.vachel.editor.PictureEditActivity;

/**
 * 拍照服务管理
 */
public class CameraManager {

    /**
     * Created on the first getManager call and returned on every later call.
     */
    private static CameraManager manager;

    public static CameraManager getManager() {
        if (manager == null) {
            manager = new CameraManager();
        }
        return manager;
    }

    /**
     * 启动证件拍照
     *
     * @param activity 调用此功能页面的Activity
     */
    public void startPapersCamera(Activity activity, int requestCode, boolean isCrop) {
        // The request code picks both the layer type and the crop arguments. The two card cases
        // always pass true for crop and ignore isCrop. Any unknown code gets crop off and zeros
        // for the last two arguments.
        switch (requestCode) {
            case StartRequestCode.ID_CARD://身份证正面
                CameraActivity.startMe(activity, requestCode, CameraActivity.MongolianLayerType.IDCARD_POSITIVE,
                        isCrop, 16, 9);
                break;
            case StartRequestCode.ID_CARD_BACK://身份证反面
                CameraActivity.startMe(activity, requestCode, CameraActivity.MongolianLayerType.IDCARD_NEGATIVE,
                        isCrop, 16, 9);
                break;
            case StartRequestCode.BUSINESS_LICENSE://银行卡正面
                CameraActivity.startMe(activity, requestCode, CameraActivity.MongolianLayerType.OTHER_BANK_CARD,
                        true, 7, 10);
                break;
            case StartRequestCode.BANCK_CAMERA:
                CameraActivity.startMe(activity, requestCode, CameraActivity.MongolianLayerType.BANK_CARD, true, 7, 10);
                break;
            default:
                CameraActivity.startMe(activity, requestCode, CameraActivity.MongolianLayerType.OTHER_BANK_CARD,
                        false, 0, 0);
                break;
        }

    }

    /**
     * 启动相册
     *
     * @param activity 调用此功能页面的Activity
     */
    public void startPhotoAlbum(Activity activity, int requestCode, boolean isCrop, int count) {
        //相册模式
        EasyPhotos.createAlbum(
                activity,
                false,//true：显示相机入口；false：不显示相机入口
                GlideEngine.getInstance())//传入自己实现的ImageEngine
                .setCount(count)//相册模式最多选择数量
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(requestCode);//结果监听

    }

    /**
     * 编辑图片
     *
     * @param mActivity 调用此功能页面的Activity
     */
    public void crop(Activity mActivity, int requestCode, Uri uri) {
        Intent intent = new Intent(mActivity, PictureEditActivity.class);
        intent.putExtra("image_uri", uri);
        intent.putExtra("is_need_immediately_crop", true);
        mActivity.startActivityForResult(intent, requestCode);
    }


}
