/*
 * Builds one row per international round-way search result, where each OngoingFlight's segment
 * list holds the onward segments followed by the return segments. getView splits that list at the
 * first segment whose flight id contains R, fills the onward half from segment 0 and the return
 * half from the split segment, and counts stops from each half's segments. The total amount and
 * fare type come from the adult fare of the last segment and are shown once for the row. Airline
 * icons are looked up by airline code through a DatabaseHandler created with the adapter and
 * loaded with Picasso.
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
import com.bravolin.Yoport.flight.model.AvailSegment;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AvailableFlightIntRoundWaySearchResultAdapter extends BaseAdapter {
	/**
	 * Read by position in getView; the list and each flight's segment list must be non-empty for a
	 * row to render.
	 */
	public List<OngoingFlight> flightDetails;
	Context context;

	/**
	 * One handler per adapter, queried twice per leg on every getView call.
	 */
	DatabaseHandler databaseHandler;

	public AvailableFlightIntRoundWaySearchResultAdapter(Context context,List<OngoingFlight> list) {
		super();
		this.context = context;
		databaseHandler = new DatabaseHandler(context);
		this.flightDetails = list;
	}

	@Override
	public int getCount() {
		return flightDetails.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView == null){
			// Inflated without a parent; the lookups and marquee setup below run only for newly
			// inflated rows, since recycled rows already carry them.
			convertView = LayoutInflater.from(context).inflate(R.layout.available_flight_spl_roundway_dataset, null);
			holder = new Holder();

			holder.tvOnwardsAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
			holder.tvOnwardsDepartureTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsDepartureTime);
			holder.tvOnwardsArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsArrivalTime);
			holder.tvOnwardsFlightTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFlightTime);
			holder.tvOnwardsStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsStops);
			holder.tvOnwardsFareType = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFareType);
			holder.ivOnwardsAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetOnwardsAirlineIcon);

			holder.tvReturnAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline);
			holder.tvReturnDepartureTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnDepartureTime);
			holder.tvReturnArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnArrivalTime);
			holder.tvReturnFlightTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFlightTime);
			holder.tvReturnStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnStops);
			holder.tvReturnFareType = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFareType);
			holder.ivReturnAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetReturnAirlineIcon);


			holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount);
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetDiscount);
			holder.tvNetAmount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetNetAmount);


			// Set marquee for running
			holder.tvOnwardsAirline.setSelected(true);
			// A selected TextView scrolls its text when its layout uses marquee ellipsizing, which
			// lets long airline, amount and fare type labels run.
			holder.tvOnwardsAirline.requestFocus();
			holder.tvTotalAmount.setSelected(true);
			holder.tvTotalAmount.requestFocus();
			holder.tvOnwardsFareType.setSelected(true);
			holder.tvOnwardsFareType.requestFocus();

			holder.tvReturnAirline.setSelected(true);
			holder.tvReturnAirline.requestFocus();
			holder.tvReturnFareType.setSelected(true);
			holder.tvReturnFareType.requestFocus();

			// The holder is stored in the tag so a recycled row skips the lookups above.
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		// Example: segments O1, O2, R1, R2 give last = 3. At i = 2 this yields onwardsStops 1,
		// returnStops 1 and returnStart 2. Each stop count is that leg's segment count minus one.
		// If no id contains "R", all three stay 0, and the return half shows
		// segment 0 as non-stop.
		int last = flightDetails.get(position).getAvailSegments().size() - 1 ;
		int onwardsStops = 0;
		int returnStops = 0;
		// Index of the first return segment
		int returnStart = 0;
		// The loop stops at the first match. If segment 0 itself matches, onwardsStops becomes -1,
		// which the > 0 check below shows as non-stop.
		for (int i = 0;i<flightDetails.get(position).getAvailSegments().size();i++){
			if(flightDetails.get(position).getAvailSegments().get(i).getFlightId().contains("R") ){
				onwardsStops = i-1;
				returnStops = last - i;
				returnStart = i;
				break;
			}
		}
		//		Onwards
		holder.tvOnwardsAirline.setText(flightDetails.get(position).getAvailSegments().get(0).getAirlineCode()
				+ " " + flightDetails.get(position).getAvailSegments().get(0).getFlightNumber());
		// The text after the first space is taken as the time, so the value must contain a space.
		// It is reformatted from HH:mm:ss to hh:mm aa.
		holder.tvOnwardsDepartureTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0)
				.getDepartureDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
		holder.tvOnwardsArrivalTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(0)
				.getArrivalDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
		// Only segment 0's duration is shown for the onward leg.
		holder.tvOnwardsFlightTime.setText(flightDetails.get(position).getAvailSegments().get(0).getDuration());

		// The gross amount is turned into text and parsed as a float whatever its type, then shown
		// with two decimals, e.g. 5230.5 becomes 5230.50 after the rs string. It is the per-adult
		// amount from the last segment, not multiplied by any passenger count.
		holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f", Float.parseFloat(""+flightDetails.get(position).getAvailSegments().get(last).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())));

		// 0 onward stops shows the non-stop text.
		if(onwardsStops > 0) {
			//			Stops Count
			holder.tvOnwardsStops.setText(onwardsStops+" Stops");
		}else{
			//			Stops Count
			holder.tvOnwardsStops.setText(MassageConstants.NON_STOP);
		}


		//		Fare type
		String fareType = flightDetails.get(position).getAvailSegments().get(last).getAvailPaxFareDetails().get(0).getAdult().getFareType();
		// The same fare type is reused for the return label below.
		holder.tvOnwardsFareType.setText(fareType);

		// Set Airline Icon
		if(!databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0)
				.getAirlineCode(),"flight_image").isEmpty()) {
			// An empty image URL skips loading; a non-empty one is looked up again for the load
			// call.
			Picasso.with(context)
					.load(databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(0)
							.getAirlineCode(), "flight_image"))
					.into(holder.ivOnwardsAirlineIcon);
		}

