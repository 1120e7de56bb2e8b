/*
 * Lists the flight segments on a booking verification screen. The constructor copies the onward
 * segments into its own OngoingFlight. For domestic round trips, detected through the FlightSearch
 * singleton, it appends the return segments of AppController.selectedReturnFlight after them and
 * remembers how many onward rows come first. getView inflates or reuses a row, caches its views in
 * a Holder and fills each field from the segment at that position. Airport names, cities and the
 * airline icon URL come from DatabaseHandler, and the onward count decides which leg supplies the
 * fare type.
 */
package com.bravolin.Yoport.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.model.AvailSegment;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VerifyFlightDetailsAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds only the segment list; no other field of the OngoingFlight passed in is carried over.
     */
    public OngoingFlight flightDetails;
    DatabaseHandler databaseHandler;
    // Rows before this are onward segments, the rest return segments.
    int onwardsCount;


    public VerifyFlightDetailsAdapter(Context context, OngoingFlight flightDetails) {
        this.context = context;
        Utils.LOGE("tag", "onwards Size " + flightDetails.getAvailSegments().size());

        // Copying into a new ArrayList means the later addAll of return segments leaves the
        // caller's list unchanged.
        this.flightDetails = new OngoingFlight();
        this.flightDetails.setAvailSegments(new ArrayList<AvailSegment>(flightDetails.getAvailSegments()));
        // This is read from the caller's object before any return segments are appended, so it
        // counts onward segments only. For example, 2 onward and 1 return segment give
        // onwardsCount 2 and getCount 3.
        onwardsCount = flightDetails.getAvailSegments().size();

        // For domestic round trips the return segments are listed after the onward ones
        if (FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic) {
            // AppController.selectedReturnFlight is dereferenced here, so it must be set whenever
            // a domestic round trip is checked.
            this.flightDetails.getAvailSegments().addAll(AppController.selectedReturnFlight.getAvailSegments());
        }

        // The handler is kept for the per-row airport, city and airline image lookups in getView.
        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public int getCount() {
        // This includes any appended return segments, so every row maps straight to one segment by
        // position.
        return flightDetails.getAvailSegments().size();
    }

    @Override
    public Object getItem(int pos) {
        // No item object or stable id is exposed; rows are addressed by position alone.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated, not on each
     * reuse.
     */
    class Holder {
        TextView tvAirline;
        TextView tvFromAirport;
        TextView tvToAirport;
        TextView tvFromCity;
        TextView tvToCity;
        TextView tvDepartureTime;
        TextView tvArrivalTime;
        TextView tvDepartureDate;
        TextView tvArrivalDate;
        TextView tvFlightTime;
        TextView tvFareType;
        ImageView ivAirlineIcon;

    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        Holder holder;


        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.verify_flight_details_dataset, null);

            holder = new Holder();

            holder.tvAirline = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
            holder.tvFromAirport = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
            holder.tvToAirport = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
            holder.tvFromCity = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetFromCity);
            holder.tvToCity = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetToCity);
            holder.tvDepartureTime = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
            holder.tvArrivalTime = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
            holder.tvDepartureDate = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureDate);
            holder.tvArrivalDate = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalDate);
            holder.tvFlightTime = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
            holder.tvFareType = (TextView) v.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
            holder.ivAirlineIcon = (ImageView) v.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);

            // Selecting these text views lets them scroll long text as a marquee, if the layout
            // gives them that ellipsize mode. This is done once per inflated row.
            holder.tvAirline.setSelected(true);
            holder.tvAirline.requestFocus();
            holder.tvFareType.setSelected(true);
            holder.tvFareType.requestFocus();
            holder.tvFlightTime.setSelected(true);
            holder.tvFlightTime.requestFocus();
            holder.tvDepartureTime.setSelected(true);
            holder.tvDepartureTime.requestFocus();
            holder.tvArrivalTime.setSelected(true);
            holder.tvArrivalTime.requestFocus();

            // The tag stores the holder so a recycled row can recover its views in the else
            // branch.
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // Index of the last segment of this row's leg. It is valid here because getView only runs
        // when the list has at least one row.
        final int lastIndex = pos < onwardsCount ? onwardsCount - 1 : flightDetails.getAvailSegments().size() - 1;
        // Shows the airline code and flight number joined by one space.
        holder.tvAirline.setText(
                flightDetails.getAvailSegments().get(pos).getAirlineCode()
                        + " "
                        + flightDetails.getAvailSegments().get(pos).getFlightNumber());
        // The lookup table depends on isDomestic: "airports" when true, otherwise
        // "airportsInterNational". The column asked for here is "airport_name".
        holder.tvFromAirport.setText(databaseHandler.getAirportName(flightDetails.getAvailSegments().get(pos).getOrigin(), "airport_name", FlightSearch.getInstance().isDomestic ? "airports" : "airportsInterNational"));
        holder.tvToAirport.setText(databaseHandler.getAirportName(flightDetails.getAvailSegments().get(pos).getDestination(), "airport_name", FlightSearch.getInstance().isDomestic ? "airports" : "airportsInterNational"));
        // Shows the airport code, a comma, then the "airport_city" value for that code from the
        // same table.
        holder.tvFromCity.setText(flightDetails.getAvailSegments().get(pos).getOrigin()
                + "," + databaseHandler.getAirportName(flightDetails.getAvailSegments().get(pos).getOrigin(), "airport_city", FlightSearch.getInstance().isDomestic ? "airports" : "airportsInterNational"));
        holder.tvToCity.setText(flightDetails.getAvailSegments().get(pos).getDestination()
                + "," + databaseHandler.getAirportName(flightDetails.getAvailSegments().get(pos).getDestination(), "airport_city", FlightSearch.getInstance().isDomestic ? "airports" : "airportsInterNational"));
        // Date-time strings must hold a date and a time separated by a space, or indexing [1]
        // throws. The time part is reformatted from HH:mm:ss to hh:mm aa.
        holder.tvDepartureTime.setText(Utils.formatDate(flightDetails.getAvailSegments().get(pos).getDepartureDateTime().split(" ")[1], "HH:mm:ss", "hh:mm aa"));
        holder.tvArrivalTime.setText(Utils.formatDate(flightDetails.getAvailSegments().get(pos).getArrivalDateTime().split(" ")[1], "HH:mm:ss", "hh:mm aa"));
        // Element [0] is the date part, reformatted from dd/MM/yyyy to dd MMM.
        holder.tvDepartureDate.setText(Utils.formatDate(flightDetails.getAvailSegments().get(pos).getDepartureDateTime().split(" ")[0], "dd/MM/yyyy", "dd MMM"));
        holder.tvArrivalDate.setText(Utils.formatDate(flightDetails.getAvailSegments().get(pos).getArrivalDateTime().split(" ")[0], "dd/MM/yyyy", "dd MMM"));
        // Shortens the duration text, e.g. "2 Hrs 30 Mins" becomes "2 h 30 m".
        holder.tvFlightTime.setText(flightDetails.getAvailSegments().get(pos).getDuration().replace("Hrs", "h").replace("Mins", "m"));
        // Fare type is taken from the last segment of the row's leg
        String fareType = flightDetails.getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getFareType();
        // With 2 onward and 1 return segment, rows 0 and 1 show the fare type of segment 1 and row
        // 2 that of segment 2. Each such segment needs a first pax fare entry with an adult fare.
        holder.tvFareType.setText((fareType));
        // Picasso loads the icon asynchronously into the reused ImageView, when its URL is not empty.
        String airlineImage = databaseHandler.getAirlineImageUrl(flightDetails.getAvailSegments().get(pos).getAirlineCode(), "flight_image");
        // When the lookup gives an empty URL, no load is started.
        if (!airlineImage.isEmpty())
            Picasso.with(context).load(airlineImage).into(holder.ivAirlineIcon);

        return v;
    }
}
