/*
 * A list adapter that shows one row per one-way search result, with no selection state. As in the
 * round-trip adapter, a row takes its airline, times, duration and stop count from the first
 * segment and its price and fare type from the adult fare of the last segment. Departure and
 * arrival times go into separate views. The airline icon URL is looked up in DatabaseHandler by
 * the first segment's airline code, and the image is loaded with Picasso only when the URL is not
 * empty.
 */
package com.bravolin.Yoport.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AvailableFlightOnewaySearchResultAdapter extends BaseAdapter {

    Context context;
    public List<OngoingFlight> flightDetails;
    DatabaseHandler databaseHandler;

    /**
     * The constructor does not read the list, so an empty list just yields zero rows instead of
     * failing.
     */
    public AvailableFlightOnewaySearchResultAdapter(Context context, List<OngoingFlight> flightDetails) {
        this.context = context;
        this.flightDetails = flightDetails;
        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public int getCount() {
        return flightDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed, so callers read flightDetails by position
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // A layout is inflated only for a new row, and its views are cached in a Holder kept as
        // the tag. A recycled row takes the Holder back and is filled again for the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.available_flight_oneway_dataset, null);
            holder = new Holder();
            holder.tvAirline = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetAirline);
            holder.tvDepartureTime = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetDepartureTime);
            holder.tvArrivalTime = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetArrivalTime);
            holder.tvFlightTime = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetFlightTime);
            holder.tvStops = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetStops);
            holder.tvTotalAmount = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetTotalAmount);
            holder.tvFareType = (TextView) view.findViewById(R.id.tvAvailableFlightOnewayDatasetFareType);
            holder.ivAirlineIcon = (ImageView) view.findViewById(R.id.ivAvailableFlightOnewayDatasetAirlineIcon);
            holder.tvAirline.setSelected(true);
            holder.tvAirline.requestFocus();
            holder.tvTotalAmount.setSelected(true);
            holder.tvTotalAmount.requestFocus();
            holder.tvFareType.setSelected(true);
            holder.tvFareType.requestFocus();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // fare details are read from the last segment of the journey
        int lastIndex=flightDetails.get(position).getAvailSegments().size()-1;
        holder.tvAirline.setText(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode()+" "+flightDetails.get(position).getAvailSegments().get(0).getFlightNumber());
        // The second space-separated part of each date-time, read as HH:mm:ss, is reformatted to
        // hh:mm aa by Utils.formatDate. A string with no space throws
        // ArrayIndexOutOfBoundsException.
        holder.tvDepartureTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0).getDepartureDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
        holder.tvArrivalTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0).getArrivalDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
        holder.tvFlightTime.setText(flightDetails.get(position).getAvailSegments().get(0).getDuration());
        // The adult gross amount of the last segment is parsed as a float and shown to two
        // decimals after the R.string.rs text, so 4500 becomes "4500.00". A non-numeric amount
        // throws NumberFormatException.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f",Float.parseFloat(""+flightDetails.get(position).getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())));
        // The stop count is the segment count minus one, so three segments read "2 Stops". A
        // single segment shows NON_STOP.
        if (flightDetails.get(position).getAvailSegments().size()>1) {
            holder.tvStops.setText((flightDetails.get(position).getAvailSegments().size() - 1) + " Stops");
        } else  {
            holder.tvStops.setText(MassageConstants.NON_STOP);
        }
        // The fare type, like the price, comes from the first fare detail of the last segment.
        String fareType = flightDetails.get(position).getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getFareType();

        holder.tvFareType.setText(fareType);
        // This log line runs its own database lookup of the icon URL.
        Utils.LOGE("tag","Path Code "+flightDetails.get(position).getAvailSegments().get(0).getAirlineCode()+" Path"+databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode(),"flight_image"));
        // The check and the load each repeat the same lookup with the same code and "flight_image"
        // column. Any change to the key must be made in all three calls.
        if (!databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode(),"flight_image").isEmpty()) {
            Picasso.with(context)
                    .load(databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode(), "flight_image"))
                    .into(holder.ivAirlineIcon);
        }

        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class Holder {
        TextView tvAirline, tvDepartureTime,tvArrivalTime,tvFlightTime,tvStops,tvTotalAmount,tvFareType;
        ImageView ivAirlineIcon;
    }
}
