/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a ResultBean under the
 * "databean" extra with RESULT_OK. The first usable device fix centres the map at zoom 16. After
 * that, panning reverse-geocodes the camera centre, and a marker pinned to the screen shows the
 * address text that comes back. Each edit of the search box starts an input-tips query and a
 * city-limited POI search, and their results fill a list shared with the adapter. Tapping an entry
 * reverse-geocodes that point. The fields locationlat, locationlont, address and the region
 * strings hold the latest resolved choice, and the submit button returns them.
 */
package com.zt3000.linghaos.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hjq.permissions.OnPermissionCallback;
import com.zt3000.linghaos.location.permission.PermissionExplainUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the map's location source, the location client's listener, the map touch
 * listener and the listener for geocode, input-tips and POI searches, so those asynchronous
 * results arrive in methods of this class.
 */
public class GaoDeMapActivity extends Activity implements LocationSource,
        AMapLocationListener, AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener,
        Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    private MapView mMapView = null;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker screenMarker = null;
    //定位
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Decides how onCameraChangeFinish reacts. It is set to 1 on resume, to 2 on pause and on any
     * map touch, and to 3 after a search entry is tapped.
     */
    private int useMoveToLocationWithMapMode = 1;
    //定位成功了没
    private boolean isLocationSucess = false;
    /**
     * Zero in either coordinate means no position yet; the marker and list-tap paths skip such
     * points.
     */
    private double locationlat = 0;
    private double locationlont = 0;
    /**
     * Address text with the province, city and district prefix removed; it is shown on the marker
     * and returned on submit.
     */
    private String address = "";
    private TextView mMarkName;
    //逆地理编码
    private GeocodeSearch geocoderSearch;
    /**
     * Overwritten by each accepted fix, successful reverse lookup or forward lookup; citity also
     * limits the POI search area.
     */
    private String province = "";
    private String citity = "";
    private String distruct = "";
    private String adcode = "";
    private String street = "";
    /**
     * Zoom seen at the last finished camera move; comparing it with the new zoom tells a zoom
     * gesture from a pan.
     */
    private float lastZoom = 0;

    private EditText mSearch;
    private RecyclerView mListview;
    private AddressAdapter adapter;
    /**
     * Latest POI query; onPoiSearched compares results against it to drop answers to earlier text.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private LinearLayout mSearchLayout;

    /**
     * Backing list of the adapter; it is edited in place and followed by notifyDataSetChanged.
     */
    private List<PoiItem> searchList = new ArrayList<>();

    private Handler mHandlers;

    /**
     * Submit button text, also used to choose the search hint; replaced by the "btName" extra in
     * onCreate.
     */
    private String btName="确认";
    /**
     * Tag of the previous setAdatpers call (1 POI search, 2 input tips); it decides whether the
     * next batch replaces the list or is appended to it.
     */
    private int tagAction=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gao_de_map);

        Intent intent=getIntent();
        if(intent!=null){
            // getStringExtra returns null when the extra is absent, which replaces the default
            // label.
            btName=intent.getStringExtra("btName");
        }



        // initview runs before the permission request, so the map and its location layer are set
        // up whatever the user answers.
        initview(savedInstanceState);

        // Asks for fine and coarse location; both callbacks are empty, so the answer changes
        // nothing done in this activity.
        PermissionExplainUtils.getExplainUtils()
                .getPermission(this,getResources().getString(R.string.location_permission_title),getResources().getString(R.string.location_permission2_mess))
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });

        // Bound to the main looper so setAdatpers can move list and layout updates onto the UI
        // thread, whatever thread delivers the search callbacks.
        mHandlers=new Handler(this.getMainLooper());

    }

    private void initview(Bundle savedInstanceState) {
        mSearch=findViewById(R.id.edit_search);
        if(StringUtil.isEmpty(btName)){
            mSearch.setHint("请输入");
        }else{
            // The exact label for setting the shipping point selects the loading-place hint; any
            // other non-empty label selects the unloading-place hint.
            mSearch.setHint(StringUtil.getValue(btName).equals("设为发货地点")?"在哪儿装货":"在哪儿卸货");
        }

        mMapView = findViewById(R.id.mapview);
        mListview=findViewById(R.id.listview);
        findViewById(R.id.leftback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置纵向
        RecyclerViewCornerRadius recyclerViewCornerRadius = new RecyclerViewCornerRadius(mListview);
        // Twelve dp rounds the list corners; at density 1.5 that is 12 × 1.5 + 0.5 = 18.5,
        // truncated to 18 px.
        recyclerViewCornerRadius.setCornerRadius(dip2px(this,12));
        mListview.addItemDecoration(recyclerViewCornerRadius);

        mListview.setLayoutManager(linearLayoutManager);//创建布局管理
        // The adapter shares searchList, so the search callbacks change what it shows by editing
        // that list.
        adapter=new AddressAdapter(searchList,this);
        mListview.setAdapter(adapter);

        mSearchLayout=findViewById(R.id.search_layout);
        // init reads the map from mMapView, so it must follow mMapView.onCreate above.
        init();

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, deletions included, so each change starts two new searches
                // whose answers may arrive in any order.
                String newText = charSequence.toString().trim();

                // Input tips get an empty city, so unlike the POI search below they are not
                // limited to the current city.
                InputtipsQuery inputquery = new InputtipsQuery(newText, "");
                Inputtips inputTips = new Inputtips(GaoDeMapActivity.this, inputquery);
                inputTips.setInputtipsListener(GaoDeMapActivity.this);
                inputTips.requestInputtipsAsyn();

                query = new PoiSearch.Query(newText, "", StringUtil.getValue(citity));// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(30);// 设置每页最多返回多少条poiitem
                query.setPageNum(0);// 设置查第一页

                //执行查找
                try {
                    // Errors while starting the search are printed and skipped, leaving the list
                    // as it was.
                    poiSearch = new PoiSearch(GaoDeMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(GaoDeMapActivity.this);
                    poiSearch.searchPOIAsyn();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter.setOnclickListener(new AddressAdapter.ItemOnclickListeners() {
            @Override
            public void Onclick(String name,String addressinfo,double lat, double lont) {

                // Mode 3 makes the next finished camera move only redraw the marker at the chosen
                // point instead of reverse-geocoding the camera centre.
                useMoveToLocationWithMapMode = 3;
                mListview.setVisibility(View.GONE);
                // An entry with a zero coordinate only closes the list.
                if (lat != 0 && lont != 0) {
                    locationlat = lat;
                    locationlont = lont;
                    getAddressInfoPOI(locationlat, locationlont);
                }
            }
        });
    }

    private void init() {
        // Map and UI settings are fetched once; the rest of the setup runs on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings=aMap.getUiSettings();
        }
        mUiSettings.setZoomControlsEnabled(false);

        aMap.setOnMapTouchListener(this);

        aMap.setLocationSource(this);// 设置定位监听
        // Enabling the location layer lets the map call activate, which starts the location
        // client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        // Camera moves and list taps start reverse lookups through this geocoder, which reports
        // back to onRegeocodeSearched and onGeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        TextView mSubmit=findViewById(R.id.submit);
        mSubmit.setText(btName);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultBean mData=new ResultBean();
                mData.setLat(locationlat);
                mData.setLone(locationlont);
                mData.setProvince(province);
                mData.setCitity(citity);
                mData.setDistruct(distruct);
                // Street text is cut out of the returned address. With street "Main Rd" and
                // address "Main Rd No. 5" the saved address is " No. 5"; without a street, or when
                // the street is not found, the address is returned unchanged.
                if(!StringUtil.isEmpty(street)){
                    if(address.indexOf(street)!=-1){
                        mData.setAddress(address.replace(street,""));
                    }else{
                        mData.setAddress(address);
                    }
                }else{
                    mData.setAddress(address);
                }

                mData.setStreet(street);
                mData.setAdcode(adcode);

                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("databean",mData);
                intent.putExtras(bundle);
                // The caller gets the bean with RESULT_OK; leaving through the back arrow calls
                // finish without setting a result.
                setResult(RESULT_OK,intent);
                finish();

            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {



            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                LatLng resultLatLng = new LatLng(locationlat, locationlont);
                // In modes 1 and 2, a zoom change only redraws the marker at the stored point. A
                // move at the same zoom is a pan, whose centre is stored and reverse-geocoded.
                // After the first fix lastZoom is 0 and the zoom is 16, so the marker is drawn at
                // the fix with its address.
                if (useMoveToLocationWithMapMode == 2 || useMoveToLocationWithMapMode == 1) {
                    if (lastZoom != cameraPosition.zoom) {
                        Log.e("DDD", "完成缩放: " + locationlat + " = " + locationlont);
                        lastZoom = cameraPosition.zoom;
                        // No marker is drawn before a position exists.
                        if (locationlat != 0 && locationlont != 0) {
                            addMarkerInScreenCenter(resultLatLng, address);
                        }
                    } else {
                        // The stored coordinates are updated before the lookup because
                        // onRegeocodeSearched places its marker at them.
                        locationlat = cameraPosition.target.latitude;
                        locationlont = cameraPosition.target.longitude;
                        getAddressInfoPOI(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    }
                } else {
                    // Mode 3 follows a list tap, which already set the point, so only the marker
                    // is redrawn.
                    addMarkerInScreenCenter(resultLatLng, address);
                }

            }
        });


    }

    //在屏幕中心添加一个Marker
    private void addMarkerInScreenCenter(LatLng locationLatLng, String content) {
        Log.e("GAODE", "screenMarker  = " + content);
        // Only one pinned marker exists at a time, so the old one is removed first.
        if (screenMarker != null) {
            screenMarker.remove();
            Log.e("GAODE", "删除MARK");
        }

        // A given point is first moved to the centre of the camera; a null point keeps the camera
        // and labels its current centre.
        if (locationLatLng != null) {
            changeCamera(CameraUpdateFactory.changeLatLng(locationLatLng));
        } else {
            locationLatLng = aMap.getCameraPosition().target;
        }
        // The point's pixel position is used to pin the marker to the screen.
        Point screenPosition = aMap.getProjection().toScreenLocation(locationLatLng);

        // The label view is inflated fresh on each call and turned into the marker icon, anchored
        // at its centre.
        View markerView = getLayoutInflater().inflate(R.layout.address_mark, null);
        mMarkName = markerView.findViewById(R.id.mark_title);
        mMarkName.setText(content);
        Log.e("GAODE", "添加mark");
        screenMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                .fromView(markerView)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }



    //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Coming back to the front returns the camera callback to mode 1.
        useMoveToLocationWithMapMode = 1;
    }

    //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Pausing switches to mode 2, the same handling as after a map touch.
        useMoveToLocationWithMapMode = 2;
    }

    //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On each press the keyboard is hidden if the focused view is an EditText and the
            // press falls outside it; the press is then dispatched as usual.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
        }

        // Reached when no view consumed a non-press event or when dispatch threw, since exceptions
        // are swallowed.
        return onTouchEvent(ev);
    }

    /**
     * Compares the event coordinates with the focused EditText's bounds in window coordinates; the
     * comparisons are strict, so a press on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Dropping focusability clears the current focus, and turning on touch-mode focus
                // makes the box focusable again so a later tap can refocus it.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        Log.e("TAG", "开始定位 = ");
        // The client is built once per activation, and deactivate nulls it so a later activation
        // builds a new one. The listener passed in is not kept; fixes reach onLocationChanged as
        // the client's own listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 每隔2000ms发起一次定位请求
            mLocationOption.setInterval(2000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }


    @Override
    public void deactivate() {
        Log.e("TAG", "关闭定位: ");
        if (mlocationClient != null) {
            // Stopping and destroying the client do not reset isLocationSucess, so a new
            // activation will not recentre the map.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //格式化的地址
        String addressStr = "";
        Log.e("TAG", "定位结果 =  " + (aMapLocation != null ? aMapLocation.getLatitude() : "定位失败"));
        Log.e("TAG", "定位消息 =  " + (aMapLocation != null ? aMapLocation.toString() : "定位失败"));

        // A fix counts only when it exists and both coordinates are non-zero; the client repeats
        // every 2000 ms, but only the first such fix passes the latch.
        if (aMapLocation != null && aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
            if (!isLocationSucess) {
                isLocationSucess = true;
                province = aMapLocation.getProvince();
                citity = aMapLocation.getCity();
                distruct = aMapLocation.getDistrict();
                street = aMapLocation.getStreet();
                adcode = aMapLocation.getAdCode();
                addressStr = aMapLocation.getAddress();
                // When province equals city the city name appears once. For province "P", city "C"
                // and district "D", the text "PCD Road 1" becomes "Road 1"; with province and city
                // both "C", the prefix "CD" is removed.
                if (province.equals(citity)) {
                    addressStr = addressStr.replace(citity + distruct, "");
                } else {
                    addressStr = addressStr.replace(province + citity + distruct, "");
                }


                locationlat = aMapLocation.getLatitude();
                locationlont = aMapLocation.getLongitude();
                address = addressStr;


                LatLng resultLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Centres the map on the fix at zoom 16, with no tilt or rotation.
                final CameraPosition mCameraPosition = new CameraPosition(resultLatLng, 16, 0, 0);
                CameraUpdate newCameraPosition = CameraUpdateFactory.newCameraPosition(mCameraPosition);
                changeCamera(newCameraPosition);
            }
        }


    }


    /**
     * Same rounding as the static dip2px: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 改变地图状态
     *
     * @param update 地图状态改变描述类
     */
    private void changeCamera(CameraUpdate update) {
        // Moves the camera at once, without animation.
        aMap.moveCamera(update);
    }

    /**
     * 单点触摸操作时触发
     *
     * @param motionEvent
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch, moves and lifts included, switches to mode 2; only the press itself redraws
        // the marker.
        useMoveToLocationWithMapMode = 2;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Null keeps the camera in place and labels its centre with a pending-lookup text
            // until the pan ends and the reverse lookup answers.
            addMarkerInScreenCenter(null, "位置获取中...");
            //如果保持展开状态
            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) mSearchLayout.getLayoutParams();
            // The result list is closed only when it is visible and the search panel has been
            // expanded to wrap its content.
            if (vlp.height == ViewGroup.LayoutParams.WRAP_CONTENT&&mListview.getVisibility()==View.VISIBLE) {
                        mListview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param lat
     * @param lon
     * @description 根据经纬度 获取详细地址
     */
    private void getAddressInfoPOI(double lat, double lon) {
        try {
            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
            // Searches within 200 m of the point in AMap coordinates, and the answer arrives in
            // onRegeocodeSearched. If the request cannot start it is only logged, and the marker
            // keeps its current text.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                    GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个 参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            Log.d("TAG", "getAddressInfoPOI:异常  " + e.getMessage());
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regecodeResult, int errorCode) {
        // The marker goes to the stored coordinates, not to the queried point, which is why
        // callers update them before the lookup.
        LatLng curMapCenter = new LatLng(locationlat, locationlont);
        Log.e("DDD", "坐标转地址结果  : ");
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regecodeResult != null && regecodeResult.getRegeocodeAddress() != null && regecodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = regecodeResult.getRegeocodeAddress().getFormatAddress();
                province = regecodeResult.getRegeocodeAddress().getProvince();
                citity = regecodeResult.getRegeocodeAddress().getCity();
                distruct = regecodeResult.getRegeocodeAddress().getDistrict();
                street = regecodeResult.getRegeocodeAddress().getStreetNumber().getStreet();
                adcode = regecodeResult.getRegeocodeAddress().getAdCode();
                String township = regecodeResult.getRegeocodeAddress().getTownship();
                // An empty street is replaced by the township name, which submit then strips from
                // the address instead.
                if (StringUtil.isEmpty(street)) {
                    street = township;
                }
                if (province.equals(citity)) {
                    addressName = addressName.replace(citity + distruct, "");
                } else {
                    addressName = addressName.replace(province + citity + distruct, "");
                }

                address = addressName;
                Log.e("GAODE", "坐标检索地址 = " + province + " == " + citity + " === " + street + " --- " + addressName);
                addMarkerInScreenCenter(curMapCenter, addressName);
            } else {
                // A missing result or failing code leaves the previous address and region fields
                // as they were and only shows a failure label.
                addMarkerInScreenCenter(curMapCenter, "位置获取失败");
            }
        } else {
            addMarkerInScreenCenter(curMapCenter, "位置获取失败");

        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        LatLng curMapCenter = new LatLng(locationlat, locationlont);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; this local name hides the address field, hence
                // this.address below.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                if (address != null) {
                    locationlat = address.getLatLonPoint().getLatitude();
                    locationlont = address.getLatLonPoint().getLongitude();
                    LatLng geocodedLatLng = new LatLng(locationlat, locationlont);
                    // 改变省市
                    province = address.getProvince();
                    citity = address.getCity();
                    adcode = address.getAdcode();
                    distruct = address.getDistrict();
                    // The township stands in for the street in this path.
                    street = address.getTownship();

                    String addressName = address.getFormatAddress();
                    String regionName;
                    //是否直辖市
                    if (province.equals(citity)) {
                        regionName = citity + distruct;
                    } else {
                        regionName = province + citity + distruct;
                    }
                    addressName = addressName.replace(regionName, "");
                    this.address = addressName;
                    Log.e("GAODE", "地址转坐标结果  : " + locationlat + " - " + locationlont + " - " + regionName + " - " + this.address);
                    // Reverse-looking-up the matched point refreshes the region fields and draws
                    // the marker; the camera is then centred there at zoom 16.
                    getAddressInfoPOI(locationlat, locationlont);
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            geocodedLatLng, 16f, 0, 0)));
                }
            } else {
                addMarkerInScreenCenter(curMapCenter, "位置获取失败");

            }

        } else {
            addMarkerInScreenCenter(curMapCenter, "位置获取失败");
        }

    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        Log.e("DDD", "搜索结果Input    : " + rCode + " -- " + (list != null ? list.size() : 0));
        // A failing code leaves the list unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (null == list)
                return;
            // With an empty list the loop never reaches its last index, so the list is only
            // cleared.
            int count = list.size();
            List<PoiItem> poiItems = new ArrayList<>();//提示列表
            // The adapter is told of the clearing at once; the new tips follow in setAdatpers.
            searchList.clear();
            adapter.notifyDataSetChanged();
            for (int j = 0; j < count; j++) {
                if (list.get(j) != null) {
                    Map<String, String> listData = new HashMap<>();
                    listData.put("name", list.get(j).getName());
                    listData.put("address", list.get(j).getDistrict());
                    listData.put("adcode", list.get(j).getAdcode());

                    // Each tip becomes a PoiItem from its id, point, name and district;
                    // setAdatpers later drops tips without a point.
                    poiItems.add(new PoiItem(list.get(j).getPoiID(), list.get(j).getPoint(), list.get(j).getName(), list.get(j).getDistrict()));

                }
                // The batch is handed over once, at the last index, even when that last tip was
                // null.
                if (j == count - 1) {
                    setAdatpers(2, poiItems);
                }
            }
        }
    }

    /**
     * 将 dp 转为 px
     *
     * @param context  上下文对象
     * @param dipValue dp
     * @return px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // A failing code leaves the list as it is; a missing result or query clears and hides it,
        // like an empty result.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Results from an older query are ignored, so only the latest keystroke's search
                // is shown.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条

                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        setAdatpers(1, poiItems);
                    } else {
                        setAdatpers(1, null);
                    }
                } else {
                    return;
                }
            } else {
                setAdatpers(1, null);

            }
        }

    }

    private void setAdatpers(int tag, List<PoiItem> poiItems) {
        Log.e("TAG", "判断搜索地址 : "+tag);
        // Runs on the main thread through mHandlers, after any clearing onGetInputtips has already
        // done.
        mHandlers.post(new Runnable() {
            @Override
            public void run() {
             if(poiItems==null||poiItems.size()==0){
                 // Only an empty POI answer clears and hides the list; an empty tips batch leaves
                 // it alone.
                 if(tag==1){
                     searchList.clear();
                     adapter.notifyDataSetChanged();
                     mListview.setVisibility(View.GONE);
                 }
             }else{
                 //如果保持收起状态
                 FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) mSearchLayout.getLayoutParams();
                 int searchHeight=vlp.height;
                 Log.e("TAG", "run ===== "+searchHeight );
                 // A non-empty batch expands the search panel to wrap its content and shows the
                 // list.
                 if (searchHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                     vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                     mSearchLayout.setLayoutParams(vlp);
                 }
                             // After a POI batch (tag 1) the list is cleared; after a tips batch
                             // (tag 2) new items are appended, so POI results arriving after tips
                             // follow them in one list.
                             if(tagAction==1){
                                 searchList.clear();
                             }
                             mListview.setVisibility(View.VISIBLE);
                             for(int i=0;i<poiItems.size();i++){

                                 // Items without coordinates are skipped.
                                 if(poiItems.get(i)!=null&&poiItems.get(i).getLatLonPoint()!=null){
                                     searchList.add(poiItems.get(i));
                                 }

                                 // The adapter is notified once, after the last item.
                                 if(i==poiItems.size()-1){
                                     adapter.notifyDataSetChanged();
                                 }
                             }

                 }

                 // Recorded even for empty batches, so an empty POI answer still makes the next
                 // batch replace the list.
                 tagAction=tag;
            }
        });
    }

    /**
     * Empty; this class only starts page searches with searchPOIAsyn.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
