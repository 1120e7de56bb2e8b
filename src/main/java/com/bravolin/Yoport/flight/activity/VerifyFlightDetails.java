/*
 * Shows the selected onward flight before passenger details are entered: route city names from
 * preferences, a one-way or round-way arrow, the fare type, the segment list and a summed total
 * fare. Everything is read from static state in AppController and the FlightSearch instance, so
 * earlier screens must have set the selected flight and the tax outputs it reads. The book button
 * opens AirPassengerDetails and the fare rules text opens FareDetails, and the screen closes
 * itself on resume once the booking flag in Utils is set.
 */
package com.bravolin.Yoport.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.adapter.VerifyFlightDetailsAdapter;
import com.bravolin.Yoport.flight.model.AvailSegment;
import com.bravolin.Yoport.flight.model.taxDetails.AdultTax;
import com.bravolin.Yoport.flight.model.taxDetails.ChildTax;
import com.bravolin.Yoport.flight.model.taxDetails.InfantTax;
import com.bravolin.Yoport.flight.model.taxDetails.TaxResFlightSegment;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

public class VerifyFlightDetails extends AppCompatActivity {
	VerifyFlightDetailsAdapter verifyFlightDetailsAdapter;

	TextView tvFromStationName,tvToStationName,tvTotalAmount,tvFareRules,tvFareType,tvPassengerCount;
	ListView lvFlightDetails;
	ImageView ivTripArrow;
	Button btnBook;
	LinearLayout llFlightDetailsVisibility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setWidgetReferences looks up views, and those references
		// must be set before setValues, setAdapter and bindWidgetEventHandler use them.
		setContentView(R.layout.verify_flight_details);

		setTitleBar();
		setWidgetReferences();

		setValues();
		setAdapter();

		bindWidgetEventHandler();
	}

	@Override
	protected  void onResume(){
		super.onResume();
		// Utils.isBookingCompleted is a static flag read on every resume; when true, this screen
		// finishes instead of showing again after a later screen returns to it.
		if (Utils.isBookingCompleted){
			finish();
		}
	}

	private void bindWidgetEventHandler() {
		btnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VerifyFlightDetails.this, AirPassengerDetails.class);
				startActivity(intent);
			}
		});

		tvFareRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(VerifyFlightDetails.this,FareDetails.class);
				startActivity(intent);
			}
		});
	}

	//	Set values
	private void setValues() {
		tvFromStationName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportCityName, ""));
		tvToStationName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportCityName, ""));

		//		Checking round trip or oneway trip
		if(FlightSearch.getInstance().checkIsRoundTrip()){
			ivTripArrow.setImageResource(R.drawable.ic_round_way_arrow);
		}else{
			ivTripArrow.setImageResource(R.drawable.ic_right_arrow_small);
		}

		//		Fare Type
		String fareType = AppController.selectedOngoingFlight.getAvailSegments().get(
				AppController.selectedOngoingFlight.getAvailSegments().size() - 1)
				.getAvailPaxFareDetails().get(0).getAdult().getFareType().trim();
		// The fare type is the adult fare type of the first fare entry on the last segment,
		// trimmed; both lists must be non-empty or get throws.
		tvFareType.setText(fareType);
		Utils.LOGE("tag","fare rules "+fareType);

		// Two decimals follow the currency string, e.g. a total of 8500 shows as the rs string, a
		// space, then 8500.00.
		tvTotalAmount.setText(getResources().getString(R.string.rs) + " " +
				String.format("%.2f", getTotalAmount()));
	}


	/**
	 * Sums gross fares per passenger type from the first tax segment of the chosen tax output.
	 * Example: adult gross 3000 with 2 adults and child gross 2500 with 1 child gives 3000*2 +
	 * 2500*1 = 8500, and a domestic round trip then adds the return leg the same way.
	 */
	private float getTotalAmount(){
		AdultTax adultTax = null;
		ChildTax childTax = null;
		InfantTax infantTax = null;

		//		GETTING THE TAX DETAILS
		if(AppController.selectedOngoingFlight.getIsLCCFlight() == null && !FlightSearch.getInstance().isDomestic){
			// Non-domestic flights whose LCC flag is null read the fsc tax output; every other
			// case reads taxOutput.
			adultTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getAdultTax();
			childTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getChildTax();
			infantTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getInfantTax();
		}else{
			adultTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getAdultTax();
			childTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getChildTax();
			infantTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getInfantTax();
		}

		// intValue drops any fraction of the gross amount before it is multiplied by the passenger
		// count. The adult tax must be non-null, unlike child and infant.
		float totalFare = (adultTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().adult);

		//		Calculating the child fare
		if(childTax != null) {
			// A null child or infant tax is skipped and adds nothing.
			totalFare += (childTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().child);
		}

		// Calculate the infant fare
		if(infantTax != null) {
			totalFare += (infantTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().infant);
		}

		// The return leg is added only when the round trip box is checked and the search is
		// domestic; it reuses the adult, child and infant variables, so it must come after the
		// onward sums.
		if(FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic){
			adultTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getAdultTax();
			childTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getChildTax();
			infantTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getInfantTax();

			totalFare += (adultTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().adult);

			//		Calculating the child fare
			if(childTax != null) {
				totalFare += (childTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().child);
			}

			// Calculate the infant fare
			if(infantTax != null) {
				totalFare += (infantTax.getFareBreakUpDetails().getGrossAmount().intValue()*FlightSearch.getInstance().infant);
			}
		}

		return totalFare;
	}



	private void setAdapter() {
		verifyFlightDetailsAdapter = new VerifyFlightDetailsAdapter(this,AppController.selectedOngoingFlight);
		lvFlightDetails.setAdapter(verifyFlightDetailsAdapter);
		// Runs after setAdapter because the list's rows come from the adapter.
		Utils.setListViewHeightBasedOnChildren(lvFlightDetails);
	}

	private void setWidgetReferences() {
		tvFromStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsFromStation);
		tvToStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsToStation);

		tvTotalAmount = (TextView) findViewById(R.id.tvFlightPassengerDetailsTotoalAmount);
		tvFareType = (TextView) findViewById(R.id.tvVerifyFlightDetailsFareType);
		tvFareRules = (TextView) findViewById(R.id.tvVerifyFlightDetailsFareRules);
		lvFlightDetails = (ListView) findViewById(R.id.lvFlightPassengerDetailsFlightDetails);
		ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);
		ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);
		btnBook = (Button) findViewById(R.id.btnFlightPassengerDetailsBook);
	}

	private void setTitleBar() {
		// Set title bar
		getSupportActionBar().setTitle(MassageConstants.TRAVELER_DETAILS);
		// Shows the up arrow, which arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isHandled = false;
		switch(item.getItemId())
		{

			case android.R.id.home://action bar back button
			{
				// Up finishes this screen and reports the item as handled; other items go to the
				// superclass, whose result is returned.
				finish();
				isHandled = true;
				break;
			}
			default: {
				isHandled = super.onOptionsItemSelected(item);
				break;
			}
		}
		return isHandled;
	}

}
