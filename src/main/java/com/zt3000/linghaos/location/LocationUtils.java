package com.zt3000.linghaos.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Singleton that computes driving distance with AMap route search. The result arrives
 * asynchronously through the DistanceCallback set when the search started, as a string of metres.
 * Every failure is reported as "0".
 */
public class LocationUtils implements RouteSearch.OnRouteSearchListener{
    private static LocationUtils utils;
    private RouteSearch mRouteSearch;
    private DistanceCallback callback;
    public static LocationUtils getInstance(){
        if (utils==null){
            utils = new LocationUtils();
        }
        return utils;
    }

    /**
     * Only one callback is held; each search started afterwards reports to it, even when another
     * callback is set before that search completes.
     */
    public LocationUtils setCallback(DistanceCallback callback) {
        this.callback = callback;
        return this;
    }


    //查询两点之间的距离 单位是米
    public void getDistance(Context context,String latitudestart,String longitudestart,String latitudeend,String longitudeend){
        // Missing coordinates report "0" instead of an error, so callers cannot tell a failure
        // from a zero distance.
        if (latitudestart==null||longitudestart==null||latitudeend==null||longitudeend==null){
            if (callback!=null) callback.result("0");
            return;
        }
        try{
            // Non-numeric strings throw NumberFormatException here, which the catch below reports
            // as "0".
            double lat_start = Double.parseDouble(latitudestart);
            double lon_start= Double.parseDouble(longitudestart);
            double lat_end = Double.parseDouble(latitudeend);
            double lon_end = Double.parseDouble(longitudeend);

            mRouteSearch = new RouteSearch(context);
            // A listener of its own per search keeps this search's callback.
            mRouteSearch.setRouteSearchListener(new LocationUtils().setCallback(callback));
            final LatLonPoint mStartPoint = new LatLonPoint(lat_start,lon_start);//起点
            final LatLonPoint mEndPoint = new LatLonPoint(lat_end,lon_end);//终点

            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 1, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }catch (Exception e){
            if (callback!=null) callback.result("0");
        }

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is the AMap success code. Any other code reports "0".
        if (errorCode==AMapException.CODE_AMAP_SUCCESS){
            if (result.getPaths().size()>0){
                // Only the first returned path's distance is reported.
                DrivePath drivePath = result.getPaths()
                        .get(0);
                Log.e("运距", "onDriveRouteSearched: "+drivePath.getDistance() );
                if (callback!=null) callback.result(drivePath.getDistance()+"");
            }else {
                if (callback!=null) callback.result("0");
            }
        }else {
            if (callback!=null) callback.result("0");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    public interface DistanceCallback{
        public void result(String distance);
    }
}
