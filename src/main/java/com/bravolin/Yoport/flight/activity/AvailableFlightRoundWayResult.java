/*
 * Shows round-trip search results as two lists, onwards and return, drawn from
 * AppController.ongoingFlights and AppController.returnFlights. The user picks one flight from
 * each list, and the screen shows their combined adult fare. onCreate finds the widgets, sorts
 * both lists by ascending fare and takes the first, cheapest entry of each as the default
 * selection. It also copies the route, dates and passenger details from the FlightSearch screen.
 * The selections live in AppController.selectedOngoingFlight and selectedReturnFlight: item clicks
 * replace them and getTotalAmount reads them. Booking runs two tax requests in sequence, onwards
 * then return, and stores each tax output in AppController before opening VerifyFlightDetails.
 */
package com.bravolin.Yoport.flight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bravolin.Yoport.flight.adapter.AvailableFlightNormalRoundWaySearchResultAdapter;
import com.bravolin.Yoport.flight.model.AvailSegment;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AvailableFlightRoundWayResult extends AppCompatActivity {
    Button btnBook;
    ImageView ivOnwardsDepartureSort, ivOnwardsFareSort, ivPreviousDate, ivNextDate, ivReturnDepartureSort, ivReturnFareSort;
    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount, tvOnwardsDepartureSort, tvOnwardsFareSort,
            tvReturnDepartureSort, tvReturnFareSort, tvTotalPrice, tvNetTotalPrice;
    ListView lvOnwardsFlights, lvReturnFlights;
    LinearLayout llOnwardsDepartureSort, llOnwardsFareSort, llReturnDepartureSort, llReturnFareSort;
    public ArrayList<HashMap<String, String>> availableFlightOnwardsDetailsList, availableFlightReturnDetailsList;
    AvailableFlightNormalRoundWaySearchResultAdapter onwardsFlightAdapter, returnFlightAdapter;
    /**
     * Each flag holds the direction of its list's sort, true meaning largest first. The click
     * handlers flip the flag before sorting. The initial false fare flags therefore give the
     * ascending fare order used in onCreate, and the first tap on a departure header turns true
     * into false and sorts the earliest time first.
     */
    Boolean onwardsLargestDepartureTimeFirst = true, onwardsLargestFareFirst = false, returnLargestFareFirst = false, returnLargestDepartureFirst = true;
    int flightAvailabilityResponseCode = 0;
    Toolbar toolbar;
    /**
     * Both tax calls share this field. Each call puts a new dialog into it, and its callbacks
     * dismiss whatever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_flight_roundway_result);
        // Widgets must be looked up first, because every later step writes to them.
        setWidgetReferences();
        // The toolbar becomes the action bar here, and setTitleBar then sets its title and up
        // arrow.
        setSupportActionBar(toolbar);
        setTitleBar();
        // Both lists are sorted by ascending fare before the adapters are built. Index 0, which
        // setAdapter takes as the default selection, is then the cheapest flight of each list.
        onwardsFareSort();
        returnFareSort();
        setAdapter();
        initData();
        bindWidgetEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not set anywhere in this class. When it is true on resume, the activity
        // finishes instead of showing the results again.
        if (Utils.isBookingCompleted) {
            finish();
        }
    }

    /**
     * Rebuilds only the onwards adapter. Both selected flights must already be set, because
     * getTotalAmount reads both.
     */
    public void setOnwardsFlightAdapter() {
        // Only the onwards list is rebuilt, in the current order of ongoingFlights. The return
        // adapter and both selections stay as they are.
        onwardsFlightAdapter = new AvailableFlightNormalRoundWaySearchResultAdapter(this, AppController.ongoingFlights);
        lvOnwardsFlights.setAdapter(onwardsFlightAdapter);
        tvTotalPrice.setText(getTotalAmount());
    }


    /**
     * Index 0 of each list becomes the default selection before the total is computed, because
     * getTotalAmount reads the selected flights. An empty onwards or return list makes get(0) throw.
     */
    private void setAdapter() {
        onwardsFlightAdapter = new AvailableFlightNormalRoundWaySearchResultAdapter(this, AppController.ongoingFlights);
        lvOnwardsFlights.setAdapter(onwardsFlightAdapter);
        returnFlightAdapter = new AvailableFlightNormalRoundWaySearchResultAdapter(this, AppController.returnFlights);
        lvReturnFlights.setAdapter(returnFlightAdapter);
        AppController.selectedOngoingFlight = onwardsFlightAdapter.flightDetails.get(0);
        AppController.selectedReturnFlight = returnFlightAdapter.flightDetails.get(0);
        tvTotalPrice.setText(getTotalAmount());

    }

    private void initData() {
        // All header values are copied as text from the views of the FlightSearch instance, so
        // that instance must exist with its fields filled when this runs.
        tvFromAirportName.setText(FlightSearch.getInstance().tvFromCity.getText().toString());
        tvFromAirportCode.setText(FlightSearch.getInstance().tvFromAirportCode.getText().toString());
        tvToAirportName.setText(FlightSearch.getInstance().tvToCity.getText().toString());
        tvToAirportCode.setText(FlightSearch.getInstance().tvToAirportCode.getText().toString());
        // Dates are reformatted from "MMMM dd" to "dd MMM", so "March 05" becomes "05 Mar". The
        // return date is appended after " - " only when the round-trip box is checked, giving for
        // example "05 Mar - 12 Mar".
        tvJourneyDate.setText(Utils.formatDate(FlightSearch.getInstance().tvDepartureDate.getText().toString(), "MMMM dd", "dd MMM") +
                (FlightSearch.getInstance().cbRoundTrip.isChecked() ? " - " + Utils.formatDate(FlightSearch.getInstance().tvReturnDate.getText().toString(), "MMMM dd", "dd MMM") : ""));
        // Builds text such as "2 Passenger | Economy" from the passenger count and the selected
        // item of the class spinner.
        tvClassPassengerCount.setText(FlightSearch.getInstance().totalPassenger + " Passenger | " + FlightSearch.getInstance().spClass.getSelectedItem().toString());
    }

    private void setWidgetReferences() {
        // Must run after setContentView, since findViewById searches the layout set there.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lvOnwardsFlights = (ListView) findViewById(R.id.lvAvailableFlightRoundWayResultOnwardsFlights);
        lvReturnFlights = (ListView) findViewById(R.id.lvAvailableFlightRoundWayResultReturnFlights);
        llOnwardsDepartureSort = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultOnwardsDepartureSort);
        llOnwardsFareSort = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultOnwardsFareSort);
        llReturnDepartureSort = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultReturnDeparureSort);
        llReturnFareSort = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultReturnFareSort);
        tvOnwardsDepartureSort = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultOnwardsDepartureSort);
        tvOnwardsFareSort = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultOnwardsFareSort);
        tvReturnDepartureSort = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultReturnDeparureSort);
        tvReturnFareSort = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultReturnFareSort);
        ivOnwardsDepartureSort = (ImageView) findViewById(R.id.ivAvailableFlightRoundWayResultOnwardsDepartureSort);
        ivOnwardsFareSort = (ImageView) findViewById(R.id.ivAvailableFlightRoundWayResultOnwardsFareSort);
        ivReturnDepartureSort = (ImageView) findViewById(R.id.ivAvailableFlightRoundWayResultReturnDeparureSort);
        ivReturnFareSort = (ImageView) findViewById(R.id.ivAvailableFlightRoundWayResultReturnFareSort);
        tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
        tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
        tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
        tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
        tvJourneyDate = (TextView) findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
        tvClassPassengerCount = (TextView) findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
        tvTotalPrice = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultTotalPrice);
        tvNetTotalPrice = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultNetTotalPrice);
        btnBook = (Button) findViewById(R.id.btnAvailableFlightRoundWayResultBook);
    }

    // Adult gross fare of the last segment of each selected flight, summed
    public String getTotalAmount() {
        // Only the first fare detail of the last segment is read, so a multi-segment flight counts
        // the adult gross amount stored on its final segment. An empty segment list or fare list
        // throws here.
        int onwardsTotal=AppController.selectedOngoingFlight.getAvailSegments().
                get(AppController.selectedOngoingFlight.
                        getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount();
        int returnTotal=AppController.selectedReturnFlight
                .getAvailSegments().get(AppController.selectedReturnFlight.getAvailSegments().size()-1)
                .getAvailPaxFareDetails().get(0).getAdult().getGrossAmount();
        // The int sum becomes a float only for formatting. For 4500 and 3800, the result is the
        // R.string.rs text, a space and "8300.00".
        float totalAmount = onwardsTotal + returnTotal;
        return getResources().getString(R.string.rs) + " " + String.format("%.2f", totalAmount);
    }

    private void bindWidgetEventHandler() {
        lvOnwardsFlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is set before the total is recomputed, because getTotalAmount
                // reads the selected flight.
                onwardsFlightAdapter.setSelectedFlightId(position);
                AppController.selectedOngoingFlight = onwardsFlightAdapter.flightDetails.get(position);
                tvTotalPrice.setText(getTotalAmount());
            }
        });
        lvReturnFlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the onwards handler: the selection is stored before the total is
                // recomputed from it.
                AppController.selectedReturnFlight=returnFlightAdapter.flightDetails.get(position);
                returnFlightAdapter.setSelectedFlightId(position);
                tvTotalPrice.setText(getTotalAmount());
            }
        });
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking starts with the onwards tax call. The return tax call and the next
                // screen follow only if it succeeds.
                getOnwardsFlightTax();
            }
        });
        llOnwardsDepartureSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the direction. The arrow shows up when the flag becomes false
                // (ascending) and down when it becomes true. highLightSelectedSort then resets the
                // fare header and re-sorts with the new flag, and this header is coloured as
                // active afterwards.
                if (onwardsLargestDepartureTimeFirst) {
                    onwardsLargestDepartureTimeFirst = false;
                    ivOnwardsDepartureSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    onwardsLargestDepartureTimeFirst = true;
                    ivOnwardsDepartureSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(1);
                tvOnwardsDepartureSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivOnwardsDepartureSort.setVisibility(View.VISIBLE);
            }
        });
        llOnwardsFareSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the departure header. Because the flag starts false, the first
                // tap sorts the largest fare first and shows the down arrow.
                if (onwardsLargestFareFirst) {
                    onwardsLargestFareFirst = false;
                    ivOnwardsFareSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    onwardsLargestFareFirst = true;
                    ivOnwardsFareSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(2);
                tvOnwardsFareSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivOnwardsFareSort.setVisibility(View.VISIBLE);
            }
        });
        llReturnDepartureSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the departure order of the return list. The flag starts true, so
                // the first tap gives the earliest departure first.
                if (returnLargestDepartureFirst) {
                    returnLargestDepartureFirst = false;
                    ivReturnDepartureSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    returnLargestDepartureFirst = true;
                    ivReturnDepartureSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(3);
                tvReturnDepartureSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivReturnDepartureSort.setVisibility(View.VISIBLE);
            }
        });
        llReturnFareSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return fare toggle, starting from false like the onwards one. Code 4 makes
                // highLightSelectedSort reset the return departure header.
                if (returnLargestFareFirst) {
                    returnLargestFareFirst = false;
                    ivReturnFareSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    returnLargestFareFirst = true;
                    ivReturnFareSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(4);
                tvReturnFareSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivReturnFareSort.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the tax request body from every segment of the selected onwards flight, in the shape
     * {"UserTrackId": …, "TaxInput": {"TaxReqFlightSegments": [ … ]}}.
     */
    private String getOnwardsRequest() {
        JsonObject jsonObject = new JsonObject();
        JsonObject taxInput = new JsonObject();
        JsonArray taxReqFlightSegments = new JsonArray();
        jsonObject.addProperty("UserTrackId", AppController.UserTrackId);
        // The nested object and array are attached before they are filled. Gson keeps the added
        // element itself, so the segments added in the loop appear in the output string.
        jsonObject.add("TaxInput", taxInput);
        taxInput.add("TaxReqFlightSegments", taxReqFlightSegments);
        for (int i = 0; i < AppController.selectedOngoingFlight.getAvailSegments().size(); i++) {
            JsonObject taxReqFlightSegment = new JsonObject();
            taxReqFlightSegment.addProperty("FlightId", AppController.selectedOngoingFlight.getAvailSegments().get(i).getFlightId());
            // ClassCode and BasicAmount come from each segment's first fare detail, BasicAmount
            // being its adult gross amount. The on-screen total, by contrast, reads only the last
            // segment.
            taxReqFlightSegment.addProperty("ClassCode", AppController.selectedOngoingFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getClassCode());
            taxReqFlightSegment.addProperty("AirlineCode", AppController.selectedOngoingFlight.getAvailSegments().get(i).getAirlineCode());
            // ETicketFlag is sent as the string "1" on every segment.
            taxReqFlightSegment.addProperty("ETicketFlag", "1");
            taxReqFlightSegment.addProperty("BasicAmount", AppController.selectedOngoingFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            taxReqFlightSegments.add(taxReqFlightSegment);
        }
        Utils.LOGE("tag", "String " + jsonObject.toString());
        return jsonObject.toString();
    }

    private void getOnwardsFlightTax() {
        // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Retrofit runs the call off the main thread and, on Android, delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FlightTaxResponse> responseCall = apiService.getFareDetails(getOnwardsRequest());
        responseCall.enqueue(new retrofit2.Callback<FlightTaxResponse>() {
            @Override
            public void onResponse(Call<FlightTaxResponse> call, Response<FlightTaxResponse> response) {
                // A missing body, as Retrofit gives for a non-2xx status, is routed to onFailure.
                // The dialog then closes and only the HTTP code is logged.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                // The onwards tax output is stored before the status check, so
                // AppController.taxOutput is replaced even when the response reports a failure
                // status.
                AppController.taxOutput = response.body().getTaxOutput();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Status 1 chains into the return tax call. Any other status shows the server's
                // failure remarks in a snackbar, and the booking stops there.
                if (response.body().getResponseStatus() == 1) {
                    getReturnFlightTax();
                } else
                    Utils.showSnackBar(lvOnwardsFlights, response.body().getFailureRemarks());
            }

            @Override
            public void onFailure(Call<FlightTaxResponse> call, Throwable t) {
                // Failures are only logged, so the user sees the dialog close with no message.
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    private void getReturnFlightTax() {
        // Same dialog and Retrofit pattern as the onwards call. It runs only after that call
        // reported status 1.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FlightTaxResponse> responseCall = apiService.getFareDetails(getReturnRequest());
        responseCall.enqueue(new retrofit2.Callback<FlightTaxResponse>() {
            @Override
            public void onResponse(Call<FlightTaxResponse> call, Response<FlightTaxResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The return tax output is stored only on status 1, and VerifyFlightDetails then
                // opens with both tax outputs in AppController. The failure snackbar is anchored
                // to the onwards list here as well.
                if (response.body().getResponseStatus() == 1) {
                    AppController.taxOutputReturn = response.body().getTaxOutput();
                    startActivity(new Intent(AvailableFlightRoundWayResult.this,VerifyFlightDetails.class));
                } else
                    Utils.showSnackBar(lvOnwardsFlights, response.body().getFailureRemarks());
            }

            @Override
            public void onFailure(Call<FlightTaxResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Same request shape as getOnwardsRequest, built from the segments of the selected return
     * flight.
     */
    private String getReturnRequest() {
        JsonObject jsonObject = new JsonObject();
        JsonObject taxInput = new JsonObject();
        JsonArray taxReqFlightSegments = new JsonArray();
        jsonObject.addProperty("UserTrackId", AppController.UserTrackId);
        jsonObject.add("TaxInput", taxInput);
        taxInput.add("TaxReqFlightSegments", taxReqFlightSegments);
        for (int i = 0; i < AppController.selectedReturnFlight.getAvailSegments().size(); i++) {
            JsonObject taxReqFlightSegment = new JsonObject();
            taxReqFlightSegment.addProperty("FlightId", AppController.selectedReturnFlight.getAvailSegments().get(i).getFlightId());
            taxReqFlightSegment.addProperty("ClassCode", AppController.selectedReturnFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getClassCode());
            taxReqFlightSegment.addProperty("AirlineCode", AppController.selectedReturnFlight.getAvailSegments().get(i).getAirlineCode());
            taxReqFlightSegment.addProperty("ETicketFlag", "1");
            taxReqFlightSegment.addProperty("BasicAmount", AppController.selectedReturnFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            taxReqFlightSegments.add(taxReqFlightSegment);
        }
        Utils.LOGE("tag", "String " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Codes 1 and 2 are the onwards departure and fare sorts, and 3 and 4 the return ones; any
     * other value does nothing. Each case resets the other header of the same list to light_black
     * and hides its arrow. It then re-sorts the AppController list using the current flag and
     * notifies that list's adapter.
     */
    private void highLightSelectedSort(int selectedSort) {
        switch (selectedSort) {
            case 1:
                tvOnwardsFareSort.setTextColor(getResources().getColor(R.color.light_black));
                ivOnwardsFareSort.setVisibility(View.GONE);
                onwardsDepartureSort();
                onwardsFlightAdapter.notifyDataSetChanged();
                break;
            case 2:
                tvOnwardsDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
                ivOnwardsDepartureSort.setVisibility(View.GONE);
                onwardsFareSort();
                onwardsFlightAdapter.notifyDataSetChanged();
                break;
            case 3:
                tvReturnFareSort.setTextColor(getResources().getColor(R.color.light_black));
                ivReturnFareSort.setVisibility(View.GONE);
                returnDepartureSort();
                returnFlightAdapter.notifyDataSetChanged();
                break;
            case 4:
                tvReturnDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
                ivReturnDepartureSort.setVisibility(View.GONE);
                returnFareSort();
                returnFlightAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Sorts AppController.ongoingFlights in place by the departure of each flight's first segment.
     * It takes the text after the first space of the date-time value and compares it
     * case-insensitively as a string. With the flag false, a flight whose text is 09:15 sorts
     * before one at 18:40; with the flag true the order reverses. A value with no space makes
     * index 1 throw.
     */
    public void onwardsDepartureSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                return onwardsLargestDepartureTimeFirst ? rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1])
                        : lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1]);
            }
        });
    }

    /**
     * Orders onwards flights by the adult gross amount of the last segment's first fare detail,
     * the same value getTotalAmount adds up. The comparison uses the amount's own compareTo. With
     * the flag false, fares 5200, 3100 and 4700 become 3100, 4700, 5200.
     */
    public void onwardsFareSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                return onwardsLargestFareFirst ? rhs.getAvailSegments().get(rhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount()
                        .compareTo(lhs.getAvailSegments().get(lhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())
                        : lhs.getAvailSegments().get(lhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount()
                        .compareTo(rhs.getAvailSegments().get(rhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            }
        });
    }

    /**
     * Same fare ordering as onwardsFareSort, applied to AppController.returnFlights and driven by
     * returnLargestFareFirst.
     */
    public void returnFareSort() {
        Collections.sort(AppController.returnFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                return returnLargestFareFirst ? rhs.getAvailSegments().get(rhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount()
                        .compareTo(lhs.getAvailSegments().get(lhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())
                        : lhs.getAvailSegments().get(lhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount()
                        .compareTo(rhs.getAvailSegments().get(rhs.getAvailSegments().size()-1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            }
        });
    }

    /**
     * Same departure-text ordering as onwardsDepartureSort, applied to the return list and driven
     * by returnLargestDepartureFirst.
     */
    public void returnDepartureSort() {
        Collections.sort(AppController.returnFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                return returnLargestDepartureFirst ? rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1])
                        : lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1]);
            }
        });
    }



    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == flightAvailabilityResponseCode) {
            }
        }
    };


    private void setTitleBar() {
        // Relies on setSupportActionBar having run earlier in onCreate; without an action bar,
        // getSupportActionBar returns null.
        getSupportActionBar().setTitle(MassageConstants.ROUND_WAY_FLIGHT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and closes this screen, just as Back
        // would.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
