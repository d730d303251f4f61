/*
 * Shows AMap POI search results in a RecyclerView and reports taps to a listener. Each row shows
 * the POI title and a location line built from the province, city, district and snippet. The list
 * is stored exactly as it is passed in, and nothing here copies it. The listener is read when a
 * row is clicked, not when it is bound, so it can be registered after rows already exist.
 */
package com.zt3000.linghaos.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    /**
     * May be null, and getItemCount then reports zero rows.
     */
    private List<PoiItem> searchList;
    private Context context;
    /**
     * If this is null, tapping a row does nothing.
     */
    private ItemOnclickListeners onclickListener;

    public AddressAdapter(List<PoiItem> mData, Context context) {
        this.searchList = mData;
        this.context = context;
    }


    public void setOnclickListener(ItemOnclickListeners onclickListener) {
        this.onclickListener = onclickListener;
    }

    public interface ItemOnclickListeners {
        /**
         * Receives the row's title, its joined location line, and the coordinates, which are 0.0
         * when the POI has no point.
         */
        void Onclick(String name, String address, double la, double lon);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mInfo;
        private final LinearLayout mItem;

        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.addressname);
            mInfo = view.findViewById(R.id.addreinfo);
            mItem=view.findViewById(R.id.itemlayout);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup partent, int viewType) {
        View view = LayoutInflater.from(partent.getContext()).inflate(R.layout.address_list_item, partent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PoiItem poiItem = searchList.get(position);
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // before.
        if (poiItem == null) {
            return;
        }
        final String name= StringUtil.getValue(poiItem.getTitle());

        // The four parts are joined with no separator. For example, province "A", city "B",
        // district "C" and snippet "D" give "ABCD".
        final String info= StringUtil.getValue(poiItem.getProvinceName())+
                StringUtil.getValue(poiItem.getCityName())+
                StringUtil.getValue(poiItem.getAdName())
                + StringUtil.getValue(poiItem.getSnippet())
                ;
        holder.mTitle.setText(name);
        holder.mInfo.setText(info);
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onclickListener != null) {
                    try {
                        // Stay 0.0 when the POI has no LatLonPoint.
                        double latitude=0.00;
                        double longitude=0.00;
                        if (poiItem != null && poiItem.getLatLonPoint() != null) {
                            latitude=poiItem.getLatLonPoint().getLatitude();
                            longitude=poiItem.getLatLonPoint().getLongitude();
                        }
                        onclickListener.Onclick(name,info,latitude,longitude);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return searchList == null ? 0 : searchList.size();
    }


}
