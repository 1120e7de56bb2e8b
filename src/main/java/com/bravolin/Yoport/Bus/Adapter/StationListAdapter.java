/*
 * Binds a list of bus cities to a list view, one row per city showing its name. Rows are recycled:
 * a Holder kept as the row's tag holds the name TextView, so getView looks it up only once for
 * each inflated row.
 */
package com.bravolin.Yoport.Bus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.Bus.model.BusCity;
import com.bravolin.Yoport.R;

import java.util.List;

/**
 * Shows one row per bus city with its name. Row data is read through the public cityList.
 */
public class StationListAdapter extends BaseAdapter {

    Context context;
    /**
     * The adapter holds the list the caller passed in, not a copy, and reads it on every getCount
     * and getView, so it must not be null.
     */
    public List<BusCity> cityList;

    public StationListAdapter(Context context, List<BusCity> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        // A row is inflated and its Holder made only when there is no recycled view to reuse;
        // otherwise the Holder stored in the recycled view's tag gives the TextView directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.station_list_dataset, null);
            holder = new Holder();
            holder.tvCityName = (TextView) convertView.findViewById(R.id.tvStationListDatasetCityName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvCityName.setText(cityList.get(position).getCityName());
        return convertView;
    }

    class Holder {
        TextView tvCityName;
    }
}
