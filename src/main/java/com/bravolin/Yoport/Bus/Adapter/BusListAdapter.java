/*
 * ListView adapter that renders ApiAvailableBus entries as rows showing departure and arrival
 * times, the fare after the rupee string, the operator name, the available-seat count and the bus
 * type. Rows are inflated from bus_list_dataset only when no recycled view is offered, and the
 * view lookups are cached in a Holder kept as the row's tag. getCount and getView read the public
 * busList on each call, so the rows follow whatever list that field holds when the ListView next
 * lays out.
 */
package com.bravolin.Yoport.Bus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.Bus.model.ApiAvailableBus;
import com.bravolin.Yoport.R;

import java.util.List;

public class BusListAdapter extends BaseAdapter {

    Context context;
    public List<ApiAvailableBus> busList;

    public BusListAdapter(Context context, List<ApiAvailableBus> busList) {
        this.context = context;
        this.busList = busList;
    }

    @Override
    public int getCount() {
        return busList.size();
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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bus_list_dataset, null);
            holder = new Holder();

            holder.tvDepartureTime = (TextView) convertView.findViewById(R.id.tvBusListDatasetDepartureTime);
            holder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tvBusListDatasetArrivalTime);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tvBusListDatasetAmount);
            holder.tvTravelsName = (TextView) convertView.findViewById(R.id.tvBusListDatasetTravelsName);
            holder.tvAvailableSeats = (TextView) convertView.findViewById(R.id.tvBusListDatasetAvailableSeats);
            holder.tvBusType = (TextView) convertView.findViewById(R.id.tvBusListDatasetBusType);

            // The selected state lets a marquee-ellipsized amount scroll; it is set once at
            // inflation because a recycled view keeps it.
            holder.tvAmount.setSelected(true);
            holder.tvAmount.requestFocus();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvDepartureTime.setText(busList.get(position).getDepartureTime());
        holder.tvArrivalTime.setText(busList.get(position).getArrivalTime());
        busList.get(position).getFare();

        // A fare of 750 shows as the rupee string, a space, then "750", with no decimal
        // formatting.
        holder.tvAmount.setText(context.getResources().getString(R.string.rs) + " " + busList.get(position).getFare());
        holder.tvTravelsName.setText(busList.get(position).getOperatorName());
        // A count of 12 shows as "12 Seats".
        holder.tvAvailableSeats.setText(busList.get(position).getAvailableSeats() + " Seats");
        holder.tvBusType.setText(busList.get(position).getBusType());

        return convertView;
    }

    class Holder {
        TextView tvDepartureTime, tvArrivalTime, tvAmount, tvTravelsName, tvAvailableSeats, tvBusType;
    }
}
