// Stands in for AMap's search services (web services): input tips over the place list: names containing the keyword (one city if the query sets city-limit), posted with code 1000.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        // Matches names in a fixed place list instead of querying AMap's service, and always
        // answers with code 1000.
        for (Places.Place p : Places.byName(query.getKeyword(), query.getCityLimit() ? query.getCity() : null)) {
            tips.add(new Tip(p));
        }
        InputtipsListener l = listener;
        Places.post(() -> {
            if (l != null) l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
