/*
 * A list adapter that shows one row per round-trip search result and keeps track of one selected
 * flight. Airline, times, duration and stop count for a row come from its first segment, while
 * price and fare type come from the adult fare of its last segment. Selection is keyed by the
 * first segment's flight id. The constructor selects the first result, setSelectedFlightId moves
 * the selection and redraws, and getView highlights every row whose id matches, ignoring case.
 */
package com.bravolin.Yoport.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AvailableFlightNormalRoundWaySearchResultAdapter extends BaseAdapter {

    Context context;
    public List<OngoingFlight> flightDetails;
    /**
     * The constructor never sets this, so it stays at its default of 0 until setSelectedFlightId
     * runs. That agrees with the constructor picking row 0's id.
     */
    int selectedFlightPosition;
    /**
     * Rows are matched against this id rather than against the position, so two results that share
     * a first-segment flight id would both be drawn as selected.
     */
    public String selectedFlightId;
    DatabaseHandler databaseHandler;

    /**
     * selectedPos must be a valid index and that result must have at least one segment, or get
     * throws. notifyDataSetChanged makes the visible rows bind again, which clears the old
     * highlight and draws the new one.
     */
    public void setSelectedFlightId(int selectedPos){
        selectedFlightPosition = selectedPos;
        selectedFlightId = flightDetails.get(selectedPos).getAvailSegments().get(0).getFlightId();
        notifyDataSetChanged();
    }

    public int getSelectedFlightPosition() {
        return selectedFlightPosition;
    }

    public String getSelectedFlightId(){
        return selectedFlightId;
    }

    public AvailableFlightNormalRoundWaySearchResultAdapter(Context context, List<OngoingFlight> flightDetails) {
        this.context = context;
        this.flightDetails = flightDetails;
        databaseHandler = new DatabaseHandler(context);
        // The first result's first segment is selected by default, so an empty list, or a first
        // result with no segments, fails here with an IndexOutOfBoundsException.
        selectedFlightId = flightDetails.get(0).getAvailSegments().get(0).getFlightId();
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A row layout is inflated only when there is no recycled view, and its child views are
        // cached in a Holder kept as the view's tag. A recycled row reuses that Holder and is then
        // bound again to the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.available_flight_roundway_dataset, null);
            holder = new Holder();
            holder.ivAirlineIcon = (ImageView) view.findViewById(R.id.ivAvailableFlightRoundWayDatasetAirlineIcon);
            holder.tvAirline = (TextView) view.findViewById(R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber);
            holder.tvDepartureArrivalTime = (TextView) view.findViewById(R.id.tvAvailableFlightRoundWayDataSetDepartureArrivalTime);
            holder.tvDurationStops = (TextView) view.findViewById(R.id.tvAvailableFlightRoundWayDataSetDurationStop);
            holder.tvTotalAmount = (TextView) view.findViewById(R.id.tvAvilableFlightRoundWayDataSetPrice);
            holder.tvFareType = (TextView) view.findViewById(R.id.tvAvilableFlightRoundWayDataSetFareType);
            holder.llFlightSelection = (LinearLayout) view.findViewById(R.id.llAvailableFlightRoundWayDatasetFlightSelection);
            holder.tvTotalAmount.setSelected(true);
            holder.tvTotalAmount.requestFocus();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // fare details are read from the last segment of the journey
        int lastIndex=flightDetails.get(position).getAvailSegments().size()-1;
        holder.tvAirline.setText(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode()+" "+flightDetails.get(position).getAvailSegments().get(0).getFlightNumber());
        // Each date-time string is split on a space and its second part is passed to
        // Utils.formatDate with input pattern HH:mm:ss and output pattern hh:mm aa. The departure
        // and arrival results are joined with " - ". A value with no space throws
        // ArrayIndexOutOfBoundsException.
        holder.tvDepartureArrivalTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0).getDepartureDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa")+" - "+Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0).getArrivalDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
        // Stops are the segment count minus one, so three segments show "2 Stops" and two show "1
        // Stops". A single segment shows NON_STOP after the duration.
        if (flightDetails.get(position).getAvailSegments().size()>1){
            holder.tvDurationStops.setText(flightDetails.get(position).getAvailSegments().get(0).getDuration()+" | "+(flightDetails.get(position).getAvailSegments().size()-1)+" Stops");
        } else  {
            holder.tvDurationStops.setText(flightDetails.get(position).getAvailSegments().get(0).getDuration()+" | "+ MassageConstants.NON_STOP);
        }

        // The gross amount is turned into a string, parsed as a float and formatted to two
        // decimals, so 4500 shows as "4500.00" after the R.string.rs text and a space. A value
        // that is not numeric throws NumberFormatException.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f",Float.parseFloat(""+flightDetails.get(position).getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())));

        String fareType = flightDetails.get(position).getAvailSegments().get(lastIndex).getAvailPaxFareDetails().get(0).getAdult().getFareType();
        holder.tvFareType.setText(fareType);

        // equalsIgnoreCase is called on the row's id, so a null selectedFlightId simply matches
        // nothing.
        if (flightDetails.get(position).getAvailSegments().get(0).getFlightId().equalsIgnoreCase(selectedFlightId)) {
            Utils.setBackGroundResource(holder.llFlightSelection,context.getResources().getDrawable(R.drawable.list_item_selected));
        } else {
            Utils.setBackGroundResource(holder.llFlightSelection,context.getResources().getDrawable(R.drawable.bg_white_click));
        }
        holder.tvTotalAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The icon URL is looked up in the local database by the first segment's airline code,
        // and loaded only when it is not empty.
        String airlineImage = databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode(),"flight_image");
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
        TextView tvAirline, tvDepartureArrivalTime,tvDurationStops,tvTotalAmount,tvFareType,tvNetAmount;
        LinearLayout llFlightSelection;
        ImageView ivAirlineIcon;
    }
}
