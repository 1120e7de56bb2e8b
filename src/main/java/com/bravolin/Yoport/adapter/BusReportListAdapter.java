/*
 * Binds a list of BusReport bookings to a list view, one row per booking, showing PNR, booking
 * time, ID, seat, status, route and fare. getCount returns the list size, and getView inflates a
 * row only when no recycled view is passed in, caching its eight TextViews in a Holder kept as the
 * view's tag. Each later call reuses that Holder and rewrites every field from the booking at the
 * given position, so no text from a previous booking stays on a recycled row.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.BusReport;

import java.util.List;

public class BusReportListAdapter extends BaseAdapter {
    Context context;
    public List<BusReport> busReportList;

    public BusReportListAdapter(Context context, List<BusReport> busReportList) {
        this.context = context;
        this.busReportList = busReportList;
    }
    @Override
    public int getCount() {
        // The row count is the list size, so the list must be set before the view asks for rows.
        return busReportList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Inflating only on a null view and storing the Holder with setTag lets recycled rows skip
        // the eight findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.bus_report_list_dataset, null);
            holder = new Holder();
            holder.tvpnr = (TextView) view.findViewById(R.id.tvBusDatasetPnr);
            holder.tvid = (TextView) view.findViewById(R.id.tvBusDatasetID);
            holder.tvSeat = (TextView) view.findViewById(R.id.tvBusDatasetSeatno);
            holder.tvTime = (TextView) view.findViewById(R.id.tvBusDatasetTime);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvBusDatasetStatus);
            holder.tvFrom = (TextView) view.findViewById(R.id.tvBusDatasetFrom);
            holder.tvTo = (TextView) view.findViewById(R.id.tvBusDatasetTo);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvBusDatasetfare);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Each field is set on every call, including recycled rows, so a value from the row's
        // previous booking never shows through.
        holder.tvpnr.setText("PNR: " + busReportList.get(i).getPnr());
        holder.tvTime.setText("Date & Time: " + busReportList.get(i).getBook_time());
        holder.tvid.setText("ID: " + busReportList.get(i).getBooking_id());
        holder.tvSeat.setText("Seat No: " + busReportList.get(i).getSeat_no());
        // Status is shown as is, with no label, unlike the prefixed fields around it.
        holder.tvStatus.setText(busReportList.get(i).getStatus());
        holder.tvFrom.setText("From: " + busReportList.get(i).getFrom());
        holder.tvTo.setText("To: " + busReportList.get(i).getTo());
        // The fare is prefixed with the rs string and a space, so fare "250" shows as that text
        // followed by " 250".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+busReportList.get(i).getFare());
        return view;
    }
    class Holder {
        TextView tvpnr, tvTime, tvid, tvSeat, tvStatus, tvFrom, tvTo, tvAmount;
    }

}
