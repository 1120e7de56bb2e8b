/*
 * Each row shows the city name of the HotelData at that position, read straight from hotelList,
 * and the count is the list's size. The list is the caller's own reference, so changes to it reach
 * the adapter, which needs notifyDataSetChanged to redraw.
 */
package com.bravolin.Yoport.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.hotel.model.HotelData;

import java.util.List;

/**
 * Lists hotel cities, one city per row, reusing row views through Holder.
 */
public class HotelListAdapter extends BaseAdapter {

    public List<HotelData> hotelList;
    Context context;

    public HotelListAdapter(Context context, List<HotelData> list) {
        super();
        this.context = context;
        this.hotelList = list;
    }

    @Override
    public int getCount() {
        // hotelList must be non-null before the list view asks for a count.
        return hotelList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers must read
        // hotelList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, then tagged with its Holder so recycled rows skip the
            // findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_dataset, null);
            holder = new Holder();
            holder.tvCity = (TextView) convertView.findViewById(R.id.tvHotelListDatasetCity);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvCity.setText(hotelList.get(position).getHcity());

        return convertView;
    }

    class Holder {
        TextView tvCity;
    }
}
