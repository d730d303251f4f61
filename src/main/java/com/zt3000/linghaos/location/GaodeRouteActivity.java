/*
 * Shows one order's route on an AMap map: the loading and unloading areas, track points grouped by
 * location source, the driver's authorization state and the compliance verdict for each source.
 * onCreate calls initView, which binds the views, configures the map and builds mHandler, and only
 * then calls initData, which reads the intent extras and starts the requests. Each response is
 * parsed into a bean and posted to mHandler as a numbered message. The handler runs on the main
 * looper, where it updates the views and starts the next request: order info, then compliance,
 * then the track, with a recent-location query as fallback. The four source checkboxes switch
 * which source's markers RouterClassifyUtils draws, using the mark counts, compliance tags and
 * rule object kept in fields.
 */
package com.zt3000.linghaos.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.zt3000.linghaos.location.bean.AuthStatusBean;
import com.zt3000.linghaos.location.bean.ComplianceResultBean;
import com.zt3000.linghaos.location.bean.MarkLocationBean;
import com.zt3000.linghaos.location.bean.OrderInfoBean;
import com.zt3000.linghaos.location.gaoderouter.GaodeRouterUtils;
import com.zt3000.linghaos.location.gaoderouter.RouterClassifyUtils;
import com.zt3000.linghaos.location.widget.BubblePopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own map click, info window click, marker click and checkbox listener.
 * initView attaches the map listeners and sets the checkbox listener on each of the four source
 * boxes.
 */
public class GaodeRouteActivity extends Activity implements AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, CheckBox.OnCheckedChangeListener, AMap.OnMarkerClickListener {



    /**
     * mZJNum, mLBSNum, mOtherNum and mAppNum show the point count for each source and are written
     * from onMarkersNum. mLocationAuthStatus and mRuleText are filled from the compliance result,
     * and mAuthStatus and mlbsAuthStatus from the authorization bean.
     */
    private TextView
            mLoadingAddress,
            mUNloadingAddress,
            mDistance,
            mDuration,
            mDriverPhone,
            mLocationAuthStatus,
            mAuthStatus,
            mSendSMS,
            mlbsAuthStatus,
            mLoadingTime,
            mUNLoadingTime,
            mdeliveryTime,
            mZJNum,
            mLBSNum,
            mOtherNum,
            mAppNum,
            mCarNum,
            mTitleName, mRuleText;


    /**
     * The endpoint URLs, token, orderId, encipherTime and tagSignKey come from the intent extras
     * in initData and are passed to the LocaltionHttpUtils calls. setOrderInfo fills
     * loadingDisTime, unloadingDisTime and myCarNum from the order, and builds LocationSource as
     * the sources text for the recent-location query.
     */
    private String
            phoneAuthorizationUrl,
            positioningComplianceUrl,
            orderLocationUrl,
            trajectoryTargetUrl,
            sendCodeAuthUrl,
            token,
            orderId,
            encipherTime = "",
            tagSignKey = "",
            loadingDisTime,
            unloadingDisTime,
            myCarNum, recentLocationUrl, targetCreateTime, LocationSource, driverMobile;

    /**
     * There is one checkbox per location source. Once marker counts have arrived, a user check on
     * one box makes removeMarks clear the other three.
     */
    private CheckBox
            mZJBox,
            mLBSBox,
            motherBox,
            mAppBox;

    /**
     * Each source's compliance icon carries a tag. "normal" means the source has no points,
     * "sucess" means a per-source result was applied, and "error" means the result had no
     * per-source list. onMarkersNum and setComplianceResult both read and write these tags.
     */
    private ImageView mPopSwitch, mZoomSwitch, mResertImage, mTipImage, mAppCompliance, mzjCompliance, mLbsCompliance, mOtherCompliance, mAuthStatusImage;
    /**
     * setComplianceResult shows or hides these rows according to the source ids in the compliance
     * rule.
     */
    private LinearLayout mSourceInfo, mRuleLayout, mLbsLayout, mzjLocationLayout, mappLocationLayout, mLbsAuthLayout, mLocatemodeLayout, mThreeLayout;

    private SlidingDrawerLayout mSlidinglayout;
    /**
     * Holds the order bean from requestHttp1. getRemarkLocation reads its target create time.
     */
    private OrderInfoBean dataBean;
    /**
     * Created in initView on the main looper; every network callback posts its result here.
     */
    private Handler mHandler;
    /**
     * The map view is sent onCreate in initView and onDestroy in onDestroy.
     */
    MapView mMapView = null;
    /**
     * isActionFirst stays true until the first onMarkersNum callback, and onCheckedChanged ignores
     * every change while it is set. isShowBottomPop mirrors the state the sliding panel last
     * reported.
     */
    private boolean isActionFirst = true, isShowBottomPop = true;
    /**
     * Marker count per source, -1 until doDraRouter reports counts. setComplianceResult sets a
     * source's icon only when its count is not 0, so an icon set while the count is still -1 can
     * later be replaced by the no-data icon in onMarkersNum.
     */
    private int zjMarkNum = -1, appMarkNum = -1, lbsMarkNum = -1, otherMarkNum = -1;

