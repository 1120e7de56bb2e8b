/*
 * Shows the one-way flight search results from the shared AppController.ongoingFlights list, with
 * a header copied from the FlightSearch screen's fields. onCreate binds the views, sorts by fare
 * in ascending order, attaches the adapter and wires the handlers. Tapping a sort bar flips that
 * column's direction, re-sorts the shared list in place and refreshes the adapter. Tapping a
 * flight posts a tax request to one of three endpoints: domestic, LCC or FSC. On a status of 1 it
 * stores the tax output and chosen flight in AppController and opens VerifyFlightDetails.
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
import com.bravolin.Yoport.flight.adapter.AvailableFlightOnewaySearchResultAdapter;
import com.bravolin.Yoport.flight.model.AvailPaxFareDetail;
import com.bravolin.Yoport.flight.model.AvailSegment;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxFSCResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxLCCResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvailableFlightOnewaySearchResult extends AppCompatActivity {

    /**
     * Tappable containers for the four sort columns; each has a matching label and arrow icon
     * below, and the handlers restyle all three together.
     */
    LinearLayout llDepartureSort, llArrivalSort, llDurationSort, llFareSort;

    Boolean isRoundTrip;

    ProgressDialog progressDialog;

    ApiInterface apiService;

    TextView tvDepartureSort, tvArrivalSort, tvDurationSort, tvFareSort;

    ImageView ivDepartureSort, ivArrivalSort, ivDurationSort, ivFareSort;

    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount;

    AvailableFlightOnewaySearchResultAdapter availableFlightOnewaySearchResultAdapter;

    ListView lvOneWaySearchResultList;

    /**
     * Direction flags for the four sorts: true puts larger values first (descending). Each tap
     * flips the flag before sorting. Fare starts false so the first sort in onCreate is ascending,
     * and the first fare tap then switches to descending.
     */
    Boolean largestDepartureTimeFirst = true, largestArrivalTimeFirst = true, largestFareFirst = false, largestDurationFirst = true;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setWidgetReferences, or every findViewById returns
        // null.
        setContentView(R.layout.available_flight_oneway_result);

        setWidgetReferences();

        // setWidgetReferences has to run first so toolbar is non-null, and setTitleBar must follow
        // this, since getSupportActionBar relies on the toolbar installed here.
        setSupportActionBar(toolbar);

        setTitleBar();

        // Sorts the shared list in place before the adapter is built, so the first render already
        // shows the cheapest fares first.
        fareSort();

        setAdapter();

        initData();

        bindWidgetEventHandler();

    }

    private void initData() {
        // Reads straight from the FlightSearch singleton's views, so that screen must still exist
        // with its fields filled when this activity is created.
        tvFromAirportName.setText(FlightSearch.getInstance().tvFromCity.getText().toString());
        tvFromAirportCode.setText(FlightSearch.getInstance().tvFromAirportCode.getText().toString());
        tvToAirportName.setText(FlightSearch.getInstance().tvToCity.getText().toString());
        tvToAirportCode.setText(FlightSearch.getInstance().tvToAirportCode.getText().toString());
        // Reformats dates from the "MMMM dd" pattern to "dd MMM", e.g. "March 05" becomes "05
        // Mar". When round trip is checked, " - " and the return date are appended, giving "05 Mar
        // - 10 Mar".
        tvJourneyDate.setText(Utils.formatDate(FlightSearch.getInstance().tvDepartureDate.getText().toString(), "MMMM dd", "dd MMM")
                + (FlightSearch.getInstance().cbRoundTrip.isChecked() ? " - " + Utils.formatDate(FlightSearch.getInstance().tvReturnDate.getText().toString(), "MMMM dd", "dd MMM") : ""));
        // Builds text like "2 Passenger | " followed by the selected class item's text.
        tvClassPassengerCount.setText(FlightSearch.getInstance().totalPassenger + " Passenger | " + FlightSearch.getInstance().spClass.getSelectedItem().toString());
    }


    private void setAdapter() {
        // The adapter is handed the shared AppController.ongoingFlights list; the sort methods
        // reorder that same list in place and then call notifyDataSetChanged.
        availableFlightOnewaySearchResultAdapter = new AvailableFlightOnewaySearchResultAdapter(this, AppController.ongoingFlights);
        lvOneWaySearchResultList.setAdapter(availableFlightOnewaySearchResultAdapter);
    }

    private void setWidgetReferences() {
        toolbar = findViewById(R.id.toolbar);
        lvOneWaySearchResultList = findViewById(R.id.listView);
        llDepartureSort = findViewById(R.id.llFlightSortDepartureSort);
        llArrivalSort = findViewById(R.id.llFlightSortArrivalSort);
        llDurationSort = findViewById(R.id.llFlightSortDurationSort);
        llFareSort = findViewById(R.id.llFlightSortFareSort);
        tvDepartureSort = findViewById(R.id.tvFlightSortDepartureSort);
        tvArrivalSort = findViewById(R.id.tvFlightSortArrivalSort);
        tvDurationSort = findViewById(R.id.tvFlightSortDurationSort);
        tvFareSort = findViewById(R.id.tvFlightSortFareSort);
        ivDepartureSort = findViewById(R.id.ivFlightSortDepartureSort);
        ivArrivalSort = findViewById(R.id.ivFlightSortArrivalSort);
        ivDurationSort = findViewById(R.id.ivFlightSortDurationSort);
        ivFareSort = findViewById(R.id.ivFlightSortFareSort);
        tvFromAirportName = findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
        tvFromAirportCode = findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
        tvToAirportName = findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
        tvToAirportCode = findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
        tvJourneyDate = findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
        tvClassPassengerCount = findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
    }


    public HashMap<String, String> getFareDetails(String srNo) {
        return null;
    }

    private void getFlightTax(final OngoingFlight ongoingFlight) {
        // A new non-cancelable dialog is created on every tap and stored in the shared field. Both
        // callbacks dismiss it through that field, so the user cannot back out while the request
        // is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FlightTaxResponse> responseCall = apiService.getFareDetails(getRequest(ongoingFlight));
        responseCall.enqueue(new Callback<FlightTaxResponse>() {
            @Override
            public void onResponse(Call<FlightTaxResponse> call, Response<FlightTaxResponse> response) {
                // A missing body (for example on a non-2xx status) is sent to onFailure so the
                // dialog still gets dismissed. Returning here keeps the code below from
                // dereferencing null.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // A status of 1 means success. Any other value shows the server's failure remarks
                // in a snackbar and stays on this screen.
                if (response.body().getResponseStatus() == 1) {
                    // The tax output and the selected flight are passed to VerifyFlightDetails
                    // through static AppController fields rather than Intent extras, so they must
                    // be set before startActivity.
                    AppController.taxOutput = response.body().getTaxOutput();
                    AppController.selectedOngoingFlight = ongoingFlight;
                    startActivity(new Intent(AvailableFlightOnewaySearchResult.this, VerifyFlightDetails.class));
                } else {
                    Utils.showSnackBar(lvOneWaySearchResultList, response.body().getFailureRemarks());
                }
            }

            @Override
            public void onFailure(Call<FlightTaxResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    // Builds the tax request body; the input key depends on domestic / LCC / FSC flight type
    private String getRequest(OngoingFlight ongoingFlight) {
        Log.e("tag", "Domestic CALL");
        JsonObject jsonObject = new JsonObject();
        JsonObject taxInput = new JsonObject();
        JsonArray taxReqFlightSegments = new JsonArray();
        jsonObject.addProperty("UserTrackId", AppController.UserTrackId);

        if (FlightSearch.getInstance().isDomestic) {
            // taxInput is attached before its contents are added. This works because the reference
            // is shared and the JSON is only serialized at the end.
            jsonObject.add("TaxInput", taxInput);
        } else {
            if (ongoingFlight.getIsLCCFlight() != null && ongoingFlight.getIsLCCFlight()) {
                jsonObject.add("LCCTaxInput", taxInput);
                // Adding a property under an existing key replaces its value, so LCC requests
                // carry UserTrackIdLCC instead of the general track id.
                jsonObject.addProperty("UserTrackId", AppController.UserTrackIdLCC);
            } else {
                jsonObject.add("FSCTaxInput", taxInput);
            }
        }
        taxInput.add("TaxReqFlightSegments", taxReqFlightSegments);

        // Adds one entry per segment. A flight with a connection yields two entries, and an empty
        // segment list yields an empty array.
        for (int i = 0; i < ongoingFlight.getAvailSegments().size(); i++) {
            JsonObject taxReqFlightSegment = new JsonObject();
            taxReqFlightSegment.addProperty("FlightId", ongoingFlight.getAvailSegments().get(i).getFlightId());
            // Uses only the first fare detail of each segment, and the adult gross amount as
            // BasicAmount. Every segment needs at least one fare detail with adult data, or this
            // throws.
            taxReqFlightSegment.addProperty("ClassCode", ongoingFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getClassCode());
            taxReqFlightSegment.addProperty("AirlineCode", ongoingFlight.getAvailSegments().get(i).getAirlineCode());
            taxReqFlightSegment.addProperty("ETicketFlag", "1");
            taxReqFlightSegment.addProperty("BasicAmount", ongoingFlight.getAvailSegments().get(i).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            taxReqFlightSegments.add(taxReqFlightSegment);
        }

        Utils.LOGE("tag", "String " + jsonObject.toString());
        return jsonObject.toString();
    }

    private void getFlightTaxFSC(final OngoingFlight ongoingFlight) {
        Log.e("tag", "FSC CALL");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Same flow as getFlightTax, but it calls the FSC endpoint and stores the result in
        // AppController.fscTaxOutput.
        Call<FlightTaxFSCResponse> responseCall = apiService.getFareDetailsFSC(getRequest(ongoingFlight));
        responseCall.enqueue(new Callback<FlightTaxFSCResponse>() {
            @Override
            public void onResponse(Call<FlightTaxFSCResponse> call, Response<FlightTaxFSCResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.body().getResponseStatus() == 1) {
                    // FSC output goes to its own AppController field, separate from the one the
                    // domestic and LCC paths fill.
                    AppController.fscTaxOutput = response.body().getFSCTaxOutput();
                    AppController.selectedOngoingFlight = ongoingFlight;
                    startActivity(new Intent(AvailableFlightOnewaySearchResult.this, VerifyFlightDetails.class));
                } else {
                    Utils.showSnackBar(lvOneWaySearchResultList, response.body().getFailureRemarks());
                }
            }

            @Override
            public void onFailure(Call<FlightTaxFSCResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    private void getFlightTaxLCC(final OngoingFlight ongoingFlight) {
        Log.e("tag", "LCC CALL");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Same flow as getFlightTax against the LCC endpoint. The request body is keyed
        // "LCCTaxInput" because the same LCC check in getRequest selects that key.
        Call<FlightTaxLCCResponse> responseCall = apiService.getFareDetailsLCC(getRequest(ongoingFlight));
        responseCall.enqueue(new Callback<FlightTaxLCCResponse>() {
            @Override
            public void onResponse(Call<FlightTaxLCCResponse> call, Response<FlightTaxLCCResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.body().getResponseStatus() == 1) {
                    // The LCC result is stored in AppController.taxOutput, the same field the
                    // domestic path fills.
                    AppController.taxOutput = response.body().getLCCTaxOutput();
                    AppController.selectedOngoingFlight = ongoingFlight;
                    startActivity(new Intent(AvailableFlightOnewaySearchResult.this, VerifyFlightDetails.class));
                } else {
                    Utils.showSnackBar(lvOneWaySearchResultList, response.body().getFailureRemarks());
                }
            }

            @Override
            public void onFailure(Call<FlightTaxLCCResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen on return once a booking has been marked complete, so the back stack
        // does not lead back to stale results.
        if(Utils.isBookingCompleted)
            finish();
    }

    private void bindWidgetEventHandler() {
        lvOneWaySearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Domestic searches always use the general tax call. For international searches, a
                // null LCC flag counts as not LCC and goes to FSC.
                if (FlightSearch.getInstance().isDomestic)
                    getFlightTax(availableFlightOnewaySearchResultAdapter.flightDetails.get(position));
                else {
                    if (availableFlightOnewaySearchResultAdapter.flightDetails.get(position).getIsLCCFlight() != null && availableFlightOnewaySearchResultAdapter.flightDetails.get(position).getIsLCCFlight())
                        getFlightTaxLCC(availableFlightOnewaySearchResultAdapter.flightDetails.get(position));
                    else {
                        getFlightTaxFSC(availableFlightOnewaySearchResultAdapter.flightDetails.get(position));
                    }
                }
            }
        });

        llDepartureSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction before sorting. The arrow shows the new direction: up for
                // ascending, down for descending. Starting from true, the first tap sorts the
                // earliest departures first.
                if (largestDepartureTimeFirst) {
                    largestDepartureTimeFirst = false;
                    ivDepartureSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    largestDepartureTimeFirst = true;
                    ivDepartureSort.setImageResource(R.drawable.ic_down_arrow);
                }

                // Must come before the two restyling lines below, because highLightSelectedSort
                // grays every label and hides every arrow; this column's own styling is then
                // restored.
                highLightSelectedSort(1);

                tvDepartureSort.setTextColor(getResources().getColor(R.color.colorPrimary));

                ivDepartureSort.setVisibility(View.VISIBLE);
            }
        });

        llDurationSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as departure. Starting from true, the first tap sorts ascending.
                if (largestDurationFirst) {
                    largestDurationFirst = false;
                    ivDurationSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    largestDurationFirst = true;
                    ivDurationSort.setImageResource(R.drawable.ic_down_arrow);
                }

                // Code 2 selects durationSort in highLightSelectedSort's switch; the codes must
                // stay in step with that switch.
                highLightSelectedSort(2);

                tvDurationSort.setTextColor(getResources().getColor(R.color.colorPrimary));

                ivDurationSort.setVisibility(View.VISIBLE);
            }
        });

        llArrivalSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern, driving arrivalSort via code 3.
                if (largestArrivalTimeFirst) {
                    largestArrivalTimeFirst = false;
                    ivArrivalSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    largestArrivalTimeFirst = true;
                    ivArrivalSort.setImageResource(R.drawable.ic_down_arrow);
                }

                highLightSelectedSort(3);

                tvArrivalSort.setTextColor(getResources().getColor(R.color.colorPrimary));

                ivArrivalSort.setVisibility(View.VISIBLE);
            }
        });

        llFareSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fare starts false because onCreate already sorted ascending, so the first tap
                // gives the highest fares first.
                if (largestFareFirst) {
                    largestFareFirst = false;
                    ivFareSort.setImageResource(R.drawable.ic_up_arrow);
                } else {
                    largestFareFirst = true;
                    ivFareSort.setImageResource(R.drawable.ic_down_arrow);
                }

                highLightSelectedSort(4);

                tvFareSort.setTextColor(getResources().getColor(R.color.colorPrimary));

                ivFareSort.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets all four columns to the unselected look, runs the chosen sort, then notifies the
     * adapter so the list redraws. A code outside 1–4 only resets the styling and refreshes
     * without sorting.
     */
    private void highLightSelectedSort(int selectedSort) {
        ivDepartureSort.setVisibility(View.GONE);
        ivDurationSort.setVisibility(View.GONE);
        ivArrivalSort.setVisibility(View.GONE);
        ivFareSort.setVisibility(View.GONE);

        tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
        tvDurationSort.setTextColor(getResources().getColor(R.color.light_black));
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
        }

        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
    }

    public void departureSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                // Compares the text after the first space in the first segment's departure value
                // as a plain string, so only the time portion matters. The rhs-vs-lhs order gives
                // the descending case.
                return largestDepartureTimeFirst ?
                        rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1])
                        : lhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1].compareToIgnoreCase(rhs.getAvailSegments().get(0).getDepartureDateTime().split(" ")[1]);
            }
        });
    }

    public void arrivalSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                // Uses the first segment's arrival value, time portion only, compared as text in
                // the same way as departureSort.
                return largestArrivalTimeFirst ?
                        rhs.getAvailSegments().get(0).getArrivalDateTime().split(" ")[1].compareToIgnoreCase(lhs.getAvailSegments().get(0).getArrivalDateTime().split(" ")[1])
                        : lhs.getAvailSegments().get(0).getArrivalDateTime().split(" ")[1].compareToIgnoreCase(rhs.getAvailSegments().get(0).getArrivalDateTime().split(" ")[1]);
            }
        });
    }

    public void fareSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                // Compares the adult gross amount of the first fare detail on each flight's last
                // segment, using that value's compareTo. Every flight needs at least one segment
                // with fare and adult data.
                return largestFareFirst ?
                        rhs.getAvailSegments().get(rhs.getAvailSegments().size() - 1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount().compareTo(lhs.getAvailSegments().get(lhs.getAvailSegments().size() - 1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount())
                        : lhs.getAvailSegments().get(lhs.getAvailSegments().size() - 1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount().compareTo(rhs.getAvailSegments().get(rhs.getAvailSegments().size() - 1).getAvailPaxFareDetails().get(0).getAdult().getGrossAmount());
            }
        });
    }

    public void durationSort() {
        Collections.sort(AppController.ongoingFlights, new Comparator<OngoingFlight>() {
            @Override
            public int compare(OngoingFlight lhs, OngoingFlight rhs) {
                // Compares the first segment's duration strings as text, ignoring case, not as
                // parsed time spans.
                return largestDurationFirst ?
                        rhs.getAvailSegments().get(0).getDuration().compareToIgnoreCase(lhs.getAvailSegments().get(0).getDuration())
                        : lhs.getAvailSegments().get(0).getDuration().compareToIgnoreCase(rhs.getAvailSegments().get(0).getDuration());
            }
        });
    }

    private void setTitleBar() {
        // Relies on setSupportActionBar having been called in onCreate; otherwise
        // getSupportActionBar has no toolbar to return.
        getSupportActionBar().setTitle(MassageConstants.ONE_WAY_FLIGHT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handles back arrow in toolbar by closing this screen
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
