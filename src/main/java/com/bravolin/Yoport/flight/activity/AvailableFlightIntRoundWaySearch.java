/*
 * Shows the flight results held in the shared AppController.ongoingFlights list, lets the user
 * re-sort them by departure, duration, arrival or fare, and on a tap asks the server for taxes on
 * the chosen flight before opening VerifyFlightDetails. onCreate binds the views, installs the
 * toolbar, sorts by ascending fare, attaches the adapter and fills the header from the
 * FlightSearch instance, which must still be alive. Each sort header flips its own direction flag,
 * then highLightSelectedSort resets every header, sorts the shared list in place and refreshes the
 * adapter. A tap picks the LCC or FSC tax call from the flight's LCC flag. Both calls send the
 * JSON from getRequest and, on status 1, store the tax output and the flight in AppController
 * before starting the next screen.
 */
package com.bravolin.Yoport.flight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.adapter.AvailableFlightIntRoundWaySearchResultAdapter;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxFSCResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxLCCResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Response;

public class AvailableFlightIntRoundWaySearch extends AppCompatActivity {
	Toolbar toolbar;
	ListView lvOneWaySearchResultList;
	ImageView ivPreviousDate, ivNextDate;
	TextView tvDepartureSort, tvArrivalSort, tvDurationSort, tvFareSort;
	TextView tvFromAirportName, tvFromAirportCode, tvToAirportName,
			tvToAirportCode, tvJourneyDate, tvClassPassengerCount;
	LinearLayout llDepartureSort, llArrivalSort, llDurationSort, llFareSort;
	ImageView ivDepartureSort, ivArrivalSort, ivDurationSort, ivFareSort;

