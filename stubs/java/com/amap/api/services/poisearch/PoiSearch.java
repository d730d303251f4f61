// Stands in for AMap's search services (web services): POI search over the place list: names containing the keyword, only in the query's city if it names one (unknown city: none), code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, category and city; equal only to itself, so a caller can tell its latest query's result. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 also means the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Searches a fixed place list by name and city and ignores the category, which AMap's
        // service also filters by; the answer code is always 1000.
        List<Places.Place> found = Places.byName(query.query, query.city);
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, query.pageNum - 1) * Math.max(1, query.pageSize);
        for (int i = from; i < found.size() && page.size() < query.pageSize; i++) {
            page.add(PoiItem.of(found.get(i)));
        }
        PoiResult result = new PoiResult(query, page);
        OnPoiSearchListener l = listener;
        Places.post(() -> {
            if (l != null) l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
