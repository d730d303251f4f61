/*
 * Turns a server response of vehicle positions into coordinate beans and hands them to
 * RouterClassifyUtils to draw on an AMap. The call to doDraRouter stores the page, map and query
 * values on the shared instance, then starts a LoadTask. The task parses the JSON on a worker
 * thread with timeConsuming. Back on the main thread, it reads the loading and unloading time
 * ranges from the bean's rule, if present, and calls drawMapMarker. onDestory cancels the task and
 * clears the stored state.
 */
package com.zt3000.linghaos.location.gaoderouter;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.zt3000.linghaos.location.StringUtil;
import com.zt3000.linghaos.location.bean.LocationCoordinateBean;
import com.zt3000.linghaos.location.bean.MarkLocationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件描述：此类作为  实现在地图上绘制位置点工具
 */
public class GaodeRouterUtils {

    /**
     * The single instance is created lazily by getInstance and set back to null in onDestory, so
     * the next getInstance call after a teardown builds a fresh object.
     */
    private static GaodeRouterUtils routerUtils;

    /**
     * 当前页面Activity
     */
    private Activity activity;
    /**
     * These are kept here rather than passed to the task, because drawMapMarker reads them on the
     * main thread after parsing finishes and forwards them to RouterClassifyUtils.
     */
    private AMap mAMap;
    private String carNum;
    private String startTime;
    private String endTime;

    public static GaodeRouterUtils getInstance() {
        if (routerUtils == null) {
            routerUtils = new GaodeRouterUtils();
        }
        return routerUtils;
    }

    /**
     * 绘制工具
     *
     * @param bean
     * @param callback
     */
    public void doDraRouter(Activity activity, MarkLocationBean bean, AMap aMap, String carNum, String startTime, String endTime, RouterClassifyUtils.RouterClassifyCallback callback) {
        // These fields must be set before execute() starts the task, because drawMapMarker reads
        // them when the background work completes.
        this.activity = activity;
        this.mAMap = aMap;
        this.carNum = carNum;
        this.startTime = startTime;
        this.endTime = endTime;

        // The task works on this object, whose fields were set above.
        loadTask = new LoadTask(this, bean);
        // The callback is attached before execute(), so it is already in place when onPostExecute
        // forwards it to drawMapMarker.
        loadTask.setCallback(callback);
        loadTask.execute();
    }

    private LoadTask loadTask;