	/**
	 * Direction flags for the four sorts. True makes the comparator compare c2 to c1, which gives
	 * descending order, and false gives ascending order. Each click inverts the flag before
	 * sorting, so the fare sort, which starts false, is ascending in onCreate and descending after
	 * the first click on its header.
	 */
	Boolean largestDepartureTimeFirst = true;
	Boolean largestArrivalTimeFirst = true;
	Boolean largestFareFirst = false;
	Boolean largestDurationFirst = true;
	Boolean isRoundTrip;
	/**
	 * Built over AppController.ongoingFlights. Item clicks read the tapped flight from its
	 * flightDetails list by position.
	 */
	AvailableFlightIntRoundWaySearchResultAdapter availableFlightIntRoundWaySearchResultAdapter;
	/**
	 * A new dialog replaces this on each tax request, and the callbacks dismiss whichever dialog
	 * the field holds when they run.
	 */
	ProgressDialog progressDialog;
	ApiInterface apiService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.available_flight_oneway_result);
		// Views must be found before the toolbar is installed, and setTitleBar needs the action
		// bar that setSupportActionBar sets up.
		setWidgetReferences();
		setSupportActionBar(toolbar);
		setTitleBar();
		// Sorts the shared list by ascending fare, because largestFareFirst starts false, before
		// the adapter is attached, so the first display is cheapest first.
		fareSort();
		setAdapter();
		initData();
		bindWidgetEventHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When Utils.isBookingCompleted is set, coming back to this screen closes it at once.
		if(Utils.isBookingCompleted){
			finish();
		}
	}

	private void setAdapter() {
		availableFlightIntRoundWaySearchResultAdapter = new AvailableFlightIntRoundWaySearchResultAdapter(
				this, AppController.ongoingFlights);
		lvOneWaySearchResultList
				.setAdapter(availableFlightIntRoundWaySearchResultAdapter);
	}

	/**
	 * Copies the header texts from the FlightSearch instance, so that screen's views must still
	 * exist. For example, 2 passengers in class Economy give "2 Passenger | Economy".
	 */
	private void initData() {
		tvFromAirportName.setText(FlightSearch.getInstance().tvFromCity
				.getText().toString());
		tvFromAirportCode.setText(FlightSearch.getInstance().tvFromAirportCode
				.getText().toString());
		tvToAirportName.setText(FlightSearch.getInstance().tvToCity.getText()
				.toString());
		tvToAirportCode.setText(FlightSearch.getInstance().tvToAirportCode
				.getText().toString());
		// Both dates are passed through Utils.formatDate with the patterns "MMMM dd" and "dd MMM".
		// The return date is joined with " - " only when the round-trip box is checked; otherwise
		// only the departure date shows.
		tvJourneyDate.setText(Utils.formatDate(
				FlightSearch.getInstance().tvDepartureDate.getText().toString(), "MMMM dd",
				"dd MMM")
				// Append the return date for round trips
				+ (FlightSearch.getInstance().cbRoundTrip.isChecked() ? " - " + Utils.formatDate(
				FlightSearch.getInstance().tvReturnDate.getText().toString(), "MMMM dd",
				"dd MMM") : ""));

		tvClassPassengerCount.setText(FlightSearch.getInstance().totalPassenger
				+ " Passenger | "
				+ FlightSearch.getInstance().spClass.getSelectedItem()
						.toString());
	}

	private void setWidgetReferences() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		lvOneWaySearchResultList = (ListView) findViewById(R.id.listView);
		llDepartureSort = (LinearLayout) findViewById(R.id.llFlightSortDepartureSort);
		llArrivalSort = (LinearLayout) findViewById(R.id.llFlightSortArrivalSort);
		llDurationSort = (LinearLayout) findViewById(R.id.llFlightSortDurationSort);
		llFareSort = (LinearLayout) findViewById(R.id.llFlightSortFareSort);
		tvDepartureSort = (TextView) findViewById(R.id.tvFlightSortDepartureSort);
		tvArrivalSort = (TextView) findViewById(R.id.tvFlightSortArrivalSort);
		tvDurationSort = (TextView) findViewById(R.id.tvFlightSortDurationSort);
		tvFareSort = (TextView) findViewById(R.id.tvFlightSortFareSort);
		ivDepartureSort = (ImageView) findViewById(R.id.ivFlightSortDepartureSort);
		ivArrivalSort = (ImageView) findViewById(R.id.ivFlightSortArrivalSort);
		ivDurationSort = (ImageView) findViewById(R.id.ivFlightSortDurationSort);
		ivFareSort = (ImageView) findViewById(R.id.ivFlightSortFareSort);
		tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
		tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
		tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
		tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
		tvJourneyDate = (TextView) findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
		tvClassPassengerCount = (TextView) findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
	}

	private void bindWidgetEventHandler() {

		lvOneWaySearchResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A null LCC flag counts as not LCC. The null check keeps unboxing from
						// throwing and sends such flights to the FSC call.
						if (availableFlightIntRoundWaySearchResultAdapter.flightDetails
								.get(position).getIsLCCFlight() != null
								&& availableFlightIntRoundWaySearchResultAdapter.flightDetails
										.get(position).getIsLCCFlight()) {
							getFlightTaxLCC(availableFlightIntRoundWaySearchResultAdapter.flightDetails
									.get(position));
						} else {
							getFlightTaxFSC(availableFlightIntRoundWaySearchResultAdapter.flightDetails
									.get(position));
						}


					}
				});

		llDepartureSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips the direction first, so the sort below uses the new order. The up arrow
				// marks ascending (flag false) and the down arrow marks descending.
				if (largestDepartureTimeFirst) {
					largestDepartureTimeFirst = false;
					ivDepartureSort
							.setImageResource(R.drawable.ic_up_arrow);
				} else {
					largestDepartureTimeFirst = true;
					ivDepartureSort
							.setImageResource(R.drawable.ic_down_arrow);
				}
				// Must run before the label is recoloured and the arrow shown, since it resets
				// every header to the unselected look.
				highLightSelectedSort(1);
				tvDepartureSort.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				ivDepartureSort.setVisibility(View.VISIBLE);
			}
		});

		llDurationSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (largestDurationFirst) {
					largestDurationFirst = false;
					ivDurationSort
							.setImageResource(R.drawable.ic_up_arrow);
				} else {
					largestDurationFirst = true;
					ivDurationSort
							.setImageResource(R.drawable.ic_down_arrow);
				}
				highLightSelectedSort(2);
				tvDurationSort.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				ivDurationSort.setVisibility(View.VISIBLE);
			}
		});

		llArrivalSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (largestArrivalTimeFirst) {
					largestArrivalTimeFirst = false;
					ivArrivalSort
							.setImageResource(R.drawable.ic_up_arrow);
				} else {
					largestArrivalTimeFirst = true;
					ivArrivalSort
							.setImageResource(R.drawable.ic_down_arrow);
				}
				highLightSelectedSort(3);
				tvArrivalSort.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				ivArrivalSort.setVisibility(View.VISIBLE);
			}
		});

		llFareSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (largestFareFirst) {
					largestFareFirst = false;
					ivFareSort.setImageResource(R.drawable.ic_up_arrow);
				} else {
					largestFareFirst = true;
					ivFareSort
							.setImageResource(R.drawable.ic_down_arrow);
				}
				highLightSelectedSort(4);
				tvFareSort.setTextColor(getResources().getColor(
						R.color.colorPrimary));
				ivFareSort.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Resets all four headers to a hidden arrow and light_black text, runs the sort chosen by the
	 * code and refreshes the list. The codes are 1 for departure, 2 for duration, 3 for arrival
	 * and 4 for fare; any other value only resets. The caller then re-highlights its own header.
	 */
	private void highLightSelectedSort(int selectedSort) {
		ivDepartureSort.setVisibility(View.GONE);
		ivDurationSort.setVisibility(View.GONE);
		ivArrivalSort.setVisibility(View.GONE);
		ivFareSort.setVisibility(View.GONE);
		tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
		tvDurationSort.setTextColor(getResources().getColor(
				R.color.light_black));
		tvArrivalSort.setTextColor(getResources().getColor(R.color.light_black));
		tvFareSort.setTextColor(getResources().getColor(R.color.light_black));

		switch (selectedSort) {
		case 1:
			departureSort();
			break;
		case 2:
			durationSort();
			break;
		case 3:
			arrivalSort();
			break;
		case 4:
			fareSort();
			break;

		default:
			break;
		}
		availableFlightIntRoundWaySearchResultAdapter.notifyDataSetChanged();
	}

	public void departureSort() {

		// Sorts the shared list in place, so the adapter and later taps by position see the new
		// order.
		Collections.sort(AppController.ongoingFlights,
				new Comparator<OngoingFlight>() {
					public int compare(OngoingFlight c1, OngoingFlight c2) {
						// Compares, as text and ignoring case, the second space-separated token of
						// the first segment's departure date-time. For example, tokens "09:30" and
						// "14:05" come out 09:30 first when ascending and 14:05 first when
						// descending.
						return largestDepartureTimeFirst ? c2
								.getAvailSegments().get(0)
								.getDepartureDateTime().split(" ")[1]
								.compareToIgnoreCase(c1.getAvailSegments()
										.get(0).getDepartureDateTime()
										.split(" ")[1]) : c1.getAvailSegments()
								.get(0).getDepartureDateTime().split(" ")[1]
								.compareToIgnoreCase(c2.getAvailSegments()
										.get(0).getDepartureDateTime()
										.split(" ")[1]);
					}
				});

	}

	/**
	 * Uses the same text comparison as departureSort, on the second token of the first segment's
	 * arrival date-time.
	 */
	public void arrivalSort() {
		Collections.sort(AppController.ongoingFlights,
				new Comparator<OngoingFlight>() {
					public int compare(OngoingFlight c1, OngoingFlight c2) {
						return largestArrivalTimeFirst ? c2.getAvailSegments()
								.get(0).getArrivalDateTime().split(" ")[1]
								.compareToIgnoreCase(c1.getAvailSegments()
										.get(0).getArrivalDateTime()
										.split(" ")[1]) : c1.getAvailSegments()
								.get(0).getArrivalDateTime().split(" ")[1]
								.compareToIgnoreCase(c2.getAvailSegments()
										.get(0).getArrivalDateTime()
										.split(" ")[1]);
					}
				});
	}

	/**
	 * Orders by the adult gross amount of the first fare detail on the last segment, using that
	 * amount's own compareTo. The last segment's fare stands for the whole journey in this
	 * ordering.
	 */
	public void fareSort() {
		Collections.sort(AppController.ongoingFlights,
				new Comparator<OngoingFlight>() {
					public int compare(OngoingFlight c1, OngoingFlight c2) {
						return largestFareFirst ? c2
								.getAvailSegments()
								.get(c2.getAvailSegments().size() - 1)
								.getAvailPaxFareDetails().get(0).getAdult()
								.getGrossAmount()
								.compareTo(
										c1.getAvailSegments()
												.get(c1.getAvailSegments()
														.size() - 1)
												.getAvailPaxFareDetails()
												.get(0).getAdult()
												.getGrossAmount()) : c1
								.getAvailSegments()
								.get(c1.getAvailSegments().size() - 1)
								.getAvailPaxFareDetails().get(0).getAdult()
								.getGrossAmount()
								.compareTo(
										c2.getAvailSegments()
												.get(c2.getAvailSegments()
														.size() - 1)
												.getAvailPaxFareDetails()
												.get(0).getAdult()
												.getGrossAmount());
					}
				});
	}

	/**
	 * Compares the first segment's duration strings as text, ignoring case, rather than as parsed
	 * lengths.
	 */
	public void durationSort() {
		Collections.sort(AppController.ongoingFlights,
				new Comparator<OngoingFlight>() {
					public int compare(OngoingFlight c1, OngoingFlight c2) {
						return largestDurationFirst ? c2.getAvailSegments()
								.get(0).getDuration().compareToIgnoreCase(
										c1.getAvailSegments().get(0)
												.getDuration()) : c1
								.getAvailSegments().get(0).getDuration()
								.compareToIgnoreCase(
										c2.getAvailSegments().get(0)
												.getDuration());
					}
				});
	}

	/**
	 * Builds the tax request body. For example, an LCC flight with two segments yields
	 * {"UserTrackId":<UserTrackIdLCC>,"LCCTaxInput":{"TaxReqFlightSegments":[{…},{…}]}}, with one
	 * entry per segment. Other flights use the key FSCTaxInput and AppController.UserTrackId.
	 */
	private String getRequest(OngoingFlight ongoingFlight) {
		Log.e("tag", "Domestic CALL");
		JsonObject jsonObject = new JsonObject();
		JsonObject taxInput = new JsonObject();
		JsonArray taxReqFlightSegments = new JsonArray();
		jsonObject.addProperty("UserTrackId", AppController.UserTrackId);
		if (ongoingFlight.getIsLCCFlight() != null
				&& ongoingFlight.getIsLCCFlight()) {
			jsonObject.add("LCCTaxInput", taxInput);
			// addProperty replaces the UserTrackId set above, so LCC requests carry the LCC track
			// id.
			jsonObject.addProperty("UserTrackId", AppController.UserTrackIdLCC);
		} else {
			jsonObject.add("FSCTaxInput", taxInput);
		}
		// taxInput is already attached to jsonObject, and Gson keeps the reference, so segments
		// added below still appear in the output.
		taxInput.add("TaxReqFlightSegments", taxReqFlightSegments);
		for (int i = 0; i < ongoingFlight.getAvailSegments().size(); i++) {
			JsonObject taxReqFlightSegment = new JsonObject();

			taxReqFlightSegment.addProperty("FlightId", ongoingFlight
					.getAvailSegments().get(i).getFlightId());
			// Class code and basic amount come from the first fare detail of each segment; the
			// amount is the adult gross amount.
			taxReqFlightSegment.addProperty("ClassCode", ongoingFlight
					.getAvailSegments().get(i).getAvailPaxFareDetails().get(0)
					.getClassCode());
			taxReqFlightSegment.addProperty("AirlineCode", ongoingFlight
					.getAvailSegments().get(i).getAirlineCode());
			taxReqFlightSegment.addProperty("ETicketFlag", "1");
			taxReqFlightSegment.addProperty("BasicAmount", ongoingFlight
					.getAvailSegments().get(i).getAvailPaxFareDetails().get(0)
					.getAdult().getGrossAmount());
			taxReqFlightSegments.add(taxReqFlightSegment);

		}
		Utils.LOGE("tag", "String " + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Shows a non-cancelable dialog, which also blocks further taps until the call ends, then
	 * sends the request asynchronously. Retrofit on Android runs these callbacks on the main
	 * thread, so they may touch views.
	 */
	private void getFlightTaxFSC(final OngoingFlight ongoingFlight) {

		Log.e("tag", "FSC CALL");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.show();
		apiService = ApiClient.getClient().create(ApiInterface.class);

		Call<FlightTaxFSCResponse> responseCall = apiService
				.getFareDetailsFSC(getRequest(ongoingFlight));

		responseCall.enqueue(new retrofit2.Callback<FlightTaxFSCResponse>() {
			@Override
			public void onResponse(Call<FlightTaxFSCResponse> call,
					Response<FlightTaxFSCResponse> response) {
				// A missing body, such as on a non-2xx response, goes through onFailure with the
				// HTTP code so the dialog is still dismissed.
				if (response.body() == null) {
					onFailure(call, new Throwable("HTTP " + response.code()));
					return;
				}
				Log.e("tag",
						"result " + response.body().getUserTrackId());
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Only status 1 counts as success. The tax output and the chosen flight are stored
				// in AppController before VerifyFlightDetails starts. Any other status shows the
				// server's failure remarks in a snack bar and leaves the user on the list.
				if (response.body().getResponseStatus() == 1) {
					AppController.fscTaxOutput = response.body()
							.getFSCTaxOutput();
					AppController.selectedOngoingFlight = ongoingFlight;
					startActivity(new Intent(AvailableFlightIntRoundWaySearch.this,
							VerifyFlightDetails.class));
				} else {
					Utils.showSnackBar(lvOneWaySearchResultList,
							response.body().getFailureRemarks());
				}

			}

			@Override
			public void onFailure(Call<FlightTaxFSCResponse> call, Throwable t) {
				// Log error here since request failed
				Log.e("tag", "error " + t.getMessage());
				// Only logs and dismisses the dialog; the user sees no message for a failed call.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Follows the same flow as getFlightTaxFSC through the LCC endpoint, but success stores the
	 * result in AppController.taxOutput instead of fscTaxOutput.
	 */
	private void getFlightTaxLCC(final OngoingFlight ongoingFlight) {

		Log.e("tag", "LCC CALL");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.show();
		apiService = ApiClient.getClient().create(ApiInterface.class);

		Call<FlightTaxLCCResponse> responseCall = apiService
				.getFareDetailsLCC(getRequest(ongoingFlight));

		responseCall.enqueue(new retrofit2.Callback<FlightTaxLCCResponse>() {
			@Override
			public void onResponse(Call<FlightTaxLCCResponse> call,
					Response<FlightTaxLCCResponse> response) {
				// A null body is handled like a failed call, so the blocking dialog is never left
				// open.
				if (response.body() == null) {
					onFailure(call, new Throwable("HTTP " + response.code()));
					return;
				}
				Log.e("tag",
						"result " + response.body().getUserTrackId());
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// On status 1 the LCC output and the flight are stored before the next screen
				// opens; otherwise the failure remarks show in a snack bar.
				if (response.body().getResponseStatus() == 1) {
					AppController.taxOutput = response.body().getLCCTaxOutput();
					AppController.selectedOngoingFlight = ongoingFlight;
					startActivity(new Intent(AvailableFlightIntRoundWaySearch.this,
							VerifyFlightDetails.class));
				} else {
					Utils.showSnackBar(lvOneWaySearchResultList,
							response.body().getFailureRemarks());
				}

			}

			@Override
			public void onFailure(Call<FlightTaxLCCResponse> call, Throwable t) {
				// Log error here since request failed
				Log.e("tag", "error " + t.getMessage());
				// Dismissing here is the only way out of the non-cancelable dialog when the call
				// fails.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Must run after setSupportActionBar, or there is no action bar to configure. The up arrow it
	 * enables is handled in onOptionsItemSelected.
	 */
	private void setTitleBar() {
		getSupportActionBar().setTitle(MassageConstants.ROUND_WAY_FLIGHT);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow just finishes this screen; other items go to the default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