//		Return
		holder.tvReturnAirline.setText(flightDetails.get(position).getAvailSegments().get(returnStart).getAirlineCode()
				+ " " + flightDetails.get(position).getAvailSegments().get(returnStart).getFlightNumber());
		// Return times and duration come from segment returnStart alone, with the same space-split
		// time format as the onward leg.
		holder.tvReturnDepartureTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(returnStart)
				.getDepartureDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
		holder.tvReturnArrivalTime.setText(Utils.formatDate(flightDetails.get(position).getAvailSegments().get(returnStart)
				.getArrivalDateTime().split(" ")[1],"HH:mm:ss","hh:mm aa"));
		holder.tvReturnFlightTime.setText(flightDetails.get(position).getAvailSegments().get(returnStart).getDuration());

//		Stops
		if(returnStops > 0) {
			//			Stops Count
			holder.tvReturnStops.setText(returnStops+" Stops");
		}else{
			//			Stops Count
			holder.tvReturnStops.setText(MassageConstants.NON_STOP);
		}
		//		Fare type

		holder.tvReturnFareType.setText(fareType);
		// Set Airline Icon
		if(!databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(returnStart).getAirlineCode(),"flight_image").isEmpty()) {
			// Same lookup as the onward icon, keyed by the return segment's airline code.
			Picasso.with(context)
					.load(databaseHandler.getAirlineImageUrl(flightDetails.get(position).getAvailSegments().get(returnStart)
							.getAirlineCode(), "flight_image"))
					.into(holder.ivReturnAirlineIcon);
		}

		return convertView;
	}

	/**
	 * Holds the views found at inflation so getView can fill them again on each reuse.
	 */
	class Holder
	{
		TextView tvOnwardsAirline,tvOnwardsDepartureTime,tvOnwardsArrivalTime,tvOnwardsFlightTime;
		TextView tvOnwardsStops,tvOnwardsFareType;
		ImageView ivOnwardsAirlineIcon;


		TextView tvReturnAirline,tvReturnDepartureTime,tvReturnArrivalTime,tvReturnFlightTime;
		TextView tvReturnStops,tvReturnFareType;
		ImageView ivReturnAirlineIcon;


		TextView tvTotalAmount,tvDiscount,tvNetAmount;

	}
}
