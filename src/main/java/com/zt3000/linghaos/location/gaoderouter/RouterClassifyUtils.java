/*
 * Sorts a vehicle's location path points by source code (1, 2, 4, 5) and draws them on an AMap
 * map. drawaMarkerAndroidBrokenLine must run first. It resets and fills the per-source coordinate,
 * bean and marker lists of one shared instance, and it draws markers at once only for source 4.
 * restart then draws markers for one source from the stored beans, plus a dotted polyline for
 * source 1. removeMarks takes one source's markers off the map. Each map change runs in an
 * AsyncTask whose background step returns its input unchanged, so the work happens in
 * onPostExecute on the UI thread, and the callback then reports counts and show flags. Points
 * whose time falls inside a window around the start or end time get their own icons and a raised
 * z-index.
 */
package com.zt3000.linghaos.location.gaoderouter;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zt3000.linghaos.location.R;
import com.zt3000.linghaos.location.StringUtil;
import com.zt3000.linghaos.location.bean.LocationCoordinateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance carries the state of the current map session. The flags and lists below are
 * replaced on each load and are then read by restart, removeMarks and onDestory.
 */
public class RouterClassifyUtils {

    /**
     * The shared instance that getInstance returns. Once created it is never reset here, so its
     * lists outlive a single screen unless onDestory empties them.
     */
    private static RouterClassifyUtils classifyUtils;
    /**
     * Show flags for ZJ (source 1), LBS (2), APP (4) and OTHER (5). Loading sets each one to
     * whether its source has points. removeMarks sets one to false and restart sets one to true,
     * and onRestartFinish reports all four.
     */
    private boolean isShowZJ;
    private boolean isShowLBS;
    private boolean isShowAPP;
    private boolean isShowOTHER;

    /**
     * One coordinate per path point, in arrival order, for each source. Their sizes are the counts
     * sent to onMarkersNum and onRestartFinish, and zjLatLng is also the vertex list of the
     * source-1 polyline.
     */
    private List<LatLng> zjLatLng;
    private List<LatLng> lbsLatLng;
    private List<LatLng> otherLatLng;
    private List<LatLng> appLatLng;
    /**
     * Path beans matching the coordinate lists entry for entry, each tagged with the car number
     * and with its source as the type. restart copies one of these lists to redraw that source.
     */
    private List<LocationCoordinateBean.PathsBean> zjDataList;
    private List<LocationCoordinateBean.PathsBean> lbsDataList;
    private List<LocationCoordinateBean.PathsBean> otherDataList;
    private List<LocationCoordinateBean.PathsBean> appDataList;

    /**
     * Markers tracked per source. Only marker_apps is filled by the initial load; the other three
     * get markers only from restartMarkers. removeMarks takes the markers off the map but leaves
     * their entries in these lists.
     */
    List<Marker> marker_apps;
    List<Marker> marker_other;
    List<Marker> marker_lbs;
    List<Marker> marker_zj;

    /**
     * Creates the shared instance on the first call. Later calls return the same object with
     * whatever state it holds.
     */
    public static RouterClassifyUtils getInstance() {
        if (classifyUtils == null) {
            classifyUtils = new RouterClassifyUtils();
        }
        return classifyUtils;
    }
    /**
     * Line through the source-1 points. It is set when restartMarkers draws type 1 and taken off
     * the map when removeMarks handles type 1; a new load only drops the reference.
     */
    private Polyline mBusLinePolyline;
    private RouterClassifyCallback callback;
    /**
     * Returns this so the call can be chained. The callback may be null, as every call site checks
     * before using it.
     */
    public RouterClassifyUtils setCallback(RouterClassifyCallback callback) {
        this.callback = callback;
        return this;
    }

    //Marker 集合的坐标构建对象
    private LatLngBounds.Builder appboundsBuilder;
    private LatLngBounds.Builder libsboundsBuilder;
    private LatLngBounds.Builder otherboundsBuilder;
    private LatLngBounds.Builder zjboundsBuilder;
    private LatLngBounds.Builder allboundsBuilder;

