/*
 * Fills a details dialog with one row per flight segment. The constructor copies the given
 * flight's segments into a fresh OngoingFlight. When the FlightSearch singleton shows a checked
 * round-trip box and a domestic search, it appends the segments of
 * AppController.selectedReturnFlight. onwardsCount marks where the onward segments end, and
 * getView uses it to read each row's fare type from the last segment of that row's own leg.
 * FlightSearch.getInstance() must be non-null when the adapter is built.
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

public class FlightDetailsDialogAdapter extends BaseAdapter {

    Context context;
    public OngoingFlight flightDetails;
    DatabaseHandler databaseHandler;
    // Rows before this are onward segments, the rest return segments.
    int onwardsCount;

    public FlightDetailsDialogAdapter(Context context, OngoingFlight flightDetails) {
        this.context = context;
        // Logs the onward segment count before any return segments are added.
        Utils.LOGE("tag","onwards Size "+flightDetails.getAvailSegments().size());
        // A new ArrayList holds the segments so that the addAll below grows only this adapter's
        // list and not the caller's. The segment objects themselves are still shared.
        this.flightDetails = new OngoingFlight();
        this.flightDetails.setAvailSegments(new ArrayList<AvailSegment>(flightDetails.getAvailSegments()));
        // The count is taken before return segments are appended. With 2 onward and 2 return
        // segments, onwardsCount is 2 and the list holds 4. Rows 0 and 1 then read their fare type
        // from segment 1, and rows 2 and 3 from segment 3.
        onwardsCount = flightDetails.getAvailSegments().size();

        // domestic round trips also list the selected return flight's segments
        if (FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic) {
            // In this case AppController.selectedReturnFlight must already be set, or reading its
            // segments throws.
            this.flightDetails.getAvailSegments().addAll(AppController.selectedReturnFlight.getAvailSegments());
        }

        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public int getCount() {
        // The row count includes any appended return segments.
        return flightDetails.getAvailSegments().size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        Holder holder;
        if (view == null) {
            // A layout is inflated only when there is no recycled view, and its child views are
            // cached in a Holder kept as the tag.
            view = LayoutInflater.from(context).inflate(R.layout.flight_details_dialog_dataset, null);
            holder = new Holder();
            holder.tvAirline = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
            holder.tvFromAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
            holder.tvToAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
            holder.tvDepartureTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
            holder.tvArrivalTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
            holder.tvFlightTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
            holder.tvFareType = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
            holder.ivAirlineIcon = (ImageView) view.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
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
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        // lastIndex is the last segment of this row's leg: the onward flight's for onward rows,
        // the return flight's for the rest.
        int lastIndex=position < onwardsCount ? onwardsCount-1 : flightDetails.getAvailSegments().size()-1;
        // Unlike the search result adapters, each row shows the segment at its own position rather
        // than segment 0.
        holder.tvAirline.setText(flightDetails.getAvailSegments().get(position).getAirlineCode()+" "+flightDetails.getAvailSegments().get(position).getFlightNumber());
        holder.tvFromAirport.setText(flightDetails.getAvailSegments().get(position).getOrigin());
        holder.tvToAirport.setText(flightDetails.getAvailSegments().get(position).getDestination());
        // The time part after the space, read as HH:mm:ss, is reformatted to hh:mm aa. A value
        // with no space throws ArrayIndexOutOfBoundsException.
        holder.tvDepartureTime.setText(Utils.formatDate(flightDetails.getAvailSegments().get(position).getDepartureDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
        holder.tvArrivalTime.setText(Utils.formatDate(flightDetails.getAvailSegments().get(position).getArrivalDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
        holder.tvFlightTime.setText(flightDetails.getAvailSegments().get(position).getDuration());

        // fare type is taken from the last segment of the row's leg
        String fareType = flightDetails.getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getFareType();
        holder.tvFareType.setText(fareType);

        // The icon is resolved per segment, so a connection on another airline shows its own logo.
        // An empty URL loads nothing.
        String airlineImage = databaseHandler.getAirlineImageUrl(flightDetails.getAvailSegments().get(position).getAirlineCode(),"flight_image");
        if (!airlineImage.isEmpty()) {
            Picasso.with(context)
                    .load(airlineImage)
                    .into(holder.ivAirlineIcon);
        }

        return view;
    }


    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class Holder {
        TextView tvAirline, tvFromAirport,tvToAirport,tvDepartureTime,tvArrivalTime,tvFlightTime,tvFareType;
        ImageView ivAirlineIcon;
    }
}
