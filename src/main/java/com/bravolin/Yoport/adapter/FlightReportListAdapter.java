/*
 * Binds a list of FlightReport bookings to a list view, one row per booking, showing PNR, booking
 * date, ID, contact email and mobile, status, route, departure, arrival, booking type and amount.
 * getCount returns the list size, and getView either inflates a new row and caches its twelve
 * TextViews in a Holder set as the view's tag, or pulls that Holder back from a recycled view.
 * Every field is then written from the booking at the given position, so a recycled row holds no
 * text from its earlier booking.
 */
package com.bravolin.Yoport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.FlightReport;

import java.util.List;

public class FlightReportListAdapter extends BaseAdapter {
    Context context;
    public List<FlightReport> flightReportList;

    public FlightReportListAdapter(Context context, List<FlightReport> flightReportList) {
        this.context = context;
        this.flightReportList = flightReportList;
    }
    @Override
    public int getCount() {
        // The number of rows equals the list size, read on each call, so items added to the list
        // show after the view reloads its rows.
        return flightReportList.size();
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
        // No view to reuse: inflate the layout and look up all twelve TextViews once, saving them
        // in the Holder stored with setTag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.flight_report_list_dataset, null);
            holder = new Holder();
            holder.tvpnr = (TextView) view.findViewById(R.id.tvFlightDatasetPnr);
            holder.tvid = (TextView) view.findViewById(R.id.tvFlightDatasetId);
            holder.tvType = (TextView) view.findViewById(R.id.tvFlightDatasetType);
            holder.tvDate = (TextView) view.findViewById(R.id.tvFlightDatasetDate);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvFlightDatasetStatus);
            holder.tvEmail = (TextView) view.findViewById(R.id.tvFlightDatasetEmail);
            holder.tvMobile = (TextView) view.findViewById(R.id.tvFlightDatasetMobile);
            holder.tvFrom = (TextView) view.findViewById(R.id.tvFlightDatasetFrom);
            holder.tvTo = (TextView) view.findViewById(R.id.tvFlightDatasetTo);
            holder.tvDpart = (TextView) view.findViewById(R.id.tvFlightDatasetDepart);
            holder.tvArrival = (TextView) view.findViewById(R.id.tvFlightDatasetArrival);
            holder.tvAmount = (TextView) view.findViewById(R.id.tvFlightDatasetAmount);

            view.setTag(holder);
        } else {
            // A recycled row already carries the Holder set when it was inflated, so the lookups
            // are skipped.
            holder = (Holder) view.getTag();
        }
        holder.tvpnr.setText("PNR: " + flightReportList.get(i).getPnr());
        holder.tvDate.setText("Date: " + flightReportList.get(i).getBook_date());
        holder.tvid.setText("ID: " + flightReportList.get(i).getBooking_id());
        holder.tvEmail.setText("Email: " + flightReportList.get(i).getBook_email());
        holder.tvMobile.setText("Mobile: " + flightReportList.get(i).getBook_mobile());
        // Status text goes in without a label, while the other fields carry a prefix such as "PNR:
        // " or "From: ".
        holder.tvStatus.setText(flightReportList.get(i).getStatus());
        holder.tvFrom.setText("From: " + flightReportList.get(i).getFrom());
        holder.tvTo.setText("To: " + flightReportList.get(i).getTo());
        holder.tvArrival.setText("Arrival: " + flightReportList.get(i).getArrival());
        // The depart value is labelled "Departed: " and the arrival value above it "Arrival: ".
        holder.tvDpart.setText("Departed: " + flightReportList.get(i).getDepart());
        holder.tvType.setText("Type: " + flightReportList.get(i).getBook_type());
        // The amount is shown as the rs string, a space and the booking amount, e.g. amount "4200"
        // gives that text followed by " 4200".
        holder.tvAmount.setText(context.getResources().getString(R.string.rs)+" "+flightReportList.get(i).getBooking_amount());
        return view;
    }
    class Holder {
        TextView tvpnr, tvDate, tvid, tvType, tvStatus, tvDpart, tvArrival, tvFrom, tvTo,tvEmail,tvMobile,tvAmount;
    }

}