    /**
     * Results arrive on the UI thread, either from a task's onPostExecute or straight from restart
     * and removeMarks when a matching task is already pending.
     */
    public interface RouterClassifyCallback{
        /**
         * The arguments come in the order zj, lbs, app, other, which is not the order of the
         * source codes 1, 2, 4, 5.
         */
        void onMarkersNum(int zj, int lbs, int app, int other);
        /**
         * type is the source code the request was for. The counts are the sizes of the coordinate
         * lists, which restart never changes.
         */
        void onRestartFinish(int type, int zj, int lbs, int app, int other, boolean isShowZJ,
                             boolean isShowLBS, boolean isShowAPP, boolean isShowOTHER);
        void onRemoveFinish(int type);
        void onFailue();
    }

    /**
     * Resets every list, bounds builder, flag and the polyline reference before starting a new
     * load, and cancels a load still pending so it cannot write into them. The actual sorting and
     * the APP markers happen in LoadMrkerTask.
     */
    public void drawaMarkerAndroidBrokenLine(Activity context, List<LocationCoordinateBean> list, AMap mAmap,
                                             String cardNum, String startTime, String endTime, int startScope_b,
                                             int startScope_a, int endScope_b, int endScope_a) {
        isShowZJ=false;
        isShowLBS=false;
        isShowAPP=false;
        isShowOTHER=false;
        zjLatLng =new ArrayList<>();
        lbsLatLng =new ArrayList<>();
        otherLatLng =new ArrayList<>();
        appLatLng =new ArrayList<>();

        zjDataList =new ArrayList<>();
        lbsDataList =new ArrayList<>();
        otherDataList =new ArrayList<>();
        appDataList =new ArrayList<>();

        marker_apps =new ArrayList<>();
        marker_other =new ArrayList<>();
        marker_lbs =new ArrayList<>();
        marker_zj =new ArrayList<>();

        appboundsBuilder =new LatLngBounds.Builder();
        libsboundsBuilder =new LatLngBounds.Builder();
        otherboundsBuilder =new LatLngBounds.Builder();
        zjboundsBuilder =new LatLngBounds.Builder();
        allboundsBuilder =new LatLngBounds.Builder();

        mBusLinePolyline=null;

        if(loadMrkerTask!=null){
            loadMrkerTask.cancel(true);
        }
        // The new task holds the caller's list itself, not a copy. A task cancelled before
        // onPostExecute gets onCancelled from AsyncTask instead, so only the latest load adds
        // markers.
        loadMrkerTask=new LoadMrkerTask(this,list,mAmap,cardNum,startTime,endTime,startScope_b,startScope_a,endScope_b,endScope_a);
        loadMrkerTask.execute();
    }

    private LoadMrkerTask loadMrkerTask;

    /**
     * Hands the input list straight through in doInBackground; onPostExecute then sorts and draws
     * the points and reports the counts. Being an inner class, it reads the callback and the
     * coordinate lists of the enclosing instance.
     */
    private class LoadMrkerTask extends AsyncTask<Void, Void, List<LocationCoordinateBean>> {

        private RouterClassifyUtils utils;
        private List<LocationCoordinateBean> appList;
        private AMap mAmap;
        private String cardNum;
        private String startTime;
        private String endTime;
        private int startScope_b=0;
        private int startScope_a=0;
        private int endScope_b=0;
        private int endScope_a=0;

        /**
         * Keeps the load arguments until onPostExecute. The scope values are minutes before (b)
         * and after (a) the start and end times, as getTimeDiff uses them.
         */
        public LoadMrkerTask(RouterClassifyUtils utils,
                             List<LocationCoordinateBean> appList,
                             AMap mAmap,
                             String cardNum,
                             String startTime,
                             String endTime,
                             int startScope_b,
                             int startScope_a,
                             int endScope_b,
                             int endScope_a) {
            this.utils = utils;
            this.appList=appList;
            this.mAmap=mAmap;
            this.cardNum=cardNum;
            this.startTime=startTime;
            this.endTime=endTime;
            this.startScope_b=startScope_b;
            this.startScope_a=startScope_a;
            this.endScope_b=endScope_b;
            this.endScope_a=endScope_a;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<LocationCoordinateBean> doInBackground(Void... voids) {
            // Returns the list untouched, so no sorting runs off the UI thread.
            return appList;
        }

        @Override
        protected void onPostExecute(List<LocationCoordinateBean> list) {
            super.onPostExecute(list);
            // Sorts the points and adds the APP markers here, as the map is used on the UI thread
            // only.
            utils.timeConsuming(appList,cardNum,mAmap,startTime,
                    endTime,  startScope_b,  startScope_a,
                    endScope_b,  endScope_a);
            // Reached only when the task was not cancelled. The counts are taken after sorting:
            // for example, two APP beans of 3 and 4 points give app = 7.
            if(callback!=null){
                callback.onMarkersNum(zjLatLng.size(),lbsLatLng.size(),appLatLng.size(),otherLatLng.size());
            }
        }
    }

