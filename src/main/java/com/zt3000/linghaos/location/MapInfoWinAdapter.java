/*
 * Draws a custom AMap info window for a marker from JSON stored in the marker's snippet. For each
 * marker the map asks about, getInfoWindow first runs initData, which copies the marker's
 * position, title and snippet into fields and parses the snippet into a fresh PathsBean. It then
 * runs initView, which inflates a new layout and fills it from those fields. The two steps share
 * state only through the fields, so initView depends on initData having just run for the same
 * marker. getInfoContents returns null, so the whole window comes from getInfoWindow.
 */
package com.zt3000.linghaos.location;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zt3000.linghaos.location.bean.LocationCoordinateBean;

/***高德地图定位自定义mark***/
public class MapInfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {
    private Activity mContext;
    private LatLng latLng;
    private String mSnippet;
    private String mTitle;

    private InfoWindowAdapterClickListener adapterClickListener;
    private LocationCoordinateBean.PathsBean data;
    private ImageView mIvLeft, mIvRight;
    private TextView mTvMsg;

    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        return initView();
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * The activity is used to inflate the layout and to read the screen width; the listener is
     * kept in a field.
     */
    public MapInfoWinAdapter(Activity context, InfoWindowAdapterClickListener adapterClickListener) {
        this.mContext = context;
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * data is replaced for every marker and filled only when the snippet is non-empty, so a
     * marker without a snippet shows empty fields. Parse errors are swallowed, leaving data as far
     * as it was filled.
     */
    private void initData(Marker marker) {
        latLng = marker.getPosition();
        mSnippet = marker.getSnippet();
        mTitle = marker.getTitle();
        data = new LocationCoordinateBean.PathsBean();
        try {
            if (!StringUtil.isEmpty(mSnippet)) {
                JSONObject jsonObject = JSONObject.parseObject(mSnippet);
                String detailAddress = StringUtil.getValue(jsonObject.getString("detailAddress"));
                String equipmentNum = StringUtil.getValue(jsonObject.getString("equipmentNum"));
                String equipmentType = StringUtil.getValue(jsonObject.getString("equipmentType"));
                String gaodeLat = StringUtil.getValue(jsonObject.getString("gaodeLat"));
                String gaodeLon = StringUtil.getValue(jsonObject.getString("gaodeLon"));
                String keyword = StringUtil.getValue(jsonObject.getString("keyword"));
                String loacteTime = StringUtil.getValue(jsonObject.getString("loacteTime"));
                String carNum = StringUtil.getValue(jsonObject.getString("carNum"));
                String type = StringUtil.getValue(jsonObject.getString("type"));
                data.setDetailAddress(detailAddress);
                data.setDetailAddress(detailAddress);
                data.setEquipmentNum(equipmentNum);
                data.setEquipmentType(equipmentType);
                data.setGaodeLat(gaodeLat);
                data.setGaodeLon(gaodeLon);
                data.setKeyword(keyword);
                data.setLoacteTime(loacteTime);
                data.setCarNum(carNum);
                data.setType(type);
            }
        } catch (Exception e) {
        }
    }

    private View initView() {
        // A new view is inflated on every call with no parent, so nothing from the previous
        // marker's window carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_map_infowindow, null);
        TextView carNum = view.findViewById(R.id.plate_num);
        TextView address = view.findViewById(R.id.address);
        TextView des = view.findViewById(R.id.location_num);
        TextView locationType = view.findViewById(R.id.location_type);
        TextView gaodeLon = view.findViewById(R.id.location_lat);
        TextView gaodeLat = view.findViewById(R.id.location_lon);
        TextView loacteTime = view.findViewById(R.id.local_time);
        LinearLayout mBule = view.findViewById(R.id.mark_buule);
        ImageView closeImage = view.findViewById(R.id.closeImage);
        LinearLayout carlayout = view.findViewById(R.id.carlayout);

        // The cast throws ClassCastException unless the bubble's layout params are
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBule.getLayoutParams();


        // The bubble takes 80% of the screen width, truncated to an int; for example, a screen
        // 1080 px wide gives 864 px.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        mBule.setLayoutParams(layoutParams);

        // The parsed bean is logged every time a window is drawn.
        Log.e("TAG", "mark提示: " + data.toString());
        carNum.setText(StringUtil.getValue(data.getCarNum()));
        String detailAddress = StringUtil.getValue(data.getDetailAddress());
        // An address longer than 35 characters shows its first 34 characters plus "...", so a
        // 40-character address becomes 37 characters; an address of exactly 35 characters is shown
        // whole.
        if (detailAddress.length() > 35) {
            detailAddress = detailAddress.substring(0, 34) + "...";
            address.setText(detailAddress);
        } else {
            address.setText(detailAddress);
        }

        loacteTime.setText(StringUtil.getValue(data.getLoacteTime()));
        // The marker title, not a field from the snippet, fills the location number view.
        des.setText(StringUtil.getValue(mTitle));
        String equipmentType = StringUtil.getValue(data.getEquipmentType());
        String type = StringUtil.getValue(data.getType());
        // Known type codes replace the snippet's equipmentType with a fixed label. Any other code,
        // including the empty code of a marker without a snippet, keeps equipmentType from the
        // snippet. Type 4 also hides the car row, and because each view is new, that row is
        // visible again for the next marker.
        switch (type) {
            case "1":
                equipmentType = "中交兴路定位";
                break;
            case "2":
                equipmentType = "LBS定位";
                break;
            case "4":
                equipmentType = "APP定位";
                carlayout.setVisibility(View.GONE);
                break;
            case "5":
                equipmentType = "三方设备定位";
                break;
        }
        locationType.setText(StringUtil.getValue(equipmentType));
        gaodeLon.setText(StringUtil.getValue(data.getGaodeLon()));
        gaodeLat.setText(StringUtil.getValue(data.getGaodeLat()));

        return view;
    }

    public void setData() {

    }

    @Override
    public void onClick(View v) {
    }

    public interface InfoWindowAdapterClickListener {
        void onClose();
    }
}
