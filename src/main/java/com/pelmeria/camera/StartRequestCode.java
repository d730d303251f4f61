/*
 * Integer request codes that tell the camera screens which document or photo flow started them and
 * whether the picture comes from the album or the camera.
 */
package com.pelmeria.camera;

public class StartRequestCode {
    /**
     * TacksCameraActivity switches on ID_CARD, ID_CARD_BACK and BUSINESS_LICENSE, so these values
     * must stay distinct or that switch will not compile.
     */
    public static final int ID_CARD = 10000;//身份证 正面
    public static final int ID_CARD_BACK = 10001;//身份证反面
    public static final int BUSINESS_LICENSE = 10002;//营业执照
    public static final int COMMON_CAMERA = 10003;//普通拍照
    public static final int ID_CARD_P = 10004;//身份证正面相册选取
    public static final int ID_CARD_BACK_P = 10005;//身份证背面相册选取
    public static final int BUSINESS_LICENSE_P = 10006;//营业执照相册选取
    public static final int COMMON_CAMERA_P = 10007;//普通拍照相册选取


    public static final int ID_CARD_C = 10008;//身份证正面摄像头
    public static final int ID_CARD_BACK_C = 10009;//身份证反面摄像头
    public static final int BUSINESS_LICENSE_C = 10010;//营业执照摄像头
    public static final int COMMON_CAMERA_C = 10011;//普通拍照摄像头

    public static final int POWER_ATTORNEY_CAMERA = 10012;//法人授权书摄像头
    public static final int POWER_ATTORNEY_P = 10013;//法人授权书相册认证
    public static final int POWER_ATTORNEY_C = 10014;//法人授权书摄像头认证

    public static final int BANCK_CAMERA = 10015;//拍照入账
    public static final int BANCK_ALBUM_P = 10016;//拍照入账相册认证
    public static final int BANCK_ALBUM_C = 10017;//拍照入账摄像头

    public static final int ORDER_CAMERA = 10018;//拍照入单
    public static final int ORDER_ALBUM_P = 10019;//拍照入单相册

    /**
     * The invoice codes 20002 to 20004 sit after START_LOCAL_MAP's 20001; a new code needs a value
     * not already used in this class.
     */
    public static final int MAKE_INVOICE = 20002;//制作发票
    public static final int MAKE_INVOICE_P = 20003;//制作发票相册
    public static final int MAKE_INVOICE_C = 20004;//制作发票摄像头

    public static final int START_LOCAL_MAP = 20001;//启动本地地图
}