    private AMap mAMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_route2);

        // initView must run before initData, because it creates mHandler and mAMap, which
        // initData's requests and their callbacks use.
        initView(savedInstanceState);
        initData();

    }

    /**
     * Reads the width in pixels from the default display's metrics. resizeMap uses it to stretch
     * the map across the screen.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth, but returns the height in pixels.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Last full-screen flag that resizeMap applied.
     */
    private boolean isFullScreen = false;

    FrameLayout mFrameLayout;

    /**
     * Sets the map's width to the screen width. Its height becomes the whole frame when full
     * screen, or half the frame less 50 px otherwise. The size is applied from a one-shot global
     * layout listener, so the frame height is read after layout rather than as 0. Example: a 1600
     * px frame gives 1600 px full screen, or 1600 / 2 - 50 = 750 px otherwise.
     */
    private void resizeMap(boolean isFullScreen) {

        // Only screens opened with type "1" resize the map; other types keep the layout's size.
        if (!StringUtil.getValue(type).equals("1")) {
            return;
        }


        if (this.isFullScreen) {
            return;
        }
        this.isFullScreen = isFullScreen;

        ViewTreeObserver mViewTreeObserver = mFrameLayout.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                int frameHeight = mFrameLayout.getHeight();   //获取观察视图的高度
                // The listener removes itself at once, so the map is sized on the first layout
                // pass after this call and not on every later layout.
                mFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams mapParams = mMapView.getLayoutParams();
                mapParams.width = getScreenWidth(GaodeRouteActivity.this);
                mapParams.height = isFullScreen ? frameHeight : frameHeight / 2 - 50;
                mMapView.setLayoutParams(mapParams);
            }
        });
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.mapview);
        // MapView must receive onCreate with the saved state before getMap is used below, as the
        // AMap SDK requires.
        mMapView.onCreate(savedInstanceState);

        mLoadingAddress = (TextView) findViewById(R.id.loading_address);
        mUNloadingAddress = (TextView) findViewById(R.id.unloading_address);
        mDistance = (TextView) findViewById(R.id.distance);
        mDuration = (TextView) findViewById(R.id.duration);
        mDriverPhone = (TextView) findViewById(R.id.driver_phone);
        mLocationAuthStatus = (TextView) findViewById(R.id.location_auth_status);
        mAuthStatus = (TextView) findViewById(R.id.auth_status);
        mSendSMS = (TextView) findViewById(R.id.send_sms);
        mlbsAuthStatus = (TextView) findViewById(R.id.lbs_auth_status);
        mLoadingTime = (TextView) findViewById(R.id.loading_time);
        mUNLoadingTime = (TextView) findViewById(R.id.unloading_time);
        mdeliveryTime = (TextView) findViewById(R.id.delivery_time);

        mZJNum = (TextView) findViewById(R.id.zhongjiao_num);
        mLBSNum = (TextView) findViewById(R.id.lbs_num);
        mOtherNum = (TextView) findViewById(R.id.otner_num);
        mAppNum = (TextView) findViewById(R.id.app_num);

        mZJBox = (CheckBox) findViewById(R.id.zhongjiao_cb);
        mLBSBox = (CheckBox) findViewById(R.id.lbs_cb);
        motherBox = (CheckBox) findViewById(R.id.otner_cb);
        mAppBox = (CheckBox) findViewById(R.id.app_cb);

        mCarNum = (TextView) findViewById(R.id.carnum);
        mSourceInfo = (LinearLayout) findViewById(R.id.goods_info);

        mPopSwitch = (ImageView) findViewById(R.id.popSwitch);

        mZJBox.setOnCheckedChangeListener(this);
        mLBSBox.setOnCheckedChangeListener(this);
        motherBox.setOnCheckedChangeListener(this);
        mAppBox.setOnCheckedChangeListener(this);
        mTitleName = (TextView) findViewById(R.id.titlename);
        mSlidinglayout = (SlidingDrawerLayout) findViewById(R.id.slidinglayout);
        mResertImage = (ImageView) findViewById(R.id.resertImage);
        mZoomSwitch = (ImageView) findViewById(R.id.zoomSwitch);
        mTipImage = (ImageView) findViewById(R.id.tipImage);
        mComplianceLayout = (LinearLayout) findViewById(R.id.complianceLayout);
        mAuthStatusImage = (ImageView) findViewById(R.id.auth_status_image);
        mRuleLayout = (LinearLayout) findViewById(R.id.ruleLayout);
        mRuleText = (TextView) findViewById(R.id.ruleText);
        mThreeLayout = (LinearLayout) findViewById(R.id.threeLayout);
        mLbsLayout = (LinearLayout) findViewById(R.id.lbsLayout);
        mappLocationLayout = (LinearLayout) findViewById(R.id.appLocationLayout);
        mzjLocationLayout = (LinearLayout) findViewById(R.id.zjLocationLayout);
        mLbsAuthLayout = (LinearLayout) findViewById(R.id.lbs_auth_layout);
        mAppCompliance = (ImageView) findViewById(R.id.app_compliance);
        mzjCompliance = (ImageView) findViewById(R.id.zj_compliance);
        mLbsCompliance = (ImageView) findViewById(R.id.lbs_compliance);
        mOtherCompliance = (ImageView) findViewById(R.id.other_compliance);
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mLocatemodeLayout = (LinearLayout) findViewById(R.id.locatemodeLayout);


        // One bubble window is reused for the location-mode tip. The title bar and mode-layout
        // click handlers below dismiss it.
        leftTopWindow = new BubblePopupWindow(this);
        inflater = LayoutInflater.from(this);

        // Re-centres the map. With no start or end point yet it only zooms to level 10. Otherwise
        // it fits both points that mapCircle stored, with 150 px padding.
        mResertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startLatLng == null && endLatLng == null) {
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(10));
                } else {
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    b.include(startLatLng);
                    b.include(endLatLng);
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 150));
                }


            }
        });

        // Toggles the sliding panel. The panel's status listener, not this click, updates
        // isShowBottomPop, the icons and the map size.
        mZoomSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowBottomPop) {
                    mSlidinglayout.hide();
                } else {
                    mSlidinglayout.show();
                }
            }
        });

        // Tapping the title bar, or the location-mode layout below, closes an open tip bubble and
        // restores the normal tip icon.
        findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftTopWindow.isShowing()) {
                    leftTopWindow.dismiss();
                    mTipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_mode_normal_tip));
                }
            }
        });
        mLocatemodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftTopWindow.isShowing()) {
                    leftTopWindow.dismiss();
                    mTipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_mode_normal_tip));

                }
            }
        });

        // Inflates a fresh popup view on every tap and sets the tip icon from the bubble's state
        // before the tap: the normal icon if it was showing, the highlighted one otherwise. It
        // then shows the bubble below the tapped icon.
        mTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View customView = inflater.inflate(R.layout.layout_popup_view, null);
                leftTopWindow.setBubbleView(customView);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (leftTopWindow.isShowing()) {
                    mTipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_mode_normal_tip));

                } else {
                    mTipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_location_mode_tip));

                }
                leftTopWindow.show(v, Gravity.BOTTOM, 0); //设置要显示的view
            }
        });

        // The map object is fetched only when none is held yet.
        if (mAMap == null) {
            mAMap = mMapView.getMap();

        }

        // Zoom buttons are hidden, and rotate and tilt gestures are turned off, so the map stays
        // flat and unrotated.
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        mAMap.setOnMapClickListener(this);
        // MapInfoWinAdapter draws the marker info windows; its close callback does nothing here.
        MapInfoWinAdapter infoWindowAdapter = new MapInfoWinAdapter(GaodeRouteActivity.this, new MapInfoWinAdapter.InfoWindowAdapterClickListener() {
            @Override
            public void onClose() {

            }
        });
        mAMap.setInfoWindowAdapter(infoWindowAdapter);
        mAMap.setOnInfoWindowClickListener(this);
        // onMarkerClick always returns true, so this class's scale-and-info-window logic replaces
        // the SDK's default marker click handling.
        mAMap.setOnMarkerClickListener(this);

        findViewById(R.id.leftback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPopSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowBottomPop) {
                    mSlidinglayout.hide();
                } else {
                    mSlidinglayout.show();
                }
            }
        });

        // The panel reports each show or hide. The map goes full screen when the panel hides
        // (resizeMap(!isShow)), and both switch icons follow the new state.
        mSlidinglayout.setChanageListener(new SlidingDrawerLayout.StatusListener() {
            @Override
            public void onChange(boolean isShow) {
                isShowBottomPop = isShow;
                Log.e("变化", "isShow: " + isShow);
                resizeMap(!isShow);
                mZoomSwitch.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.icon_map_full_screen : R.drawable.icon_map_un_screen));
                mPopSwitch.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.icon_close_pop_location : R.drawable.icon_opean_pop_location));
            }
        });

        mSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        // All network results arrive here as numbered messages on the main looper. The codes are:
        // 1 order info, 2 authorization, 3 a server message to toast, 4 the compliance result, 5
        // and 9 track data to draw, 6 a fallback to the recent-location query, 8 a direct
        // recent-location request. View updates and follow-up requests start here so that they run
        // on the main thread.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        OrderInfoBean dataBean = (OrderInfoBean) msg.obj;
                        setOrderInfo(dataBean);
                        break;
                    case 2:
                        AuthStatusBean authStatusBean = (AuthStatusBean) msg.obj;
                        setAuthInfo(authStatusBean);
                        break;
                    case 3:
                        String message = (String) msg.obj;
                        // An empty server message shows no toast.
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtills.INSTANCE.showToast(GaodeRouteActivity.this, message, ToastUtills.ToastType.NROMAL);

                        }
                        break;
                    case 9:
                    case 5:

                        // Only non-empty data is drawn. GaodeRouterUtils draws the points using
                        // the car number and the loading and unloading times stored by
                        // setOrderInfo, then reports per-source counts through the callback below.
                        MarkLocationBean markLocationData = (MarkLocationBean) msg.obj;

                        if (!StringUtil.isEmpty(markLocationData.getData())) {

                            try {
                                GaodeRouterUtils.getInstance().doDraRouter(GaodeRouteActivity.this, markLocationData, mAMap, myCarNum, loadingDisTime, unloadingDisTime, new RouterClassifyUtils.RouterClassifyCallback() {
                                    @Override
                                    public void onMarkersNum(int zjNum_new, int lbsNum_new, int appNum_new, int otherNum_new) {
                                        mZJNum.setText("中交兴路(" + zjNum_new + "个)");
                                        mLBSNum.setText("LBS(" + lbsNum_new + "个)");
                                        mOtherNum.setText("三方设备(" + otherNum_new + "个)");
                                        mAppNum.setText("App(" + appNum_new + "个)");
                                        zjMarkNum = zjNum_new;
                                        lbsMarkNum = lbsNum_new;
                                        appMarkNum = appNum_new;
                                        otherMarkNum = otherNum_new;

                                        if (zjMarkNum == 0) {

                                            mzjCompliance.setTag("normal");
                                            mzjCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));

                                        } else {

                                            if (StringUtil.getValue(mzjCompliance.getTag()).equals("normal")) {
                                                mzjCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_buhegui_tip));
                                            }
                                        }

                                        if (lbsMarkNum == 0) {
                                            mLbsCompliance.setTag("normal");
                                            mLbsCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));

                                        } else {

                                            if (StringUtil.getValue(mLbsCompliance.getTag()).equals("normal")) {
                                                mLbsCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_buhegui_tip));
                                            }
                                        }

                                        if (appMarkNum == 0) {
                                            mAppCompliance.setTag("normal");
                                            mAppCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));

                                        } else {
                                            Log.e("类型", "onMarkersNum: " + mAppCompliance.getTag());
                                            if (StringUtil.getValue(mAppCompliance.getTag()).equals("normal")) {
                                                mAppCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_buhegui_tip));
                                            }
                                        }

                                        if (otherMarkNum == 0) {
                                            mOtherCompliance.setTag("normal");
                                            mOtherCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));

                                        } else {
                                            if (StringUtil.getValue(mOtherCompliance.getTag()).equals("normal")) {
                                                mOtherCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_buhegui_tip));
                                            }
                                        }

                                        // A box becomes clickable only when its source has points.
                                        // The App box is also checked; isActionFirst is still true
                                        // at this point, so onCheckedChanged ignores that change
                                        // and no restart or removal runs.
                                        if (zjNum_new > 0) {
                                            mZJBox.setClickable(true);
                                        }
                                        if (lbsNum_new > 0) {
                                            mLBSBox.setClickable(true);
                                        }
                                        if (appNum_new > 0) {
                                            mAppBox.setClickable(true);
                                            mAppBox.setChecked(true);
                                        }
                                        if (otherNum_new > 0) {
                                            motherBox.setClickable(true);
                                        }

                                        // From here on, checkbox changes drive
                                        // RouterClassifyUtils.
                                        isActionFirst = false;

                                    }

                                    @Override
                                    public void onRestartFinish(int type, int zjNum, int lbsNum, int appNum, int otherNum, boolean isShowZJ, boolean isShowLBS, boolean isShowAPP, boolean isShowOTHER) {


                                    }

                                    @Override
                                    public void onRemoveFinish(int typeId) {

                                    }

                                    // On a drawing failure all four labels show zero, but the
                                    // count fields, tags and icons keep their previous values.
                                    @Override
                                    public void onFailue() {
                                        mZJNum.setText("中交兴路(" + 0 + "个)");
                                        mLBSNum.setText("LBS(" + 0 + "个)");
                                        mOtherNum.setText("三方设备(" + 0 + "个)");
                                        mAppNum.setText("App(" + 0 + "个)");
                                    }
                                });
                            } catch (Exception e) {
                                Log.e("TAG", "异常1 := " + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                        break;
                    case 6:

                        // Passes the compliance result on to requestAssignLocation, which queries
                        // the recent-location endpoint instead of the track endpoint.
                        MarkLocationBean comData = (MarkLocationBean) msg.obj;

                        requestAssignLocation(comData);

                        break;

                    case 8:
                        requestHttp5();
                        break;
                    // The compliance views are filled before the track is requested, so when
                    // setComplianceResult runs the mark counts are still -1 or hold values from an
                    // earlier draw.
                    case 4:

                        ComplianceResultBean dataCompliance = (ComplianceResultBean) msg.obj;
                        setComplianceResult(dataCompliance);

                        // Starts the track request; the compliance bean travels with it inside the
                        // MarkLocationBean.
                        getRemarkLocation(dataCompliance);


                        break;
                }
            }
        };

    }


    /**
     * Queries the recent-location endpoint with the sources text built in setOrderInfo. On code
     * "00000000" with non-empty data it posts message 9 carrying the data text; failures and other
     * codes post nothing.
     */
    private void requestHttp5() {

        HashMap<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("sources", LocationSource);
        LocaltionHttpUtils.getInstance().getParme(this, recentLocationUrl, token, mapDatas, encipherTime, tagSignKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");
                if (StringUtil.getValue(code).equals("00000000")) {
                    String locationData = jsonObject.getString("data");
                    if (!StringUtil.isEmpty(locationData)) {

                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = locationData;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });

    }

    /**
     * Screen mode from the intent. "1" shows the full track view with authorization; any other
     * value shows only the location data.
     */
    private String type;

    /**
     * Returns without loading anything when the intent has no extras. Otherwise it reads the
     * endpoints and credentials, then picks the mode from type. Both modes request the order info,
     * which chains on to compliance and the track. Only type "1" also requests the authorization
     * status.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        phoneAuthorizationUrl = extras.getString("phoneAuthorizationUrl");
        positioningComplianceUrl = extras.getString("positioningComplianceUrl");
        orderLocationUrl = extras.getString("orderLocationUrl");
        trajectoryTargetUrl = extras.getString("trajectoryTargetUrl");
        sendCodeAuthUrl = extras.getString("sendCodeAuthUrl");
        token = extras.getString("token");
        orderId = extras.getString("orderId");
        encipherTime = extras.getString("encipherTime");
        tagSignKey = extras.getString("tagSignKey");
        driverMobile = extras.getString("driverMobile");
        targetCreateTime = extras.getString("targetCreateTime");
        recentLocationUrl = extras.getString("recentLocationUrl");
        type = extras.getString("type");

        // resizeMap only acts for type "1"; with false it sizes the map to half the frame less 50
        // px.
        resizeMap(false);
        Log.e("EEE ", "传递来时 orderLocationUrl=  " + orderLocationUrl);


        Log.e("EEE ", "传递来时 positioningComplianceUrl=  " + positioningComplianceUrl);
        
        if(StringUtil.getValue(type).equals("1")){
            mTitleName.setText("查看轨迹");
            mSourceInfo.setVisibility(View.VISIBLE);
            requestHttp1();

            requestHttp2();

            ViewGroup.LayoutParams layoutParams = mSlidinglayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSlidinglayout.getLayoutParams();
            // In type "1" the sliding panel takes 60% of the screen height, e.g. 1200 px on a
            // screen 2000 px tall.
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
            mSlidinglayout.setLayoutParams(layoutParams);

        }else{

            mTitleName.setText("定位数据");
            ViewGroup.LayoutParams layoutParams = mSlidinglayout.getLayoutParams();
            // Other types use a fixed 420 px panel and hide the source info and both panel
            // switches, so the panel cannot be toggled.
            layoutParams.height = 420;
            mSourceInfo.setVisibility(View.GONE);
            mPopSwitch.setVisibility(View.GONE);
            mZoomSwitch.setVisibility(View.GONE);
            //只获取订单相关信息，主要获取订单号、开始日期等用
            requestHttp1();
        }

    }


    /**
     * The bubble used for the location-mode tip; created in initView and shown or dismissed by the
     * tip and title handlers.
     */
    private BubblePopupWindow leftTopWindow;
    LayoutInflater inflater;

    /**
     * Fetches the order. On code "00000000" with non-empty data it copies each field into a new
     * OrderInfoBean (dataBean) and parses the LocationSource array into LocationSourceBean items.
     * It then posts message 1 and starts requestHttp3. A network failure or any other code stops
     * the chain here, so no compliance, track or marker counts are requested.
     */
    private void requestHttp1() {

        //1、订单相关信息
        LocaltionHttpUtils.getInstance().get(this, orderLocationUrl, token, encipherTime, tagSignKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");
                if (StringUtil.getValue(code).equals("00000000")) {
                    String successData = jsonObject.getString("data");
                    JSONObject dataObject = JSONObject.parseObject(successData);

                    if (!StringUtil.isEmpty(successData)) {

                        // dataBean is assigned before requestHttp3 can start, which
                        // getRemarkLocation relies on when it reads the target create time.
                        dataBean = new OrderInfoBean();

                        String id = StringUtil.getValue(dataObject.getString("id"));
                        String orderType = StringUtil.getValue(dataObject.getString("orderType"));
                        String startProvince = StringUtil.getValue(dataObject.getString("startProvince"));
                        String startCity = StringUtil.getValue(dataObject.getString("startCity"));
                        String startCounty = StringUtil.getValue(dataObject.getString("startCounty"));
                        String startStreet = StringUtil.getValue(dataObject.getString("startStreet"));
                        String startAddr = StringUtil.getValue(dataObject.getString("startAddr"));
                        String startLat = StringUtil.getValue(dataObject.getString("startLat"));
                        String startLng = StringUtil.getValue(dataObject.getString("startLng"));
                        String endProvince = StringUtil.getValue(dataObject.getString("endProvince"));
                        String endCity = StringUtil.getValue(dataObject.getString("endCity"));
                        String endCounty = StringUtil.getValue(dataObject.getString("endCounty"));
                        String endStreet = StringUtil.getValue(dataObject.getString("endStreet"));
                        String endAddr = StringUtil.getValue(dataObject.getString("endAddr"));
                        String endLat = StringUtil.getValue(dataObject.getString("endLat"));
                        String endLng = StringUtil.getValue(dataObject.getString("endLng"));
                        String distance = StringUtil.getValue(dataObject.getString("distance"));
                        String transitTime = StringUtil.getValue(dataObject.getString("transitTime"));
                        String targetCreateTime = StringUtil.getValue(dataObject.getString("targetCreateTime"));
                        String LoadingTime = StringUtil.getValue(dataObject.getString("loadingTime"));
                        String UnloadingTime = StringUtil.getValue(dataObject.getString("unloadingTime"));
                        String LoadingDistime = StringUtil.getValue(dataObject.getString("loadingDisTime"));
                        String UnloadingDistime = StringUtil.getValue(dataObject.getString("unloadingDisTime"));
                        String driverId = StringUtil.getValue(dataObject.getString("driverId"));
                        String driverMobile = StringUtil.getValue(dataObject.getString("driverMobile"));
                        String carNum = StringUtil.getValue(dataObject.getString("carNum"));
                        String expectedDeliveryTime = StringUtil.getValue(dataObject.getString("expectedDeliveryTime"));

                        dataBean.setId(id);
                        dataBean.setOrderType(orderType);
                        dataBean.setStartProvince(startProvince);
                        dataBean.setStartCity(startCity);
                        dataBean.setStartCounty(startCounty);
                        dataBean.setStartStreet(startStreet);
                        dataBean.setStartAddr(startAddr);
                        dataBean.setStartLat(startLat);
                        dataBean.setStartLng(startLng);
                        dataBean.setEndProvince(endProvince);
                        dataBean.setEndCity(endCity);
                        dataBean.setEndCounty(endCounty);
                        dataBean.setEndStreet(endStreet);
                        dataBean.setEndAddr(endAddr);
                        dataBean.setEndLat(endLat);
                        dataBean.setEndLng(endLng);
                        dataBean.setDistance(distance);
                        dataBean.setTransitTime(transitTime);
                        dataBean.setTargetCreateTime(targetCreateTime);
                        dataBean.setLoadingTime(LoadingTime);
                        dataBean.setUnloadingTime(UnloadingTime);
                        dataBean.setLoadingDisTime(LoadingDistime);
                        dataBean.setUnloadingDisTime(UnloadingDistime);
                        dataBean.setDriverId(driverId);
                        dataBean.setDriverMobile(driverMobile);
                        dataBean.setCarNum(carNum);
                        dataBean.setExpectedDeliveryTime(expectedDeliveryTime);


                        // LocationSource is read as text and parsed with org.json's JSONArray,
                        // while each element is parsed with fastjson. Each element needs an
                        // integer source plus keyword, startTime and endTime.
                        String successLocationSource = dataObject.getString("LocationSource");

                        JSONArray locationSourceArray = null;
                        try {
                            locationSourceArray = new JSONArray(successLocationSource);
                            // Items are collected here and attached to dataBean only once the
                            // whole array has been read.
                            List<OrderInfoBean.LocationSourceBean> listDatas = new ArrayList<OrderInfoBean.LocationSourceBean>();
                            if (locationSourceArray.length() > 0) {

                                for (int i = 0; i < locationSourceArray.length(); i++) {

                                    String object = locationSourceArray.get(i).toString();
                                    OrderInfoBean.LocationSourceBean bean = new OrderInfoBean.LocationSourceBean();
                                    JSONObject sourceObject = JSONObject.parseObject(object);
                                    int source = sourceObject.getInteger("source");
                                    String keyword = sourceObject.getString("keyword");
                                    String startTime = sourceObject.getString("startTime");
                                    String endTime = sourceObject.getString("endTime");
                                    bean.setSource(source);
                                    bean.setEndTime(endTime);
                                    bean.setKeyword(keyword);
                                    bean.setStartTime(startTime);
                                    listDatas.add(bean);

                                    // The order message is posted and requestHttp3 is started
                                    // once the last element has been added, or at once for an
                                    // empty array. A JSONException still starts requestHttp3
                                    // without posting the order info.
                                    if (i == locationSourceArray.length() - 1) {

                                        dataBean.setLocationSource(listDatas);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = dataBean;
                                        mHandler.sendMessage(msg);
                                        requestHttp3();
                                    }

                                }
                            } else {

                                dataBean.setLocationSource(listDatas);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = dataBean;
                                mHandler.sendMessage(msg);
                                requestHttp3();
                            }
                        } catch (JSONException e) {
                            Log.e("TAG", "异常4 := " + e.getMessage());

                            e.printStackTrace();
                            requestHttp3();
                        }
                    }

                }
            }
        });
    }

    /**
     * Fetches the driver's phone authorization. On code "00000000" with data it builds an
     * AuthStatusBean and posts message 2. A failure or any other code leaves the authorization
     * views unchanged.
     */
    private void requestHttp2() {
        //授权信息
        LocaltionHttpUtils.getInstance().get(this, phoneAuthorizationUrl, token, encipherTime, tagSignKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");
                if (StringUtil.getValue(code).equals("00000000")) {
                    String successData = jsonObject.getString("data");
                    if (!StringUtil.isEmpty(successData)) {

                        AuthStatusBean authStatusBean = new AuthStatusBean();
                        JSONObject dataObject = JSONObject.parseObject(successData);
                        String id = StringUtil.getValue(dataObject.getString("id"));
                        String mobile = StringUtil.getValue(dataObject.getString("mobile"));
                        // authStatus is read as an integer and turned into text, so setAuthInfo
                        // can compare it with "1".
                        String authstaus = StringUtil.getValue(dataObject.getInteger("authStatus"));
                        String latestSmstime = StringUtil.getValue(dataObject.getString("latestSmsTime"));
                        String authDesc = StringUtil.getValue(dataObject.getString("authDesc"));
                        String createTime = StringUtil.getValue(dataObject.getString("createTime"));
                        String latestTime = StringUtil.getValue(dataObject.getString("effectiveTime"));
                        authStatusBean.setId(id);
                        authStatusBean.setMobile(mobile);
                        authStatusBean.setAuthStatus(authstaus);
                        authStatusBean.setLatestSmsTime(latestSmstime);
                        authStatusBean.setAuthDesc(authDesc);
                        authStatusBean.setCreateTime(createTime);
                        authStatusBean.setEffectiveTime(latestTime);

                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = authStatusBean;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Fetches the compliance result for orderId. Each of the if/else and catch branches below ends
     * in sendHandler4, which passes true only when the per-source list was read as an array. A
     * network failure skips the compliance views and goes straight to getRemarkLocation with an
     * empty bean.
     */
    private void requestHttp3() {

        //3、定位合规结果
        LocaltionHttpUtils.getInstance().get(this, positioningComplianceUrl + "?orderId=" + orderId, token, encipherTime, tagSignKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Called directly from the failure callback rather than through mHandler; the bean
                // passed here has no rule object set.
                getRemarkLocation(new ComplianceResultBean());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");

                ComplianceResultBean complianceResultBean = new ComplianceResultBean();


                if (StringUtil.getValue(code).equals("00000000")) {

                    String successComplianceData = jsonObject.getString("data");


                    if (!StringUtil.isEmpty(successComplianceData)) {

                        JSONObject dataObject = JSONObject.parseObject(successComplianceData);


                        String complianceStandardRuleDto = StringUtil.getValue(dataObject.getString("complianceStandardRuleDto"));
                        String id = StringUtil.getValue(dataObject.getString("id"));
                        String orderId = StringUtil.getValue(dataObject.getString("orderId"));
                        int complianceStatus = dataObject.getInteger("complianceStatus");
                        String orderSourceComplianceDtoList = dataObject.getString("orderSourceComplianceDtoList");

                        complianceResultBean.setId(id);
                        complianceResultBean.setOrderId(orderId);
                        complianceResultBean.setComplianceStatus(complianceStatus);


                        try {

                            List<ComplianceResultBean.OrderSourceComplianceDtoListBean> listDatas = new ArrayList<ComplianceResultBean.OrderSourceComplianceDtoListBean>();

                            // The four time ranges stay null if the rule object lacks them or
                            // reading fails; they become 0 below.
                            Integer startLoadingBT = null, startLoadingAT = null, endLoadingBT = null, endLoadingAT = null;

                            JSONObject ruleObject = JSONObject.parseObject(complianceStandardRuleDto);


                            try {
                                startLoadingBT = ruleObject.getInteger("loadingBeforeLocationTimeRange");
                                startLoadingAT = ruleObject.getInteger("loadingAfterLocationTimeRange");
                                endLoadingBT = ruleObject.getInteger("unloadingBeforeLocationTimeRange");
                                endLoadingAT = ruleObject.getInteger("unloadingAfterLocationTimeRange");

                            } catch (Exception e) {


                            }


                            try {
                                // Each listed source is handed to complianRuleDto as text. When
                                // the list is absent, the sources "1" and "4" are set instead.
                                com.alibaba.fastjson.JSONArray locationSourceListJSONArray = ruleObject.getJSONArray("locationSourceList");
                                if (locationSourceListJSONArray != null) {
                                    for (Object o : locationSourceListJSONArray) {

                                        complianRuleDto.setLocationSourceLis(StringUtil.getValue(o));
                                    }
                                } else {

                                    complianRuleDto.setLocationSourceLis("1");
                                    complianRuleDto.setLocationSourceLis("4");
                                }
                            } catch (Exception e) {


                            }


                            // A missing range defaults to 0. onCheckedChanged later passes these
                            // ranges to RouterClassifyUtils.restart when a box is checked.
                            int loadingBeforeLocationTimeRange = startLoadingBT != null ? startLoadingBT : 0;
                            int loadingAfterLocationTimeRange = startLoadingAT != null ? startLoadingAT : 0;
                            int unloadingBeforeLocationTimeRange = endLoadingBT != null ? endLoadingBT : 0;
                            int unloadingAfterLocationTimeRange = endLoadingAT != null ? endLoadingAT : 0;

                            String description = StringUtil.getValue(ruleObject.getString("description"));
                            complianRuleDto.setLoadingBeforeLocationTimeRange(loadingBeforeLocationTimeRange);
                            complianRuleDto.setLoadingAfterLocationTimeRange(loadingAfterLocationTimeRange);
                            complianRuleDto.setUnloadingBeforeLocationTimeRange(unloadingBeforeLocationTimeRange);
                            complianRuleDto.setUnloadingAfterLocationTimeRange(unloadingAfterLocationTimeRange);

                            complianRuleDto.setDescription(description);

                            // A list value that is empty or not an array still posts message 4, as
                            // a failure. An empty array posts it with no per-source results.
                            try {         //JSONArray是对json数组进行操作
                                if (!StringUtil.isEmpty(orderSourceComplianceDtoList)) {

                                    // A value without "[" is treated as not a list and reported as
                                    // a failure.
                                    if (StringUtil.getValue(orderSourceComplianceDtoList).contains("[")) {
                                        JSONArray successArray = new JSONArray(StringUtil.getValue(orderSourceComplianceDtoList));


                                        if (successArray.length() > 0) {

                                            for (int i = 0; i < successArray.length(); i++) {


                                                String object = successArray.get(i).toString();
                                                ComplianceResultBean.OrderSourceComplianceDtoListBean bean = new ComplianceResultBean.OrderSourceComplianceDtoListBean();
                                                JSONObject sourceObject = JSONObject.parseObject(object);


                                                String sourceComplianceId = sourceObject.getString("id");
                                                String orderComplianceId = sourceObject.getString("orderComplianceId");
                                                // Each element needs integer locationSource,
                                                // complianceStatus, cityComplianceStatus and
                                                // rangeStatus. If one is missing, reading fails, the
                                                // catch below reports failure, and the items
                                                // gathered so far are dropped.
                                                int locationSource = sourceObject.getInteger("locationSource");
                                                int sourceComplianceStatus = sourceObject.getInteger("complianceStatus");
                                                int cityComplianceStatus = sourceObject.getInteger("cityComplianceStatus");
                                                int rangeStatus = sourceObject.getInteger("rangeStatus");


                                                bean.setId(sourceComplianceId);
                                                bean.setOrderComplianceId(orderComplianceId);
                                                bean.setLocationSource(locationSource);
                                                bean.setComplianceStatus(sourceComplianceStatus);
                                                bean.setCityComplianceStatus(cityComplianceStatus);
                                                bean.setRangeStatus(rangeStatus);

                                                listDatas.add(bean);

                                                // Message 4 is posted once, after the last element.
                                                if (i == successArray.length() - 1) {


                                                    complianceResultBean.setOrderSourceComplianceDtoList(listDatas);
                                                    sendHandler4(true, complianceResultBean);
                                                }

                                            }
                                        } else {

                                            sendHandler4(true, complianceResultBean);
                                        }
                                    } else {

                                        sendHandler4(false, complianceResultBean);
                                    }
                                } else {

                                    sendHandler4(false, complianceResultBean);
                                }

                            } catch (Exception e) {

                                sendHandler4(false, complianceResultBean);
                            }


                        } catch (Exception e) {
                            Log.e("TAG", "异常3 := " + e.getMessage());
                            e.printStackTrace();
                            sendHandler4(false, complianceResultBean);
                        }


                    } else {

                        sendHandler4(false, complianceResultBean);

                    }

                } else {
                    sendHandler4(false, complianceResultBean);
                }

            }
        });
    }


    /**
     * Attaches complianRuleDto to the result and posts message 4. On failure it first sets the
     * sources "1" and "4" on the rule, so setComplianceResult still shows the app and zj location
     * rows.
     */
    private void sendHandler4(boolean isSucess, ComplianceResultBean complianceResultBean) {

        if (!isSucess) {
            complianRuleDto.setLocationSourceLis("1");
            complianRuleDto.setLocationSourceLis("4");


        }
        complianceResultBean.setRuleDto(complianRuleDto);
        Message msg = new Message();
        msg.what = 4;
        msg.obj = complianceResultBean;
        mHandler.sendMessage(msg);
    }


    /**
     * Requests an authorization SMS. The loading indicator is hidden on both failure and response.
     * Without a token only the error toasts are shown and nothing is sent.
     */
    private void sendSms() {

        if (StringUtil.isEmpty(token)) {
            ToastUtills.INSTANCE.showToast(GaodeRouteActivity.this, "数据异常，请稍后再尝试", ToastUtills.ToastType.NROMAL);
            Toast.makeText(GaodeRouteActivity.this, "数据异常，请稍后再尝试", Toast.LENGTH_SHORT).show();
            return;
        }
        ToastUtills.INSTANCE.showLoading(this, true, "");
        LocaltionHttpUtils.getInstance().get(this, sendCodeAuthUrl, token, encipherTime, tagSignKey, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtills.INSTANCE.hintLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ToastUtills.INSTANCE.hintLoading();
                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Whatever message the server returns is posted as message 3 under any code; the
                // handler toasts it only if it is non-empty.
                String message = StringUtil.getValue(jsonObject.getString("message"));

                Message msg = new Message();

                msg.what = 3;
                msg.obj = message;
                mHandler.sendMessage(msg);

            }
        });

    }


    /**
     * Runs on the main thread from message 1. Fills the order views, stores the car number and
     * loading and unloading times for later drawing, rebuilds LocationSource, and draws the start
     * and end areas via mapCircle.
     */
    private void setOrderInfo(OrderInfoBean bean) {

        String startProvince = StringUtil.getValue(bean.getStartProvince());
        String startCity = StringUtil.getValue(bean.getStartCity());
        String startCounty = StringUtil.getValue(bean.getStartCounty());
        String startAddr = StringUtil.getValue(bean.getStartAddr());
        String endProvince = StringUtil.getValue(bean.getEndProvince());
        String endCity = StringUtil.getValue(bean.getEndCity());
        String endCounty = StringUtil.getValue(bean.getEndCounty());
        String endAddr = StringUtil.getValue(bean.getEndAddr());
        String sdistance = StringUtil.getValue(bean.getDistance());
        // Transit time is shown with a day suffix, and distance further down with a kilometre
        // suffix.
        String durating = StringUtil.getValue(bean.getTransitTime()) + "天";
        String loadingTime = StringUtil.getValue(bean.getLoadingTime());
        String unloadingTime = StringUtil.getValue(bean.getUnloadingTime());
        String expectedDeliveryTime = StringUtil.getValue(bean.getExpectedDeliveryTime());
        String driverMobile = StringUtil.getValue(bean.getDriverMobile());

        List<OrderInfoBean.LocationSourceBean> locationSources = bean.getLocationSource();


        // LocationSource is reset first, so it stays "" when the order has no sources.
        LocationSource = "";
        if (locationSources != null) {

            if (locationSources.size() > 0) {
                String sourceEntries[] = new String[locationSources.size()];


                for (int i = 0; i < locationSources.size(); i++) {

                    // Each source becomes JSON object text, with the source number quoted as a
                    // string. Arrays.toString then joins the entries as "[a, b]". Example: sources
                    // 1 and 4 give [{"source":"1",...}, {"source":"4",...}].
                    sourceEntries[i] = String.format("{\"source\":\"%s\",\"keyword\":\"%s\",\"startTime\":\"%s\",\"endTime\":\"%s\"}",
                            locationSources.get(i).getSource(), locationSources.get(i).getKeyword(), StringUtil.getValue(locationSources.get(i).getStartTime()), StringUtil.getValue(locationSources.get(i).getEndTime()));

                    if (i == locationSources.size() - 1) {

                        // Assigned on the last pass, once every entry of the array is filled.
                        LocationSource = Arrays.toString(sourceEntries);

                    }

                }

                Log.e("DDD", "LocationSource = " + LocationSource);
            }
        }

        // The handler's drawing and each checkbox restart read these three values, so they must be
        // set before message 5 is handled. Message 1 is posted before requestHttp3 starts, and the
        // handler processes messages in order, which keeps that order.
        myCarNum = StringUtil.getValue(bean.getCarNum());
        loadingDisTime = StringUtil.getValue(bean.getLoadingDisTime());
        unloadingDisTime = StringUtil.getValue(bean.getUnloadingDisTime());


        mCarNum.setText(StringUtil.getValue(myCarNum));
        mLoadingAddress.setText(startProvince + startCity + startCounty + startAddr);
        mUNloadingAddress.setText(endProvince + endCity + endCounty + endAddr);
        mDriverPhone.setText(driverMobile);
        mDistance.setText(sdistance + "公里");
        mDuration.setText(durating);
        mLoadingTime.setText(loadingTime);
        mUNLoadingTime.setText(unloadingTime.trim());
        mdeliveryTime.setText(expectedDeliveryTime);
        mapCircle(bean);

    }


    /**
     * Requests the order's track for sources "1,2,4,5", keyed by the order's target create time.
     * Code "00000000" with data posts message 5 to draw it. Code "00010000" and network failures
     * post message 6 to fall back to the recent location. Any other code, or success with empty
     * data, ends the chain with nothing drawn.
     */
    private void getRemarkLocation(ComplianceResultBean complianceResultBean) {

        HashMap<String, String> mapDatas = new HashMap<String, String>();
        // dataBean must already be set; this is reached only after requestHttp1 has assigned it.
        mapDatas.put("targetCreateTime", dataBean.getTargetCreateTime());
        mapDatas.put("targetId", orderId);
        mapDatas.put("targetType", "order");
        mapDatas.put("sources", "1,2,4,5");


       Log.e("handler4","判断结果   -------"+(complianceResultBean.getRuleDto()==null));

        LocaltionHttpUtils.getInstance().getParme(this, trajectoryTargetUrl, token, mapDatas, encipherTime, tagSignKey, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


                MarkLocationBean markLocationData = new MarkLocationBean();
                markLocationData.setComplianceResultBean(complianceResultBean);

                Message msg = new Message();
                msg.what = 6;
                msg.obj = markLocationData;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                Log.e("TAG", "定位查询指定轨迹目标 : " + result);

                Log.e("EEE", "查询指定轨迹目标 = " + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");

                // The compliance result is attached in every outcome, so the drawing and fallback
                // paths carry it along.
                MarkLocationBean markLocationData = new MarkLocationBean();
                markLocationData.setComplianceResultBean(complianceResultBean);

                if (StringUtil.getValue(code).equals("00000000")) {
                    String locationData = jsonObject.getString("data");
                    markLocationData.setData(StringUtil.getValue(locationData));


                    if (!StringUtil.isEmpty(locationData)) {

                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = markLocationData;
                        mHandler.sendMessage(msg);
                    }


                } else if (StringUtil.getValue(code).equals("00010000")) {

                    // 00010000：改为查询最近定位
                    Log.e("EEE", "开始 -- 发送指令  = 00010000");

                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = markLocationData;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }

    /**
     * Draws translucent circles of equal radius around the start (blue) and end (orange) points,
     * adds start and end markers, and fits the camera to both. The radius in metres follows the
     * distance: above 0 up to 50 gives 5000, above 50 up to 500 gives 20000, and anything else,
     * including 0 or an empty distance, gives 50000. Example: a distance of "120" falls in the
     * middle band and gives a 20000 m radius.
     */
    private void mapCircle(OrderInfoBean dataBean) {


        String distance = dataBean.getDistance();

        double sDis = 0;

        if (!StringUtil.isEmpty(distance.trim())) {


            sDis = Double.parseDouble(distance.trim());
        }

        int mRadius = 50000;
        if (sDis <= 50. && sDis > 0.) {
            mRadius = 5000;
        } else if (sDis <= 500. && sDis > 50.) {
            mRadius = 20000;
        } else {
            mRadius = 50000;
        }

        Log.e("打印画圆", "mapCircle: " + sDis + ">>>>>" + mRadius + "==" + dataBean.getStartLat() + ":" + dataBean.getStartLng() + "===" + dataBean.getEndLat() + ":" + dataBean.getEndLng());
        // Nothing is drawn unless all four coordinates are non-empty. A coordinate that does not
        // parse as a number is swallowed by the catch, and drawing stops at that point.
        try {

            if (!StringUtil.isEmpty(dataBean.getStartLat())) {
                if (!StringUtil.isEmpty(dataBean.getStartLng())) {
                    if (!StringUtil.isEmpty(dataBean.getEndLat())) {
                        if (!StringUtil.isEmpty(dataBean.getEndLng())) {


                            startLatLng = new LatLng(Double.parseDouble(dataBean.getStartLat()), Double.parseDouble(dataBean.getStartLng()));
                            endLatLng = new LatLng(Double.parseDouble(dataBean.getEndLat()), Double.parseDouble(dataBean.getEndLng()));

                            //蓝色
                            mAMap.addCircle(new CircleOptions().center(startLatLng)
                                    .radius(mRadius).fillColor(Color.argb(50, 0, 75, 255))
                                    .strokeColor(Color.argb(255, 0, 75, 255))
                                    .strokeWidth(5));

                            //橙色
                            mAMap.addCircle(new CircleOptions().center(endLatLng)
                                    .radius(mRadius).fillColor(Color.argb(50, 255, 108, 0))
                                    .strokeColor(Color.argb(255, 255, 108, 0))
                                    .strokeWidth(5));

                            // The start and end markers have no title, so onMarkerClick ignores
                            // them, and their info windows are disabled.
                            mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start_marke))
                                    .infoWindowEnable(false)
                                    .position(startLatLng));

                            mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end_marke))
                                    .infoWindowEnable(false)
                                    .position(endLatLng));


                            LatLngBounds.Builder b = new LatLngBounds.Builder();
                            b.include(startLatLng);
                            b.include(endLatLng);
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 150));
                        }
                    }
                }
            }


        } catch (Exception e) {


        }

    }

    /**
     * Set only in mapCircle; the reset button uses them to refit the camera.
     */
    private LatLng startLatLng, endLatLng;

    /**
     * Fallback used when the track query fails or returns "00010000"; it queries the
     * recent-location endpoint with the LocationSource text. Non-empty data reuses the same
     * MarkLocationBean, compliance result included, and posts message 5, so drawing takes the same
     * path as track data. Success with empty data posts nothing and leaves the icons as they are.
     */
    private void requestAssignLocation(MarkLocationBean markLocationData) {


        HashMap<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("sources", LocationSource);


        LocaltionHttpUtils.getInstance().getParme(this, recentLocationUrl, token, mapDatas, encipherTime, tagSignKey, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // A failed recent-location request, or any code other than "00000000", ends with
                // every source shown as having no data, set on the UI thread.
                mHandler.post(GaodeRouteActivity.this::getLocationPointError);

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                String code = jsonObject.getString("code");
                if (StringUtil.getValue(code).equals("00000000")) {

                    String locationData = jsonObject.getString("data");

                    markLocationData.setData(StringUtil.getValue(locationData));

                    if (!StringUtil.isEmpty(locationData)) {


                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = markLocationData;
                        mHandler.sendMessage(msg);

                    }

                } else {
                    //非00000000
                    mHandler.post(GaodeRouteActivity.this::getLocationPointError);
                }
            }
        });

    }

    /**
     * Marks every source as having no points: the counts become 0, the tags become "normal" and
     * all four icons show no data. Because the counts are 0, a later setComplianceResult keeps
     * these icons, and a later onMarkersNum with a positive count swaps in the non-compliant icon.
     */
    private void getLocationPointError() {
        zjMarkNum = 0;
        lbsMarkNum = 0;
        appMarkNum = 0;
        otherMarkNum = 0;


        mzjCompliance.setTag("normal");
        mLbsCompliance.setTag("normal");
        mAppCompliance.setTag("normal");
        mOtherCompliance.setTag("normal");

        mzjCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));
        mLbsCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));
        mAppCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));
        mOtherCompliance.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_tip));
    }


    /**
     * Shows the authorized text only for status "1", and the not-authorized text for any other
     * value. An empty effective time is shown as "无".
     */
    private void setAuthInfo(AuthStatusBean bean) {
        String authstaus = bean.getAuthStatus();
        String latestTime = StringUtil.getValue(bean.getEffectiveTime());

        mAuthStatus.setText("1".equals(authstaus) ? "已授权" : "未授权");
        mlbsAuthStatus.setText(StringUtil.isEmpty(latestTime) ? "无" : latestTime);
    }


    private LinearLayout mComplianceLayout;

    /**
     * Maps the overall status to a text and an icon: 0 compliant, 1 first point compliant, 2 last
     * point compliant, 3 neither start nor destination compliant (with the cancel text colour).
     * Other values leave the summary untouched. It then shows the rule description with a bold
     * prefix, shows each source row whose id is in the rule's source list, and sets the per-source
     * compliance icons.
     */
    private void setComplianceResult(ComplianceResultBean dataCompliance) {
        int status = dataCompliance.getComplianceStatus();

        String text = "";
        int imageId = 0;

        Log.e("合规状态", "complianceStatus : " + status);
        switch (status) {
            case 3:

                text = "出发地目的地都不合规";
                imageId = R.drawable.icon_un_conform_rules;
                mLocationAuthStatus.setTextColor(getResources().getColor(R.color.common_cancel_text_color));
                break;
            case 2:
                text = "尾点合规";
                imageId = R.drawable.icon_conform_rules;

                break;
            case 1:
                text = "首点合规";
                imageId = R.drawable.icon_conform_rules;
                break;
            case 0:
                text = "合规";
                imageId = R.drawable.icon_conform_rules;
                break;
            default:


                break;
        }


        if (!StringUtil.isEmpty(text)) {

            mLocationAuthStatus.setText(text);
            mAuthStatusImage.setImageDrawable(getResources().getDrawable(imageId));
            mComplianceLayout.setVisibility(View.VISIBLE);
        }


        // sendHandler4 sets the rule object before posting message 4, the only message that
        // reaches here, so getRuleDto is not null.
        if (!StringUtil.isEmpty(dataCompliance.getRuleDto().getDescription())) {
            mRuleLayout.setVisibility(View.VISIBLE);

            SpannableStringBuilder ruleText = new SpannableStringBuilder("规则：" + dataCompliance.getRuleDto().getDescription());
            ruleText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 将"规则："加粗。
            mRuleText.setText(ruleText);
        }

        // Source ids map to rows as follows: "4" the app row, "1" the zj row, "2" both the lbs row
        // and the lbs authorization row, and "5" the three row.
        int appVisibility = dataCompliance.getRuleDto().getLocationSourceLis().contains("4") ? View.VISIBLE : View.GONE;
        mappLocationLayout.setVisibility(appVisibility);

        int zjVisibility = dataCompliance.getRuleDto().getLocationSourceLis().contains("1") ? View.VISIBLE : View.GONE;
        mzjLocationLayout.setVisibility(zjVisibility);

        int lbsVisibility = dataCompliance.getRuleDto().getLocationSourceLis().contains("2") ? View.VISIBLE : View.GONE;
        mLbsLayout.setVisibility(lbsVisibility);

        int threeVisibility = dataCompliance.getRuleDto().getLocationSourceLis().contains("5") ? View.VISIBLE : View.GONE;
        mThreeLayout.setVisibility(threeVisibility);

        int lbsAuth = dataCompliance.getRuleDto().getLocationSourceLis().contains("2") ? View.VISIBLE : View.GONE;
        mLbsAuthLayout.setVisibility(lbsAuth);


        // When per-source results exist, each listed source is tagged "sucess" and gets the
        // compliant icon for status 0 or the non-compliant icon otherwise. The icon is set only
        // when that source's mark count is not 0, so a count of 0 keeps the no-data icon. Sources
        // other than 1, 2, 4 and 5 are skipped. When there are no results, all four sources become
        // "error" with the non-compliant icon, which onMarkersNum keeps for sources that have
        // points.
        List<ComplianceResultBean.OrderSourceComplianceDtoListBean> comListData = dataCompliance.getOrderSourceComplianceDtoList();
        if (comListData != null && comListData.size() != 0) {

            for (ComplianceResultBean.OrderSourceComplianceDtoListBean complianceListBean : comListData) {
                int loactionSource = complianceListBean.getLocationSource();
                int complianceStatus = complianceListBean.getComplianceStatus();

                int iconTipsId = R.drawable.icon_hegui_tip;
                if (complianceStatus == 0) {
                    iconTipsId = R.drawable.icon_hegui_tip;
                } else {
                    iconTipsId = R.drawable.icon_buhegui_tip;
                }

                Drawable drawable = getResources().getDrawable(iconTipsId);


                switch (loactionSource) {
                    case 1:
                        mzjCompliance.setTag("sucess");

                        if (zjMarkNum != 0) {

                            mzjCompliance.setImageDrawable(drawable);
                        }
                        break;
                    case 2:
                        mLbsCompliance.setTag("sucess");

                        if (lbsMarkNum != 0) {

                            mLbsCompliance.setImageDrawable(drawable);
                        }
                        break;
                    case 4:
                        mAppCompliance.setTag("sucess");
                        if (appMarkNum != 0) {

                            mAppCompliance.setImageDrawable(drawable);
                        }
                        break;
                    case 5:

                        mOtherCompliance.setTag("sucess");
                        if (otherMarkNum != 0) {
                            mOtherCompliance.setImageDrawable(drawable);
                        }
                        break;
                    default:
                        break;
                }

            }
        } else {

            Drawable drawable = getResources().getDrawable(R.drawable.icon_buhegui_tip);

            mzjCompliance.setTag("error");
            mLbsCompliance.setTag("error");
            mAppCompliance.setTag("error");
            mOtherCompliance.setTag("error");
            mzjCompliance.setImageDrawable(drawable);
            mLbsCompliance.setImageDrawable(drawable);
            mAppCompliance.setImageDrawable(drawable);
            mOtherCompliance.setImageDrawable(drawable);
        }


    }

    /**
     * A single rule object for the whole screen. requestHttp3 fills it, sendHandler4 attaches it
     * to each result, and onCheckedChanged reads its four time ranges.
     */
    private ComplianceResultBean.ComplianceStandardRuleDto complianRuleDto = new ComplianceResultBean.ComplianceStandardRuleDto();


    /**
     * GaodeRouterUtils cleanup is wrapped, so an exception there does not keep the MapView from
     * being destroyed. MapView.onDestroy runs before super, as the AMap SDK expects.
     */
    @Override
    protected void onDestroy() {
        try {
            GaodeRouterUtils.getInstance().onDestory();
        } catch (Exception e) {

        }
        mMapView.onDestroy();
        super.onDestroy();

    }

    /**
     * Clicking an open info window closes it and scales the marker back from 1.6 to normal size at
     * once, undoing the enlargement from onMarkerClick.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillMode(1);
            marker.setAnimation(scaleAnimation);
            marker.startAnimation();
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {

    }


    /**
     * Ignored until the first marker counts arrive. Checking a box shows a loading indicator,
     * clears the other boxes via removeMarks, and restarts drawing of that source with the car
     * number, loading times and rule ranges. Unchecking a box removes that source's marks. The box
     * stays unclickable until onRestartFinish or onRemoveFinish for its type re-enables it. Box
     * ids map to types: zhongjiao 1, lbs 2, app 4, otner 5.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (isActionFirst) {
            return;
        }
        int id = compoundButton.getId();
        if (b) {
            ToastUtills.INSTANCE.showLoading(this, true, "");
            removeMarks(id);
        }

        if (id == R.id.zhongjiao_cb) {
            mZJBox.setClickable(false);
            if (b) {

                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).restart(1, myCarNum,
                        loadingDisTime,
                        unloadingDisTime,
                        complianRuleDto.getLoadingBeforeLocationTimeRange(),
                        complianRuleDto.getLoadingAfterLocationTimeRange(),
                        complianRuleDto.getUnloadingBeforeLocationTimeRange(),
                        complianRuleDto.getUnloadingAfterLocationTimeRange(),
                        mAMap);
            } else {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(1);

            }

        } else if (id == R.id.lbs_cb) {
            mLBSBox.setClickable(false);
            if (b) {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).restart(2, myCarNum,
                        loadingDisTime,
                        unloadingDisTime,
                        complianRuleDto.getLoadingBeforeLocationTimeRange(),
                        complianRuleDto.getLoadingAfterLocationTimeRange(),
                        complianRuleDto.getUnloadingBeforeLocationTimeRange(),
                        complianRuleDto.getUnloadingAfterLocationTimeRange(),
                        mAMap);
            } else {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(2);

            }

        } else if (id == R.id.otner_cb) {
            motherBox.setClickable(false);
            if (b) {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).restart(5, myCarNum,
                        loadingDisTime,
                        unloadingDisTime,
                        complianRuleDto.getLoadingBeforeLocationTimeRange(),
                        complianRuleDto.getLoadingAfterLocationTimeRange(),
                        complianRuleDto.getUnloadingBeforeLocationTimeRange(),
                        complianRuleDto.getUnloadingAfterLocationTimeRange(),
                        mAMap);
            } else {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(5);
            }
        } else if (id == R.id.app_cb) {
            mAppBox.setClickable(false);
            if (b) {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).restart(4, myCarNum,
                        loadingDisTime,
                        unloadingDisTime,
                        complianRuleDto.getLoadingBeforeLocationTimeRange(),
                        complianRuleDto.getLoadingAfterLocationTimeRange(),
                        complianRuleDto.getUnloadingBeforeLocationTimeRange(),
                        complianRuleDto.getUnloadingAfterLocationTimeRange(),
                        mAMap);
            } else {
                RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(4);
            }
        }


    }


    //typeId，1-中交，2-lbs，4-app，5-三方
    private void removeMarks(int activeTypeId) {

        // Reads all four states before changing any, then unchecks the other boxes and removes the
        // marks of one type chosen by a fixed priority. Unchecking a box that was checked also
        // fires onCheckedChanged with false, which removes that box's own type. Example: checking
        // app while lbs is on leaves isZJCB and isOTHERCB false, so type 2 is removed. With
        // nothing else checked, the last choice is used: 5 for zj and lbs, 2 for otner and app.
        boolean isZJCB = mZJBox.isChecked(), isLBSC = mLBSBox.isChecked(), isOTHERCB = motherBox.isChecked(), isAPPCB = mAppBox.isChecked();
        if (activeTypeId == R.id.zhongjiao_cb) {

            mLBSBox.setChecked(false);
            motherBox.setChecked(false);
            mAppBox.setChecked(false);
            RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(isLBSC ? 2 : isAPPCB ? 4 : 5);

        } else if (activeTypeId == R.id.lbs_cb) {

            mZJBox.setChecked(false);
            motherBox.setChecked(false);
            mAppBox.setChecked(false);

            RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(isZJCB ? 1 : isAPPCB ? 4 : 5);


        } else if (activeTypeId == R.id.otner_cb) {
            mZJBox.setChecked(false);
            mLBSBox.setChecked(false);
            mAppBox.setChecked(false);
            RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(isZJCB ? 1 : isAPPCB ? 4 : 2);

        } else if (activeTypeId == R.id.app_cb) {

            mZJBox.setChecked(false);
            mLBSBox.setChecked(false);
            motherBox.setChecked(false);
            RouterClassifyUtils.getInstance().setCallback(onCheckedChangedCallback()).removeMarks(isZJCB ? 1 : isOTHERCB ? 5 : 2);

        }

    }


    /**
     * Returns a new callback on every call. onRestartFinish hides the loading indicator and
     * re-enables the box for the finished type, while onRemoveFinish only re-enables the box.
     * Count and failure events do nothing.
     */
    private RouterClassifyUtils.RouterClassifyCallback onCheckedChangedCallback() {
        return new RouterClassifyUtils.RouterClassifyCallback() {
            @Override
            public void onMarkersNum(int zjNum, int lbsNum, int appNum, int otherNum) {

            }

            @Override
            public void onRestartFinish(int typeId, int zjNum, int lbsNum, int appNum,
                                        int otherNum, boolean isShowZJ,
                                        boolean isShowLBS, boolean isShowAPP,
                                        boolean isShowOTHER) {

                ToastUtills.INSTANCE.hintLoading();
                // A type outside 1, 2, 4 and 5 leaves every box as it is.
                switch (typeId) {
                    case 1:

                        mZJBox.setClickable(true);
                        break;
                    case 2:
                        mLBSBox.setClickable(true);
                        break;

                    case 4:
                        mAppBox.setClickable(true);
                        break;

                    case 5:

                        motherBox.setClickable(true);
                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onRemoveFinish(int typeId) {

                switch (typeId) {
                    case 1:

                        mZJBox.setClickable(true);

                        break;
                    case 2:

                        mLBSBox.setClickable(true);


                        break;

                    case 4:

                        mAppBox.setClickable(true);


                        break;

                    case 5:

                        motherBox.setClickable(true);

                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onFailue() {

            }
        };
    }


    /**
     * The marker enlarged by the last click on a titled marker.
     */
    private Marker mCurrentMemMarker;

    /**
     * Markers without a title are ignored. For a titled marker, the previously selected one
     * shrinks back to normal size, the new one is enlarged 1.6 times and its info window is shown.
     * Returning true in every case stops the SDK's default click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!StringUtil.isEmpty(marker.getTitle())) {
            if (null != mCurrentMemMarker) {

                // setClickedMarkerAnim only builds the animation on the old marker; it is started
                // here, before mCurrentMemMarker is replaced.
                setClickedMarkerAnim();
                mCurrentMemMarker.startAnimation();
            }

            mCurrentMemMarker = marker;
            setNotClickedMarkerAnim(marker);
            marker.startAnimation();
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * Builds the shrink animation, from 1.6 to 1.0 with zero duration, on the current marker; the
     * caller starts it.
     */
    private void setClickedMarkerAnim() {
        if (null != mCurrentMemMarker) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillMode(1);
            mCurrentMemMarker.setAnimation(scaleAnimation);

        }
    }

    /**
     * Builds the enlarge animation, from 1.0 to 1.6 with zero duration, on the given marker. A
     * null marker is skipped, and the caller starts the animation.
     */
    private void setNotClickedMarkerAnim(Marker marker) {
        if (marker != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillMode(1);
            marker.setAnimation(scaleAnimation);
        }
    }

}
