/*
 * Looks up addresses for search text in two asynchronous AMap stages and reports one list of
 * SearchAddressBean to the caller. getSearchAddress requests input tips, keeps the usable tips as
 * PoiItems, and after the last tip passes them to onPoiSearch. onPoiSearch runs a keyword POI
 * search and joins its results with the tips, and onBack then turns the combined items into beans
 * for CallBackLisener. A failure at either stage falls back to the list already gathered instead
 * of ending the chain. The query field is shared by all searches and lets a POI result tell
 * whether it still belongs to the latest search.
 */
package com.zt3000.linghaos.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zt3000.linghaos.location.bean.SearchAddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchEdittextUtils {
    private static SearchEdittextUtils edittextUtils;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * Creates one shared instance on first use; because the query field lives on that instance,
     * overlapping searches from any caller share it.
     */
    public static SearchEdittextUtils getInstance() {
        if (edittextUtils == null) {
            edittextUtils = new SearchEdittextUtils();
        }
        return edittextUtils;
    }

    public void getSearchAddress(Context context, String text, CallBackLisener lisener) {
        Log.e("DDD", "搜索文字    :  -- " + text);
        // Null or empty text skips both searches, and the listener receives null right away on the
        // calling thread.
        if (text == null || StringUtil.isEmpty(text)) {
            onBack(null, lisener);
            return;
        }
        // The trimmed text is used for both the tips request and the POI search.
        String newText = text.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int errorCode) {
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        List<PoiItem> poiItemList = new ArrayList<>();
                        for (int index = 0; index < size; index++) {
                            Tip tip = list.get(index);
                            if (tip != null) {
                                // Only tips with a name, a district and a point become PoiItems;
                                // the rest are dropped but are still counted by the loop.
                                if (!StringUtil.isEmpty(tip.getName()) && !StringUtil.isEmpty(tip.getDistrict()) && tip.getPoint() != null) {
                                    HashMap<String, String> poi = new HashMap<>();
                                    poi.put("name", list.get(index).getName());
                                    poi.put("address", list.get(index).getDistrict());
                                    poi.put("adcode", list.get(index).getAdcode());
                                    LatLonPoint latLonPoint = list.get(index).getPoint();
                                    // The item takes the tip's POI id and point, its name as title
                                    // and its district as snippet, so onBack later treats the
                                    // district as the address text.
                                    PoiItem poiItem = new PoiItem(list.get(index).getPoiID(), latLonPoint, list.get(index).getName(), list.get(index).getDistrict());
                                    poiItemList.add(poiItem);
                                }
                            }
                            // The POI search starts once, at the last index, after every tip has
                            // been checked, even when that last tip was null or dropped; with
                            // three tips it starts after index 2.
                            if (index == size - 1) {
                                onPoiSearch(context, newText, poiItemList, lisener);
                            }
                        }
                    } else {
                        // With no tips, or on an error code, the POI search still runs, just with
                        // nothing to merge.
                        onPoiSearch(context, newText, null, lisener);
                    }
                } else {
                    onPoiSearch(context, newText, null, lisener);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    private void onPoiSearch(Context context, String text, List<PoiItem> list, CallBackLisener lisener) {
        // Each call replaces the shared query field, which the listener below compares results
        // against.
        query = new PoiSearch.Query(text, "", "");
        //keyWord表示搜索字符串，
//第二个参数表示POI搜索类型，二者选填其一，
//POI搜索类型共分为以下20种：汽车服务|汽车销售|
//汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|
//医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|
//科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|
//地名地址信息|公共设施
//cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(30); // 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        try {
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (poiResult != null && poiResult.getQuery() != null) {
                            // A result whose query differs from the current field belongs to a
                            // search that a newer one has replaced, so its POIs are dropped and
                            // only this search's tips are returned.
                            if (poiResult.getQuery().equals(query)) {
                                // POI results come first and the tips follow; items found by both
                                // stages are not merged, so both copies are kept.
                                List<PoiItem> allList = new ArrayList<>();
                                if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                                    allList.addAll(poiResult.getPois());
                                }
                                if (list != null) allList.addAll(list);
                                onBack(allList, lisener);
                            } else {
                                // Each fallback returns only the tips list; when that list is null
                                // or empty, the caller gets null.
                                onBack(list, lisener);
                            }
                        } else {
                            onBack(list, lisener);
                        }
                    } else {
                        onBack(list, lisener);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });//设置数据返回的监听器
            poiSearch.searchPOIAsyn();//开始搜索
        } catch (Exception e) {
            e.printStackTrace();
            onBack(list, lisener);
        }
    }

    /**
     * Converts the PoiItems into beans and calls the listener once: with the bean list after the
     * last item, or with null when the input is null or empty.
     */
    private void onBack(List<PoiItem> list, CallBackLisener lisener) {
        if (list != null && list.size() > 0) {
            List<SearchAddressBean> searchCityBeanList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                PoiItem poiItem = list.get(i);
                String title = StringUtil.getValue(poiItem.getTitle());
                String adName = StringUtil.getValue(poiItem.getAdName());
                String snippet = StringUtil.getValue(poiItem.getSnippet());
                // A snippet that starts with the district name loses that prefix, because adName
                // is added again below. For example, adName "D" and snippet "D Road 5" give " Road
                // 5" and a full address of province + city + "D" + " Road 5". An empty adName
                // matches at index 0 and removes nothing.
                int adNameIndex = snippet.indexOf(adName);
                if (adNameIndex == 0) {
                    snippet = snippet.substring(adName.length());
                }
                String allAddress = StringUtil.getValue(poiItem.getProvinceName()) + StringUtil.getValue(poiItem.getCityName()) + adName + snippet;
                Log.e("地址搜索", "onBack: " + title + "---" + poiItem.getLatLonPoint());
                // Items without a point are skipped, so the listener can receive an empty,
                // non-null list when no item has a point.
                if (poiItem.getLatLonPoint() != null) {
                    double latitude = poiItem.getLatLonPoint().getLatitude();
                    double longitude = poiItem.getLatLonPoint().getLongitude();
                    SearchAddressBean searchAddressBean = new SearchAddressBean(title, allAddress, latitude, longitude);
                    Log.e("地址搜索", "searchAddressBean: " + searchAddressBean.toString());
                    searchCityBeanList.add(searchAddressBean);
                }
                if (i == list.size() - 1) {
                    lisener.onResult(searchCityBeanList);
                }
            }
        } else {
            lisener.onResult(null);
        }
    }

    public interface CallBackLisener {
        public void onResult(List<SearchAddressBean> list);
    }
}
