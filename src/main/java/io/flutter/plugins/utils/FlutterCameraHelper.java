/*
 * Routes Flutter camera and album requests to CameraManager by the "type" argument, then uploads
 * the resulting images through OssManagerHelper and answers the Flutter result. opeanCamera only
 * starts a capture or album screen with a StartRequestCode and sends no reply when that succeeds.
 * upLoadOss is given the image paths and that code as instruct, and the code groups declared below
 * decide the reply: the first uploaded path goes on to OCR through BaiduocrHttp, every path is
 * returned as a list, or a single path is returned. Replies built by callBackSucess and
 * callBackError are posted on the caller's Handler. callBackError reads the static _type that the
 * latest opeanCamera call set, because upLoadOss keeps its own local _type.
 */
package io.flutter.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelmeria.camera.CameraManager;
import com.pelmeria.camera.StartRequestCode;
import com.pelmeria.camera.oss.BaiduocrHttp;
import com.pelmeria.camera.oss.OSSDatabean;
import com.pelmeria.camera.oss.http.OCRBean;
import com.pelmeria.camera.osshelper.OSSKeys;
import com.pelmeria.camera.osshelper.OssManagerHelper;
import com.pelmeria.camera.utils.StringUtils;
import com.zt3000.linghaos.location.StringUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:拍照辅助类
 */
public class FlutterCameraHelper {
    /**
     * Log tag for most lines here; the callbacks and callBackError log under "oss" and "TAG"
     * instead.
     */
    public static final String TAG = "FlutterCameraHelper";

    /**
     * Camera-screen request codes, the same set that the camera branch of opeanCamera passes to
     * startPapersCamera.
     */
    public static int[] flutterAllCameraInstruct = new int[]{StartRequestCode.ID_CARD, StartRequestCode.ID_CARD_BACK,
            StartRequestCode.BUSINESS_LICENSE, StartRequestCode.POWER_ATTORNEY_CAMERA, StartRequestCode.BANCK_CAMERA, StartRequestCode.ORDER_CAMERA, StartRequestCode.MAKE_INVOICE};

    /**
     * Album-side request codes, the _P variants of the document and order codes plus
     * COMMON_CAMERA_P.
     */
    public static int[] flutterAllAlbumInstruct = new int[]{StartRequestCode.ID_CARD_P, StartRequestCode.ID_CARD_BACK_P,
            StartRequestCode.BUSINESS_LICENSE_P, StartRequestCode.COMMON_CAMERA_P, StartRequestCode.BANCK_ALBUM_P, StartRequestCode.POWER_ATTORNEY_P, StartRequestCode.ORDER_ALBUM_P, StartRequestCode.MAKE_INVOICE_P};

    /**
     * In upLoadOss an instruct in this group, or in ocrAlbumCrop, sends the first uploaded path to
     * OCR. POWER_ATTORNEY_CAMERA, ORDER_CAMERA and MAKE_INVOICE are not in it.
     */
    public static int[] ocrCameraInstruct = new int[]{StartRequestCode.ID_CARD, StartRequestCode.ID_CARD_BACK, StartRequestCode.BUSINESS_LICENSE, StartRequestCode.BANCK_CAMERA};

    /**
     * Album codes for ID card sides, business license, bank card and invoice; their _C
     * counterparts are listed in ocrAlbumCrop and singleCropnoocrgroup.
     */
    public static int[] ocrAlbumNeedCrop = new int[]{StartRequestCode.ID_CARD_P, StartRequestCode.ID_CARD_BACK_P, StartRequestCode.BUSINESS_LICENSE_P,
            StartRequestCode.BANCK_ALBUM_P, StartRequestCode.MAKE_INVOICE_P};

    /**
     * _C codes that upLoadOss treats like ocrCameraInstruct: the first uploaded path goes to OCR.
     */
    public static int[] ocrAlbumCrop = new int[]{StartRequestCode.ID_CARD_C, StartRequestCode.ID_CARD_BACK_C,
            StartRequestCode.BUSINESS_LICENSE_C, StartRequestCode.BANCK_ALBUM_C};