    /**
     * 从服务端获取数据后处理耗时操作
     *
     * @param bean
     * @return
     */
    private List<LocationCoordinateBean> timeConsuming(MarkLocationBean bean) {
        List<LocationCoordinateBean> beanList = new ArrayList<>();
        try {

            // The bean's data is a JSON array string. Each element carries a locationSource and a
            // nested "paths" array, and each path element holds address, device, coordinate, time,
            // plate and type values.
            JSONArray beanJarray = new JSONArray(bean.getData());
            if (beanJarray.length() > 0) {
                for (int i = 0; i < beanJarray.length(); i++) {
                    // Each element is turned back into text and re-parsed with fastjson, so the
                    // fields can be read with getInteger and getString.
                    String locationInfoStr = beanJarray.get(i).toString();
                    JSONObject locationInfo = JSONObject.parseObject(locationInfoStr);
                    LocationCoordinateBean coordinateBean = new LocationCoordinateBean();
                    coordinateBean.setLocationSource(locationInfo.getInteger("locationSource"));

                    String paths = locationInfo.getString("paths");
                    JSONArray jsonArray = new JSONArray(paths);
                    List<LocationCoordinateBean.PathsBean> pathsList = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int li = 0; li < jsonArray.length(); li++) {
                            String pathsStr = jsonArray.get(li).toString();
                            LocationCoordinateBean.PathsBean pathsBean = new LocationCoordinateBean.PathsBean();

                            JSONObject pathsObject = JSONObject.parseObject(pathsStr);
                            //判断空值
                            String detailAddress = StringUtil.getValue(pathsObject.get("detailAddress"));
                            String equipmentNum = StringUtil.getValue(pathsObject.get("equipmentNum"));
                            String equipmentType = StringUtil.getValue(pathsObject.get("equipmentType"));
                            String gaodeLat = StringUtil.getValue(pathsObject.get("gaodeLat"));
                            String gaodeLon = StringUtil.getValue(pathsObject.get("gaodeLon"));
                            String keyword = StringUtil.getValue(pathsObject.get("keyword"));
                            String loacteTime = StringUtil.getValue(pathsObject.get("loacteTime"));
                            String carNum = StringUtil.getValue(pathsObject.get("carNum"));
                            String type = StringUtil.getValue(pathsObject.get("type"));
                            pathsBean.setDetailAddress(detailAddress);
                            pathsBean.setEquipmentNum(equipmentNum);
                            pathsBean.setEquipmentType(equipmentType);
                            pathsBean.setGaodeLat(gaodeLat);
                            pathsBean.setGaodeLon(gaodeLon);
                            pathsBean.setKeyword(keyword);
                            pathsBean.setLoacteTime(loacteTime);
                            pathsBean.setCarNum(carNum);
                            pathsBean.setType(type);
                            pathsList.add(pathsBean);
                            // The coordinate bean is added only after its last path is read. With
                            // three paths it is added when li is 2, holding all three. An element
                            // whose paths array is empty is never added.
                            if (li == jsonArray.length() - 1) {
                                coordinateBean.setPaths(pathsList);
                                beanList.add(coordinateBean);

                            }


                        }


                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Cancelling the task from inside doInBackground makes AsyncTask run onCancelled
            // instead of onPostExecute, so no drawing or callback follows. The partly filled list
            // is still returned.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
        }
        return beanList;
    }

    /**
     * 绘制安卓其他设备上图标Marker
     *
     * @param beanList 后台返回数据集合
     */
    private void drawMapMarker(List<LocationCoordinateBean> beanList, int beforLoadTime, int afterLoadTime, int beforUpTime, int afterUpTime, RouterClassifyUtils.RouterClassifyCallback callback) {
        loadTask.cancel(true);
        Log.e("异步任务", "开始执行第一步  开始执行位置数据 -----------------");
        // A null list reports failure through the callback. Otherwise the list and the four time
        // ranges go to the RouterClassifyUtils singleton, together with the page, map, plate and
        // time window stored by doDraRouter.
        if (beanList == null) {
            callback.onFailue();
        } else {
            //进行线路整合处理
            RouterClassifyUtils.getInstance().setCallback(callback).drawaMarkerAndroidBrokenLine(activity, beanList, mAMap, carNum, startTime, endTime, beforLoadTime, afterLoadTime, beforUpTime, afterUpTime);
        }

    }


    /**
     * Parses on a background thread and draws on the main thread. The parent object is passed in
     * explicitly as utils, and its private methods are called through it.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<LocationCoordinateBean>> {

        private RouterClassifyUtils.RouterClassifyCallback callback;

        public void setCallback(RouterClassifyUtils.RouterClassifyCallback callback) {
            this.callback = callback;
        }

        private GaodeRouterUtils utils;
        private MarkLocationBean markLocationBean;


        public LoadTask(GaodeRouterUtils util, MarkLocationBean bean) {
            this.utils = util;
            this.markLocationBean = bean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<LocationCoordinateBean> doInBackground(Void... params) {
            Log.e("异步任务", "开始执行第一步  设置位置数据执行完成 -----------------");
            // Only JSON parsing runs here, off the main thread. Nothing touches the map until
            // onPostExecute.
            return utils.timeConsuming(markLocationBean);
        }

        @Override
        protected void onPostExecute(List<LocationCoordinateBean> locationCoordinateBeen) {
            super.onPostExecute(locationCoordinateBeen);


            // timeConsuming returns a list on every path, possibly empty, so size() here always
            // has a value.
            Log.e("异步任务", "开始执行第一步  设置位置数据执行完成 -----------------" + locationCoordinateBeen.size());
            Log.e("判断对象", "判断结果   -------" + (markLocationBean != null && markLocationBean.getComplianceResultBean() != null && markLocationBean.getComplianceResultBean().getRuleDto() != null));

            try {


                // Each link in the chain is checked in turn. If any part of the rule is absent,
                // all four time ranges are passed as 0.
                if (markLocationBean != null && markLocationBean.getComplianceResultBean() != null && markLocationBean.getComplianceResultBean().getRuleDto() != null) {
                    int befortLoadTime = markLocationBean.getComplianceResultBean().getRuleDto().getLoadingBeforeLocationTimeRange();
                    int afterLoadTime = markLocationBean.getComplianceResultBean().getRuleDto().getLoadingAfterLocationTimeRange();
                    int beforUpTime = markLocationBean.getComplianceResultBean().getRuleDto().getUnloadingBeforeLocationTimeRange();
                    int afterUpTime = markLocationBean.getComplianceResultBean().getRuleDto().getUnloadingAfterLocationTimeRange();
                    utils.drawMapMarker(locationCoordinateBeen, befortLoadTime, afterLoadTime, beforUpTime, afterUpTime, callback);
                } else {
                    utils.drawMapMarker(locationCoordinateBeen, 0, 0, 0, 0, callback);
                }


            } catch (Exception e) {
                // Any exception while reading the rule falls back to drawing with all four time
                // ranges set to 0.
                utils.drawMapMarker(locationCoordinateBeen, 0, 0, 0, 0, callback);
            }

        }
    }


    /**
     * RouterClassifyUtils is torn down first, then the task is cancelled. Clearing routerUtils
     * last means the next getInstance call starts with no stored activity or map.
     */
    public void onDestory() {
        try {
            RouterClassifyUtils.getInstance().onDestory();
            // A task still running is cancelled, so it never draws with the fields cleared below.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = null;
            activity = null;
            mAMap = null;
            carNum = null;
            routerUtils = null;

        } catch (Exception e) {
        }

    }
}