    /**
     * Sorts beans by getLocationSource(): 4 is APP, 1 is ZJ, 2 is LBS and 5 is OTHER, and any
     * other value adds nothing. Each point is parsed, stored in its source's coordinate and bean
     * lists, tagged and added to the bounds. Only APP points become markers here, so the method
     * must run on the UI thread. The input list is returned as given.
     */
    private List<LocationCoordinateBean> timeConsuming(List<LocationCoordinateBean> list,
                                                       String cardNum,
                                                       AMap mAmap,
                                                       String startTime,
                                                       String endTime,
                                                       int startScope_b,
                                                       int startScope_a,
                                                       int endScope_b,
                                                       int endScope_a) {
        // Parsed once for the whole list. An empty or unparseable time gives 0.
        long startTimestamp=getTimestamp(startTime);
        long endTimestamp=getTimestamp(endTime);
        // A null or empty list leaves every list empty and every flag false, as the caller reset
        // them.
        if(list!=null&&list.size()!=0){
            for (LocationCoordinateBean bean : list) {
                if (bean.getLocationSource()==4) {
                    isShowAPP = true;

                    List<LocationCoordinateBean.PathsBean> appList =bean.getPaths();
                    for (int i = 0; i < appList.size(); i++) {
                        LocationCoordinateBean.PathsBean pathsBean = appList.get(i);
                        // A coordinate that is not a decimal number makes parseDouble throw
                        // NumberFormatException. Nothing in this method catches it, so the rest of
                        // the load stops at that point.
                        double lat = Double.parseDouble(pathsBean.getGaodeLat());
                        double lng = Double.parseDouble(pathsBean.getGaodeLon());
                        final LatLng sourceLatLng = new LatLng(lat, lng);
                        appLatLng.add(sourceLatLng);
                        pathsBean.setCarNum(cardNum);
                        // The type is written into the bean before the snippet below is built, so
                        // the snippet's type reads 4.
                        pathsBean.setType("4");
                        appDataList.add(pathsBean);
                        // flag 0 marks an ordinary point, 1 a point in the start window and 2 a
                        // point in the end window. The end check runs second and overwrites, so a
                        // point inside both windows gets 2.
                        int flag=0;
                        //判断是否在开始时间范围内
                        long currTime=getTimestamp(pathsBean.getLoacteTime());
                        boolean  inStartWindow=getTimeDiff(startTimestamp,currTime,startScope_b,startScope_a);
                        if(inStartWindow){
                            flag=1;
                        }
                        //判断是否在结束时间范围内
                        boolean inEndWindow=getTimeDiff(endTimestamp,currTime,endScope_b,endScope_a);
                        if(inEndWindow){
                            flag=2;
                        }
                        // Flagged points swap the default APP icon for one of two window icons.
                        // Flags 1 and 2 map to the same two icons in every branch of this class.
                        int resId=R.drawable.icon_app_location_pop;
                        if(flag==1){
                            resId=R.drawable.icon_satisfy_location_mark;
                        }else if(flag==2){
                            resId=R.drawable.icon_location_marke2;
                        }
                        // Builds the marker snippet as a JSON-shaped string by plain %s
                        // substitution, so a null getter result appears as the text null.
                        String content = String.format("{\"detailAddress\":\"%s\",\"equipmentNum\":\"%s\",\"equipmentType\":\"%s\",\"gaodeLat\":\"%s\",\"gaodeLon\":\"%s\",\"keyword\":\"%s\",\"loacteTime\":\"%s\",\"type\":\"%s\",\"carNum\":\"%s\"}",
                                pathsBean.getDetailAddress(), pathsBean.getEquipmentNum(), pathsBean.getEquipmentType(), pathsBean.getGaodeLat(), pathsBean.getGaodeLon(), pathsBean.getKeyword(), pathsBean.getLoacteTime(), pathsBean.getType(), pathsBean.getCarNum());
                        // The title is the zero-based index over the bean's point count: the first
                        // of three points reads 0/3. The anchor here is 0.4, while restartMarkers
                        // uses 0.8 for APP markers.
                        Marker mMarker = mAmap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(resId))
                                .anchor(0.4f, 0.4f)
                                .title(i + "/" + appList.size())
                                .position(sourceLatLng)
                                .snippet(content));
                        // Flagged points are drawn above unflagged ones, so window markers stay on
                        // top where points overlap.
                        if(flag==1||flag==2){
                            mMarker.setZIndex(100);
                        }
                        // Each APP point goes into its own bounds builder and into
                        // allboundsBuilder, which collects the points of every source.
                        marker_apps.add(mMarker);
                        appboundsBuilder.include(sourceLatLng);
                        allboundsBuilder.include(sourceLatLng);
                    }
                }else {
                    // A bean of another source keeps the flag of a source already collected, so
                    // after the loop each flag tells whether its source has points. isShowZJ is
                    // only touched by source-1 beans.
                    isShowAPP = !appLatLng.isEmpty();
                }
                // Source-1 points only fill the lists and bounds here. Their markers and polyline
                // come from restart with type 1.
                if (bean.getLocationSource()==1){
                    List<LocationCoordinateBean.PathsBean> zjList=bean.getPaths();
                    // A source-1 bean with no paths sets isShowZJ to false, even when an earlier
                    // source-1 bean had points.
                    if(zjList!=null&&zjList.size()>0) {
                        isShowZJ = true;
                        for (int i = 0; i < zjList.size(); i++) {
                            LocationCoordinateBean.PathsBean pathsBean = zjList.get(i);
                            double lat = Double.parseDouble(pathsBean.getGaodeLat());
                            double lng = Double.parseDouble(pathsBean.getGaodeLon());
                            final LatLng sourceLatLng = new LatLng(lat, lng);
                            zjLatLng.add(sourceLatLng);
                            pathsBean.setCarNum(cardNum);
                            pathsBean.setType("1");
                            zjDataList.add(pathsBean);
                            zjboundsBuilder.include(sourceLatLng);
                            allboundsBuilder.include(sourceLatLng);
                        }
                    }else {
                        isShowZJ = false;
                    }
                }
                // The LBS flag is set as soon as such a bean appears, even with zero paths. Its
                // markers come later from restart with type 2.
                if (bean.getLocationSource()==2){
                    List<LocationCoordinateBean.PathsBean> lbsList=bean.getPaths();
                    isShowLBS = true;
                    for (int i = 0; i <lbsList.size() ; i++) {
                        LocationCoordinateBean.PathsBean pathsBean=lbsList.get(i);
                        double lat = Double.parseDouble(pathsBean.getGaodeLat());
                        double lng = Double.parseDouble(pathsBean.getGaodeLon());
                        final LatLng sourceLatLng = new LatLng(lat, lng);
                        lbsLatLng.add(sourceLatLng);
                        pathsBean.setCarNum(cardNum);
                        pathsBean.setType("2");
                        lbsDataList.add(pathsBean);
                        libsboundsBuilder.include(sourceLatLng);
                        allboundsBuilder.include(sourceLatLng);

                    }
                }else {
                    isShowLBS = !lbsLatLng.isEmpty();
                }
                // Same handling as LBS for source 5: the flag is set on sight, the points are
                // stored and no markers are drawn yet.
                if (bean.getLocationSource()==5) {
                    isShowOTHER = true;
                    List<LocationCoordinateBean.PathsBean> otherList=bean.getPaths();
                    for (int i = 0; i < otherList.size(); i++) {
                        LocationCoordinateBean.PathsBean pathsBean=otherList.get(i);
                        double lat = Double.parseDouble(pathsBean.getGaodeLat());
                        double lng = Double.parseDouble(pathsBean.getGaodeLon());
                        final LatLng sourceLatLng = new LatLng(lat, lng);
                        otherLatLng.add(sourceLatLng);
                        pathsBean.setCarNum(cardNum);
                        pathsBean.setType("5");
                        otherDataList.add(pathsBean);
                        otherboundsBuilder.include(sourceLatLng);
                        allboundsBuilder.include(sourceLatLng);
                    }
                }else {
                    isShowOTHER = !otherLatLng.isEmpty();
                }

            }
        }
        return list;
    }

    /**
     * Turns a time string in yyyy-MM-dd HH:mm:ss form, read in the device's default time zone,
     * into epoch milliseconds. Input that StringUtil.isEmpty accepts, and any parse failure, both
     * yield 0, so a missing time acts as the epoch in the window checks.
     */
    private long getTimestamp(String timeStr){
        if(StringUtil.isEmpty(timeStr)){
            return 0;
        }
        long timestamp=0;
        // A new formatter is made on each call. DateFormat.parse reads from the start of the
        // string, so text after the seconds is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timeStr);
            timestamp=date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Takes one source's markers (1, 2, 4 or 5) off the map through a LoadRemoveTask. An empty
     * marker list returns with no callback. If a task of the same type is still pending,
     * onRemoveFinish fires at once. Any exception is swallowed, also with no callback.
     */
    public void removeMarks(int type) {
        try {
            // These guards return silently when the type's marker list is empty; the same checks
            // appear again below, after the pending-task test.
            if(type==1){
                if(marker_zj.size()==0){
                    return;
                }
            }else if(type==4){
                if(marker_apps.size()==0){
                    return;
                }
            }else if(type==5){
                if(marker_other.size()==0){
                    return;
                }
            }else if(type==2){
                if(marker_lbs.size()==0){
                    return;
                }
            }
            // While a removal task of the same type is still pending, no second one starts. The
            // caller gets onRemoveFinish(type) straight away instead.
            if(removeTask!=null&&removeTask.type==type){
                if(callback!=null){
                    callback.onRemoveFinish(type);
                }
            }else{
                // Replaces any pending task of another type. That older task still finishes, but
                // since removeTask no longer points at it, it leaves the reference alone.
                removeTask=new LoadRemoveTask(this);
                if(type==1){
                    if(marker_zj.size()==0){
                        return;
                    }
                    // The flag is cleared now, while the markers vanish only later, in the task's
                    // onPostExecute.
                    isShowZJ=false;
                    removeTask.setListData(marker_zj,type);
                    removeTask.execute();
                    // The source-1 polyline is removed at once rather than by the task, and its
                    // reference is kept.
                    if(mBusLinePolyline!=null){
                        mBusLinePolyline.remove();
                    }
                }else if(type==4){
                    if(marker_apps.size()==0){
                        return;
                    }
                    isShowAPP=false;
                    removeTask.setListData(marker_apps,type);
                    removeTask.execute();
                }else if(type==5){
                    if(marker_other.size()==0){
                        return;
                    }
                    isShowOTHER=false;
                    removeTask.setListData(marker_other,type);
                    removeTask.execute();
                }else if(type==2){
                    if(marker_lbs.size()==0){
                        return;
                    }
                    isShowLBS=false;
                    removeTask.setListData(marker_lbs,type);
                    removeTask.execute();
                }
            }
        }catch (Exception e){

        }
    }

    private LoadRemoveTask removeTask;
    /**
     * Follows the same pass-through pattern as LoadMrkerTask, removing the markers in
     * onPostExecute. type names the source, so removeMarks can spot a duplicate request.
     */
    private class LoadRemoveTask extends AsyncTask<Void, Void, List<Marker>> {
        private RouterClassifyUtils utils;
        private List<Marker> appList;
        private int type;

        public LoadRemoveTask(RouterClassifyUtils utils) {
            this.utils = utils;
        }

        /**
         * Must be called before execute(); until then appList is null and type is 0.
         */
        public void setListData(List<Marker> appList,int type) {
            this.appList=appList;
            this.type=type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Marker> doInBackground(Void... voids) {
            // Returns the marker list untouched.
            return appList;
        }

        @Override
        protected void onPostExecute(List<Marker> list) {
            // The task's own list is passed up, not the result argument, which is the same list.
            super.onPostExecute(appList);
            // Removes the markers here, as the map is used on the UI thread only.
            utils.removeMarkers(appList);
            // Reports only after the markers are off the map.
            if(callback!=null){
                callback.onRemoveFinish(type);
            }
            // Clears the pending-task reference, unless a later removal replaced it, so the next
            // removeMarks call can start a new task. Cancelling a task that has already finished
            // has no effect.
            if(removeTask==this){
                removeTask.cancel(true);
                removeTask=null;
            }
        }
    }

    /**
     * Calls remove() on every marker. The list keeps its entries and is returned as given.
     */
    private List<Marker> removeMarkers(List<Marker> list) {
        if(list.size()==0){
            return list;
        }
        for(Marker marker:list){
            marker.remove();
        }
        return list;
    }

    /**
     * Redraws one source's markers from its stored beans through a RestartLoadTask. Only one
     * restart runs at a time: while one is pending, a new call reports the current counts and
     * flags at once and draws nothing.
     */
    public void restart(int type, String cardNum, String startTime, String endTime,
                        int startScope_b, int startScope_a, int endScope_b, int endScope_a,
                        AMap mAmap) {
        // Copies the stored points so the task works on its own list. It returns
        // without a callback when the type has no data or is not one of 1, 2, 4, 5.
        List<LocationCoordinateBean.PathsBean> restartList =new ArrayList<>();
        if(type==1){
            if(zjDataList.size()==0){
                return;
            }
            restartList.addAll(zjDataList);
        }else if(type==4){
            if(appDataList.size()==0){
                return;
            }
            restartList.addAll(appDataList);
        }else if(type==5){
            if(otherDataList.size()==0){
                return;
            }
            restartList.addAll(otherDataList);
        }else if(type==2){
            if(lbsDataList.size()==0){
                return;
            }
            restartList.addAll(lbsDataList);
        }
        // A type other than 1, 2, 4 or 5 leaves restartList empty but still reaches this point.
        // The task then draws nothing, and onRestartFinish still fires with the current values.
        try {
            if(restartLoadTask!=null){
                if(callback!=null){
                    callback.onRestartFinish(type, zjLatLng.size(), lbsLatLng.size(), appLatLng.size(), otherLatLng.size(),
                            isShowZJ, isShowLBS, isShowAPP, isShowOTHER);
                }
            }else{
                restartLoadTask=new RestartLoadTask(this,startTime,endTime,startScope_b,startScope_a,endScope_b,endScope_a,mAmap);
                if(type==1){
                    // The flag is set before drawing, so the onRestartFinish sent later reports
                    // this source as shown.
                    isShowZJ=true;
                }else if(type==4){
                    isShowAPP=true;
                }else if(type==5){
                    isShowOTHER=true;
                }else if(type==2){
                    isShowLBS=true;
                }
                // restartList is the copy built above, so later changes to the stored bean lists
                // do not reach this task.
                restartLoadTask.setListData(restartList,type,cardNum);
                restartLoadTask.execute();
            }
        }catch (Exception e){

        }
    }

    private RestartLoadTask restartLoadTask;
    /**
     * Carries the list, type, car number and window settings to onPostExecute, where
     * restartMarkers draws on the UI thread. myCarNum takes the place of each bean's stored car
     * number in the snippets.
     */
    private class RestartLoadTask extends AsyncTask<Void, Void, List<LocationCoordinateBean.PathsBean>> {
        private RouterClassifyUtils utils;
        private List<LocationCoordinateBean.PathsBean> appList;
        private AMap mAMap;
        private String startTime;
        private String endTime;
        private int type;
        private String myCarNum="";
        private int startScope_b=0;
        private int startScope_a=0;
        private int endScope_b=0;
        private int endScope_a=0;

        public RestartLoadTask(RouterClassifyUtils utils,
                               String startTime,
                               String endTime,
                               int startScope_b,
                               int startScope_a,
                               int endScope_b,
                               int endScope_a,
                               AMap mAMap) {
            this.utils = utils;
            this.mAMap=mAMap;
            this.startTime=startTime;
            this.endTime=endTime;
            this.startScope_b=startScope_b;
            this.startScope_a=startScope_a;
            this.endScope_b=endScope_b;
            this.endScope_a=endScope_a;
        }

        /**
         * Must be called before execute(); the task keeps the very list reference it is given.
         */
        public void setListData(List<LocationCoordinateBean.PathsBean> appList,int type,String myCarNum) {
            this.appList=appList;
            this.type=type;
            this.myCarNum=myCarNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<LocationCoordinateBean.PathsBean> doInBackground(Void... voids) {
            // Returns the list untouched.
            return appList;
        }

        @Override
        protected void onPostExecute(List<LocationCoordinateBean.PathsBean> list) {
            // Passes the task's input list up.
            super.onPostExecute(appList);
            // Draws the markers here, as the map is used on the UI thread only.
            utils.restartMarkers(appList,mAMap,type,myCarNum,startTime,
                    endTime,  startScope_b,  startScope_a,
                    endScope_b,  endScope_a);
            if(callback!=null){
                callback.onRestartFinish(type, zjLatLng.size(), lbsLatLng.size(), appLatLng.size(), otherLatLng.size(),
                        isShowZJ, isShowLBS, isShowAPP, isShowOTHER);
            }
            // Clears the pending-task slot, whatever task it holds, so the next restart call
            // starts a new task. cancel(true) has no effect here because the task has already
            // finished.
            if(restartLoadTask!=null){
                restartLoadTask.cancel(true);
                restartLoadTask=null;
            }
        }
    }

    /**
     * Draws markers for one source from appList on mAMap and records them in that source's marker
     * list, so it must run on the UI thread. An empty list returns null before anything is
     * cleared. Clearing the marker list drops references only, so markers from an earlier draw
     * that are still on the map stay there, untracked.
     */
    private List<LocationCoordinateBean.PathsBean> restartMarkers(List<LocationCoordinateBean.PathsBean> appList, AMap mAMap, int type,
                                                                  String myCarNum, String startTime, String endTime,
                                                                  int startScope_b, int startScope_a, int endScope_b, int endScope_a) {
        long startTimestamp=getTimestamp(startTime);
        long endTimestamp=getTimestamp(endTime);
        if (appList.size() == 0) {
            return null;
        }
        if(type==1){
            if(marker_zj.size()>0) {
                marker_zj.clear();
            }
        }else if(type==4){
            if(marker_apps.size()>0) {
                marker_apps.clear();
            }
        }else if(type==5){
            if(marker_other.size()>0) {
                marker_other.clear();
            }
        }else if(type==2){
            if(marker_lbs.size()>0) {
                marker_lbs.clear();
            }
        }
        Marker mMarker;
        // For type 1 the dotted polyline runs through every point of zjLatLng in stored order, and
        // its reference replaces mBusLinePolyline.
        if(type==1){
            mBusLinePolyline= mAMap.addPolyline(new  PolylineOptions()
                    .width(18)
                    .addAll(zjLatLng)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.iocn_custtexture))
                    .setDottedLine(true)
                    .color(Color.argb(255, 0, 75, 255)));
        }

        // Each point follows the same flag rules as the initial load, using this call's start and
        // end times.
        for (int i = 0; i < appList.size(); i++) {
            LocationCoordinateBean.PathsBean pathsBean = appList.get(i);
            double lat = Double.parseDouble(pathsBean.getGaodeLat());
            double lng = Double.parseDouble(pathsBean.getGaodeLon());
            final LatLng sourceLatLng = new LatLng(lat, lng);
            String content = String.format("{\"detailAddress\":\"%s\",\"equipmentNum\":\"%s\",\"equipmentType\":\"%s\",\"gaodeLat\":\"%s\",\"gaodeLon\":\"%s\",\"keyword\":\"%s\",\"loacteTime\":\"%s\",\"type\":\"%s\",\"carNum\":\"%s\"}",
                    pathsBean.getDetailAddress(), pathsBean.getEquipmentNum(), pathsBean.getEquipmentType(), pathsBean.getGaodeLat(), pathsBean.getGaodeLon(), pathsBean.getKeyword(), pathsBean.getLoacteTime(), pathsBean.getType(), myCarNum);

            // flag 1 marks the start window and 2 the end window; 2 overwrites 1 when both match.
            int flag=0;
            //判断是否在开始时间范围内
            long currTime=getTimestamp(pathsBean.getLoacteTime());
            boolean  inStartWindow=getTimeDiff(startTimestamp,currTime,startScope_b,startScope_a);
            if(inStartWindow){
               flag=1;
            }
            //判断是否在结束时间范围内
            boolean inEndWindow=getTimeDiff(endTimestamp,currTime,endScope_b,endScope_a);
            if(inEndWindow){
                flag=2;
            }
            // Type 1 markers always get zIndex 100 and anchor 0.5. The other types use anchor 0.8
            // and are raised only when flagged.
            if(type==1){
                int resId=R.drawable.icon_zj_location_marke2;
                if(flag==1){
                    resId=R.drawable.icon_satisfy_location_mark;
                }else if(flag==2){
                    resId=R.drawable.icon_location_marke2;
                }
                mMarker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(resId))
                        .anchor(0.5f, 0.5f)
                        .title(i + "/" + appList.size())
                        .position(sourceLatLng)
                        .snippet(content).zIndex(100));
                if(flag==1||flag==2){
                    mMarker.setZIndex(100);
                }
                marker_zj.add(mMarker);
            }else if(type==4){//APP
                int resId=R.drawable.icon_app_location_pop;
                if(flag==1){
                    resId=R.drawable.icon_satisfy_location_mark;
                }else if(flag==2){
                    resId=R.drawable.icon_location_marke2;
                }
                mMarker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(resId))
                        .anchor(0.8f, 0.8f)
                        .title(i + "/" + appList.size())
                        .position(sourceLatLng)
                        .snippet(content));
                if(flag==1||flag==2){
                    mMarker.setZIndex(100);
                }
                marker_apps.add(mMarker);
            }else if(type==5){//其他
                int resId=R.drawable.icon_zj_location_marke;
                if(flag==1){
                    resId=R.drawable.icon_satisfy_location_mark;
                }else if(flag==2){
                    resId=R.drawable.icon_location_marke2;
                }
                mMarker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(resId))
                        .anchor(0.8f, 0.8f)
                        .title(i + "/" + appList.size())
                        .position(sourceLatLng)
                        .snippet(content));
                if(flag==1||flag==2){
                    mMarker.setZIndex(100);
                }
                marker_other.add(mMarker);
            }else if(type==2){//LBS
                int resId=R.drawable.icon_zj_location_marke;
                if(flag==1){
                    resId=R.drawable.icon_satisfy_location_mark;
                }else if(flag==2){
                    resId=R.drawable.icon_location_marke2;
                }
                mMarker = mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(resId))
                        .anchor(0.8f, 0.8f)
                        .title(i + "/" + appList.size())
                        .position(sourceLatLng)
                        .snippet(content));
                if(flag==1||flag==2){
                    mMarker.setZIndex(100);
                }
                marker_lbs.add(mMarker);
            }

        }
        return appList;
    }

    /**
     * Empties the stored lists, but removes nothing from the map and cancels no task. A task still
     * pending runs its onPostExecute, yet sends no callback because callback is null. The shared
     * instance stays, ready for the next drawaMarkerAndroidBrokenLine.
     */
    public void onDestory(){
       try {
           // Dropped first, so they go even when no load has filled the lists yet (still null).
           callback=null;
           restartLoadTask=null;
           removeTask=null;
           zjLatLng.clear();
           lbsLatLng.clear();
           otherLatLng.clear();
           appLatLng.clear();
           zjDataList.clear();
           lbsDataList.clear();
           otherDataList.clear();
           appDataList.clear();
           marker_apps.clear();
           marker_other.clear();
           marker_lbs.clear();
           marker_zj.clear();
       }catch (Exception e){

       }
    }

    /**
     * Tells whether currTime_date lies in the closed window from b minutes before to a minutes
     * after startTime_date. With b = 10 and a = 5 the window spans 600000 ms before and 300000 ms
     * after, so a point 8 minutes early is in and one 6 minutes late is out.
     */
    private boolean getTimeDiff(long startTime_date, long currTime_date, int b, int a) {
        boolean inWindow=false;
        // b and a both 0 turns the window off, so the result is false.
        if(b==0&&a==0){
            return inWindow;
        }else {
            // The product is computed in int and widened only afterwards, so b and a must stay at
            // or below 35791 minutes to fit.
            long beforeMillis=b*60*1000;
            long afterMillis=a*60*1000;
            // When one side is zero, that side shrinks to the reference time itself: with b = 0, a
            // point exactly at startTime_date still matches.
            if(currTime_date<=startTime_date&&currTime_date>=(startTime_date-beforeMillis)){
                inWindow=true;
            }else if(currTime_date>=startTime_date&&currTime_date<=(startTime_date+afterMillis)){
                inWindow=true;
            }
        }
        return inWindow;
    }

}