    /**
     * Order codes, camera and multi-pick album, for which upLoadOss returns every uploaded path as
     * a list without OCR.
     */
    public static int[] orderGrop = new int[]{StartRequestCode.ORDER_CAMERA, StartRequestCode.ORDER_ALBUM_P};

    /**
     * Code whose single uploaded path is returned without OCR; the final else in upLoadOss gives
     * the same reply to codes in no group.
     */
    public static int[] singleCropnoocrgroup = new int[]{StartRequestCode.MAKE_INVOICE_C};

    /**
     * Shared across calls: set by opeanCamera and read by callBackError only when its posted
     * Runnable runs, so a newer opeanCamera call decides how an older error is answered.
     */
    private static String _type;

    /**
     * Chooses between the startPapersCamera screens and the startPhotoAlbum pickers in
     * opeanCamera.
     */
    public enum CameraHelperType {CAMERA, PHOTO_ALBUM}

    /**
     * 调用拍照功能
     *
     * @param activityContext       第一位参数  当前content
     * @param cameraHelperType      第二位参数 拍照或者相册
     * @param flutterResultsCallback 回调给flutter数据
     */
    public static void opeanCamera(Activity activityContext, CameraHelperType cameraHelperType, MethodCall flutterArgumentParams, final MethodChannel.Result flutterResultsCallback, final Handler mHandler) {
        // Reset before the argument is read, so an exception while reading leaves callBackError
        // seeing "" rather than the previous request's type.
        _type = "";
        try {
            _type = StringUtils.getValue(flutterArgumentParams.argument("type"));
            Log.d(TAG, "您开启了  " + cameraHelperType);
            // A type that matches no case starts nothing and sends no reply, because no default
            // branch exists in either switch.
            if (cameraHelperType == CameraHelperType.CAMERA) {
                //路由处理，根据key开启不同的页面
                switch (_type) {
                    case "身份证正面":
                    case "身份证正面1":
                        // The boolean is true only for the two ID card sides and the business
                        // license in the camera branch.
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.ID_CARD, true);
                        break;
                    case "身份证背面":
                    case "身份证背面1":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.ID_CARD_BACK, true);
                        break;
                    case "营业执照":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.BUSINESS_LICENSE, true);
                        break;
                    case "银行卡":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.BANCK_CAMERA, false);
                        break;
                    case "授权委托书":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.POWER_ATTORNEY_CAMERA, false);
                        break;
                    case "评价":
                    case "订单回单":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.ORDER_CAMERA, false);
                        break;
                    case "开票附件":
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.MAKE_INVOICE, false);
                        break;
                }
            } else {
                switch (_type) {
                    case "身份证正面":
                    case "身份证正面1":
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.ID_CARD_P, true, 1);
                        break;
                    case "身份证背面":
                    case "身份证背面1":
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.ID_CARD_BACK_P, true, 1);
                        break;
                    case "营业执照":
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.BUSINESS_LICENSE_P, false, 1);
                        break;
                    case "银行卡":
                        // In album mode "银行卡" still calls startPapersCamera with BANCK_CAMERA, so
                        // it opens the same camera screen as the camera branch.
                        CameraManager.getManager().startPapersCamera(activityContext, StartRequestCode.BANCK_CAMERA, false);
                        break;
                    case "授权委托书":
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.POWER_ATTORNEY_P, false, 1);
                        break;
                    case "评价":
                    case "订单回单":
                        // photoNum 0 becomes 1, and photoNum 3 allows up to 3 picks. A missing
                        // photoNum unboxes null and throws NullPointerException, which the catch
                        // below answers; for "订单回单" that reply is success(null).
                        int _max = ((Integer) flutterArgumentParams.argument("photoNum")) == 0 ? 1 : (Integer) flutterArgumentParams.argument("photoNum");
                        //订单回单多选
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.ORDER_ALBUM_P, false, _max);
                        break;
                    case "开票附件":
                        CameraManager.getManager().startPhotoAlbum(activityContext, StartRequestCode.MAKE_INVOICE_P, false, 1);
                        break;
                }
            }
        } catch (Exception e) {
            // This is the only reply opeanCamera sends. A screen that opened normally leaves the
            // answer to upLoadOss.
            callBackError(flutterResultsCallback, mHandler);
        }
    }


    /**
     * 开始上传阿里云，根据Api接口上传，上传完成后获取数据在回调给flutter
     *
     * @param activityContext       第一位参数  当前content
     * @param flutterArgumentParams  第二位参数 flutter传递过去的type类型
     * @param flutterResultsCallback 回调给flutter数据
     * @param imagePath              第四位参数：问返回的裁剪地址
     * @param mHandler               第五位参数：隐士数据
     * @param instruct               第六位参数：回调的指令码
     */
    public static void upLoadOss(final Context activityContext, MethodCall flutterArgumentParams, final MethodChannel.Result flutterResultsCallback, List<String> imagePath, final Handler mHandler, final int instruct) {
        try {
            final String _ocrUrl = StringUtils.getValue(flutterArgumentParams.argument("ocrUrl"));//需要处理的时url
            final String _ossUrl = StringUtils.getValue(flutterArgumentParams.argument("ossUrl"));//拿到oss的url地址
            final String _type = StringUtils.getValue(flutterArgumentParams.argument("type"));//需要处理的时文件夹
            final String _ossPath = StringUtils.getValue(flutterArgumentParams.argument("ossPath"));//拿到oss的key地址
            final String _token = StringUtils.getValue(flutterArgumentParams.argument("token"));//拿到oss的token地址
            Log.e(TAG, "开始上传阿里云  " + flutterArgumentParams.arguments.toString());
            Log.d(TAG, "开始上传阿里云  \t参数 = " + _type + "\n" + _ossUrl + "\n" + _ossPath + "\n" + _ocrUrl);
            // Stays "" for every type except the ID card sides ("1", "2") and the business license
            // ("3"). It is only used as the OCR request's "type".
            String realType = "";
            //路由处理，根据key开启不同的识别策略
            OSSKeys.RequestOSSKeysType oosType;
            switch (_type) {
                case "身份证正面":
                case "身份证正面1":
                    realType = "1";
                    oosType = OSSKeys.RequestOSSKeysType.OSS_IDCARD_FORONT;
                    break;
                case "身份证背面":
                case "身份证背面1":
                    realType = "2";
                    oosType = OSSKeys.RequestOSSKeysType.OSS_IDCARD_BACK;
                    break;
                case "营业执照":
                    realType = "3";
                    oosType = OSSKeys.RequestOSSKeysType.OSS_BUSINESS_LICENSE;
                    break;
                case "银行卡":
                    oosType = OSSKeys.RequestOSSKeysType.OSS_BANK;
                    break;
                case "授权委托书":
                    oosType = OSSKeys.RequestOSSKeysType.OSS_ENTRUST;
                    break;
                case "订单回单":
                case "评价":
                    oosType = OSSKeys.RequestOSSKeysType.OSS_ORDER;
                    break;
                case "开票附件":
                    oosType = OSSKeys.RequestOSSKeysType.OSS_MAKE_INVOICE;
                    break;
                // An unknown type still uploads, using the ID card front keys.
                default:
                    oosType = OSSKeys.RequestOSSKeysType.OSS_IDCARD_FORONT;
                    break;
            }
            // Copied into a final local because the anonymous callback cannot capture realType,
            // which is reassigned in the switch.
            final String finalRealType = realType;
            // The callback is registered before creat(...).doUpload() in the same chain, so this
            // upload's result reaches it.
            OssManagerHelper.getInstance().registCallback(new OssManagerHelper.OssManagerCallback() {
                @Override
                public void result(OssManagerHelper.ErrorType errorType, OSSDatabean databean) {
                    if (errorType == OssManagerHelper.ErrorType.DO_SUCESS) {
                        // The instruct, not the type, picks the reply: the OCR groups first, then
                        // orderGrop, then singleCropnoocrgroup, then everything else.
                        if (StringUtil.arryAontainsInt(ocrCameraInstruct, instruct) || StringUtil.arryAontainsInt(ocrAlbumCrop, instruct)) {
                            //单一图片处理过后，需要进入ocr识别，拿到ocr的识别结果
                            baiduocr(activityContext, finalRealType, databean.getOnSucesspath().get(0), databean.getHost(), _ocrUrl, flutterResultsCallback, mHandler);
                        } else if (StringUtil.arryAontainsInt(orderGrop, instruct)) {
                            //多图不需要ocr,直接回调返回oss相关数据
                            List<String> ossArry = new ArrayList<>();
                            ossArry.addAll(databean.getOnSucesspath());
                            Log.e("oss", "多张图片返回给flutter数据  = " + ossArry.toString());
                            if (ossArry.size() != 0) {
                                // The host with a trailing "/" is put in front of the paths. For
                                // example, host "h" with paths ["a.jpg","b.jpg"] gives
                                // ["h/","a.jpg","b.jpg"].
                                ossArry.add(0, databean.getHost() + "/");
                                if (null != flutterResultsCallback) {
                                    // Answered directly in this callback instead of being posted
                                    // through mHandler as callBackSucess does.
                                    flutterResultsCallback.success(ossArry);
                                }
                            } else {
                                //如果没拿到图片的地址
                                callBackError(flutterResultsCallback, mHandler);
                            }
                        } else if (StringUtil.arryAontainsInt(singleCropnoocrgroup, instruct)) {
                            // 单张图片，不需要ocr,直接回调返回oss相关数据
                            OCRBean data = new OCRBean();
                            // The trailing "/" lets Flutter join host and ossPath into one
                            // address.
                            data.setHost(databean.getHost() + "/");
                            data.setOssPath(StringUtils.getValue(databean.getOnSucesspath().get(0)));
                            callBackSucess(data, flutterResultsCallback, mHandler);
                        } else {

                            // Any other instruct, such as POWER_ATTORNEY_CAMERA or MAKE_INVOICE,
                            // gets the same single-path reply as the branch above.
                            OCRBean data = new OCRBean();
                            data.setHost(databean.getHost() + "/");
                            data.setOssPath(StringUtils.getValue(databean.getOnSucesspath().get(0)));
                            callBackSucess(data, flutterResultsCallback, mHandler);
                        }
                    } else {
                        // A failed upload is answered with callBackError, which reads the static
                        // _type and not this method's local one.
                        callBackError(flutterResultsCallback, mHandler);
                    }
                }
            }).creat(activityContext, oosType, _token, _ossUrl, _ossPath, imagePath).doUpload();

        } catch (Exception e) {
            // Covers only exceptions thrown while reading arguments and starting the upload.
            // Exceptions inside the later callback are not caught here.
            callBackError(flutterResultsCallback, mHandler);
        }
    }

    /**
     * 进入百度Ocr识别
     *
     * @param activityContext       第一位参数  当前content
     * @param realType               第二位参数 上传服务器问题标示
     * @param imgurl                 第三位参数：oss的上传路径，用于ocr识别后回传给后台存储cacheKey
     * @param host                   第四位参数：oss的上传路径
     * @param ocrUrl                 第五位参数：ocr识别接口地址
     * @param flutterResultsCallback 第六位参数：回调给flutter数据
     * @param mHandler               第七位参数：隐士数据
     */
    private static void baiduocr(final Context activityContext, final String realType, final String imgurl, final String host, final String ocrUrl, final MethodChannel.Result flutterResultsCallback, final Handler mHandler) {
            io.flutter.Log.e("oss", "百度ocr识别开始");
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("type", realType);
            // The OCR body carries the full image address, host plus "/" plus the uploaded path.
            // The bare path is also passed to getOcrInfo.
            bodyMap.put("imgUrl", host + "/" + imgurl);
            // setCallback returns the same BaiduocrHttp, so getOcrInfo is chained on it.
            BaiduocrHttp.getBaiduocrHttp().setCallback(new BaiduocrHttp.HttpCallback() {
                @Override
                public void onSucess(OCRBean data) {
                    io.flutter.Log.e("oss", "百度ocr识别成功");
                    callBackSucess(data, flutterResultsCallback, mHandler);
                }

                @Override
                public void onFailure(OCRBean data) {
                    io.flutter.Log.e("oss", "百度ocr识别失败");
                    // Failure is also sent through callBackSucess, so Flutter receives resultCode
                    // "1" with whatever fields the failure OCRBean carries. The outcome can only
                    // be told from those fields.
                    callBackSucess(data, flutterResultsCallback, mHandler);
                }
            }).getOcrInfo(activityContext, host, ocrUrl, imgurl, bodyMap);
    }

    /**
     * 回调给flutter成功数据
     *
     * @param data                   第一位参数：返回的数据集合
     * @param flutterResultsCallback 第二位参数：回调给flutter数据
     * @param mHandler               第三位参数：隐士数据
     */
    private static void callBackSucess(final OCRBean data, final MethodChannel.Result flutterResultsCallback, final Handler mHandler) {
        // Posted on mHandler, so the JSON is built and the reply is sent on that handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String recordId = StringUtils.getValue(data.getRecordId());
                // A missing or empty recordId becomes "0"; the else branch only reads the same
                // value again.
                if (StringUtils.isEmpty(recordId)) {
                    recordId = "0";
                } else {
                    recordId = StringUtils.getValue(data.getRecordId());
                }
                String name = StringUtils.getValue(data.getName());
                String idCode = StringUtils.getValue(data.getIdCode());
                String certCode = StringUtils.getValue(data.getCreditCode());
                String companyName = StringUtils.getValue(data.getCompanyName());
                String legalPerson = StringUtils.getValue(data.getLegalPerson());
                String strTime = StringUtils.getValue(data.getValidPeriodstr());
                String endTime = StringUtils.getValue(data.getValidPeriodend());
                String ossPath = StringUtils.getValue(data.getOssPath());
                String host = StringUtils.getValue(data.getHost());
                // Field values are inserted as JSON strings, quoted and escaped. resultCode is
                // always "1" on this path.
                String callbackFlutter = String.format("{\"resultCode\":\"1\",\"name\":%s,\"recordId\":%s,\"idCode\":%s,\"creditCode\":%s,\"companyName\":%s,\"legalPerson\":%s,\"strTime\":%s,\"endTime\":%s,\"ossPath\":%s,\"host\":%s}",
                        JSON.toJSONString(name),
                        JSON.toJSONString(recordId),
                        JSON.toJSONString(idCode),
                        JSON.toJSONString(certCode),
                        JSON.toJSONString(companyName),
                        JSON.toJSONString(legalPerson),
                        JSON.toJSONString(strTime),
                        JSON.toJSONString(endTime),
                        JSON.toJSONString(ossPath),
                        JSON.toJSONString(host));
                Log.e("oss", "单张图片返回给flutter数据   = " + callbackFlutter);
                flutterResultsCallback.success(callbackFlutter);
                // After replying, clears every callback and message still pending on mHandler,
                // including any posted by other calls that share it.
                mHandler.removeCallbacksAndMessages(null);
            }
        });

    }


    /**
     * 回调给flutter失败数据
     *
     * @param flutterResultsCallback 第一位参数：回调给flutter数据
     * @param mHandler               第二位参数：隐士数据
     */
    private static void callBackError(final MethodChannel.Result flutterResultsCallback, Handler mHandler) {
        // Posted like the success reply, so the same handler thread answers Flutter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // _type is read when this Runnable runs, not when callBackError was called.
                Log.e("TAG", "异常  : " + _type);
                try {
                    // Only "订单回单" gets null. "评价" shares the order flow elsewhere but gets the -1
                    // JSON here.
                    if ("订单回单".equals(_type)) {
                        flutterResultsCallback.success(null);
                    } else {
                        // Any exception from success here, such as replying to a result that was
                        // already answered, is swallowed.
                        flutterResultsCallback.success("{\"resultCode\":\"-1\"}");
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
