/*
 * Screen listing the buses found for a route and date, held in the shared
 * AppController.busDetails, with three sort headers, buttons for the next and previous day, and a
 * tap that loads a seat layout. Sorting works in place on that shared list and then notifies the
 * adapter. A date change runs a new Retrofit search, replaces the shared list and posts message 0
 * to the handler, which rebuilds the adapter and moves the date labels here and on BusSearch.
 * Tapping a bus saves it in AppController and requests its seat layout. On success, the seats and
 * boarding points are stored there before SeatMap opens.
 */
package com.bravolin.Yoport.Bus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.Adapter.BusListAdapter;
import com.bravolin.Yoport.Bus.model.ApiAvailableBus;
import com.bravolin.Yoport.Bus.model.BusSearchResponse;
import com.bravolin.Yoport.Bus.model.SeatLayoutResponse;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvailableBusList extends AppCompatActivity {

    ListView lvBusList;
    LinearLayout llDepartureSort;
    LinearLayout llArrivalSort;
    LinearLayout llFareSort;
    TextView tvDepartureSort;
    TextView tvArrivalSort;
    TextView tvFareSort;
    TextView tvJourneyDate;
    ImageView ivDepartureSort;
    ImageView ivArrivalSort;
    ImageView ivFareSort;
    ImageView ivNextDate;
    ImageView ivPreviousDate;
    /**
     * A flag set to true sorts its column descending (rhs compared to lhs), and false sorts it
     * ascending; each tap flips the flag before sorting. Fare starts false, so the list first
     * appears in ascending fare order.
     */
    Boolean largestDepartureTimeFirst = true;
    Boolean largestArrivalTimeFirst = true;
    Boolean largestFareFirst = false;
    BusListAdapter busListAdapter;
    ArrayList<HashMap<String,String>> availableBusList;
    ProgressDialog progressDialog;
    ApiInterface apiService;

    /**
     * These are the message codes for the handler: 0 after a new date search has replaced the bus
     * list, and 1 to open SeatMap.
     */
    int busRoutesResponse = 0;
    int seatLayoutResponse = 1;
    String fromStation;
    String toStation;
    String updatedDate;
    int selectedBusPosition = 0;

    /**
     * Handler() binds to the looper of the thread that builds the activity, so handleMessage runs
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For message 0, a new adapter is built over the replaced AppController.busDetails.
            // updatedDate (dd/MM/yyyy) is then shown here in the 'E, dd MMM yyyy' form that the
            // date buttons parse back.
            if (msg.what == busRoutesResponse){
                getBusList();
                setAdapter();
                tvJourneyDate.setText(Utils.formatDate(updatedDate,"dd/MM/yyyy","E, dd MMM yyyy"));
                // The booking reads the journey date from the search form, so it moves there too.
                BusSearch.getInstance().tvDepartureDate.setText(Utils.formatDate(updatedDate,"dd/MM/yyyy","MMMM dd"));
                BusSearch.getInstance().tvDepartureDateYear.setText(Utils.formatDate(updatedDate,"dd/MM/yyyy","yyyy"));
            }else if (msg.what == seatLayoutResponse){
                Intent intent = new Intent(AvailableBusList.this,SeatMap.class);
                startActivity(intent);
            }
        }
    };


    /**
     * Order matters: widgets are found before getIntentData writes the date into tvJourneyDate,
     * and fareSort runs before setAdapter so the first display is in ascending fare order.
     * AppController.busDetails must already hold the search result, since Collections.sort throws
     * NullPointerException on a null list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_available_list);

        setWidgetReferences();
        getIntentData();
        getBusList();
        fareSort();
        setTitleBar();
        setAdapter();
        bindWidgetEventHandler();
    }

    /**
     * The Departure_Time extra must already be in 'E, dd MMM yyyy' form, because both date buttons
     * and seatLayoutCall parse tvJourneyDate with that pattern.
     */
    private void getIntentData() {
        if (getIntent() != null){
            tvJourneyDate.setText(getIntent().getStringExtra(Constants.Departure_Time));
            fromStation = getIntent().getStringExtra(Constants.From);
            toStation = getIntent().getStringExtra(Constants.To);
        }
    }

    @Override
    protected void onResume() {
        // When Utils.isBookingCompleted is true, coming back to this screen closes it at once.
        super.onResume();
        if (Utils.isBookingCompleted){
           finish();
        }
    }

    private void getBusList() {
        availableBusList = new ArrayList<HashMap<String, String>>();
    }


    private void bindWidgetEventHandler() {
        llDepartureSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Departure starts true, so the first tap sets it false and sorts ascending with
                // the up arrow; the next tap sorts descending with the down arrow.
                if (largestDepartureTimeFirst) {
                    largestDepartureTimeFirst = false;
                    ivDepartureSort.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    largestDepartureTimeFirst = true;
                    ivDepartureSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(1);
            }
        });
        llArrivalSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same toggle as departure: the first tap on arrival gives ascending
                // order with the up arrow.
                if (largestArrivalTimeFirst) {
                    largestArrivalTimeFirst = false;
                    ivArrivalSort.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    largestArrivalTimeFirst = true;
                    ivArrivalSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(2);
            }
        });
        llFareSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fare starts false from onCreate's ascending sort, so the first tap switches to
                // descending with the down arrow.
                if (largestFareFirst) {
                    largestFareFirst = false;
                    ivFareSort.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    largestFareFirst = true;
                    ivFareSort.setImageResource(R.drawable.ic_down_arrow);
                }
                highLightSelectedSort(3);
            }
        });

        ivNextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next day is computed from the displayed date converted to dd/MM/yyyy and
                // searched; the displayed date changes when the handler shows updatedDate.
                updatedDate = Utils.changeDate(1,Utils.formatDate(tvJourneyDate.getText().toString(),"E, dd MMM yyyy", "dd/MM/yyyy"));
                busRouteCall();

            }
        });

        ivPreviousDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the previous day may only be chosen if it is not before today
                boolean isPreviousDateAllowed = Utils.checkDateAfterOrEqualsCurrentDate(Utils.changeDate(-1,Utils.formatDate(tvJourneyDate.getText().toString(),"E, dd MMM yyyy", "dd/MM/yyyy")));
                // updatedDate is changed only when the check passes, so a refused tap leaves both
                // the label and updatedDate as they were.
                if (isPreviousDateAllowed) {
                    updatedDate = Utils.changeDate(-1,Utils.formatDate(tvJourneyDate.getText().toString(),"E, dd MMM yyyy", "dd/MM/yyyy"));
                    busRouteCall();
                } else
                    Utils.showSnackBar(ivPreviousDate,"Date can not smaller than current date");

            }
        });

        lvBusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bus comes from the adapter's busList at the tapped position, matching the
                // row shown. It is stored in AppController.selectedBusDetails before the seat
                // request starts.
                selectedBusPosition = position;
                Utils.isBoardingPointDetailsStored = false;
                AppController.selectedBusDetails = busListAdapter.busList.get(position);
                seatLayoutCall(position);
            }
        });

    }

    /**
     * Type 1 is departure, 2 is arrival and 3 is fare. The matching sort re-orders
     * AppController.busDetails with its current flag, only that column's arrow is shown, and only
     * its label gets the primary colour. Any other type changes nothing but still notifies the
     * adapter.
     */
    private void highLightSelectedSort(int type) {
        switch (type) {
            case 1:
                departureSort();
                ivDepartureSort.setVisibility(View.VISIBLE);
                ivArrivalSort.setVisibility(View.INVISIBLE);
                ivFareSort.setVisibility(View.INVISIBLE);
                tvDepartureSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvArrivalSort.setTextColor(getResources().getColor(R.color.light_black));
                tvFareSort.setTextColor(getResources().getColor(R.color.light_black));
                break;
            case 2:
                arrivalSort();
                ivDepartureSort.setVisibility(View.INVISIBLE);
                ivArrivalSort.setVisibility(View.VISIBLE);
                ivFareSort.setVisibility(View.INVISIBLE);
                tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
                tvArrivalSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvFareSort.setTextColor(getResources().getColor(R.color.light_black));
                break;
            case 3:
                fareSort();
                ivDepartureSort.setVisibility(View.INVISIBLE);
                ivArrivalSort.setVisibility(View.INVISIBLE);
                ivFareSort.setVisibility(View.VISIBLE);
                tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
                tvArrivalSort.setTextColor(getResources().getColor(R.color.light_black));
                tvFareSort.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }

        busListAdapter.notifyDataSetChanged();

    }


    /**
     * A new adapter is built on each call over the list that AppController.busDetails holds at
     * that moment, so this must run again after a search replaces the list.
     */
    private void setAdapter() {
        busListAdapter = new BusListAdapter(this, AppController.busDetails);
        lvBusList.setAdapter(busListAdapter);
    }


    private void setWidgetReferences() {
        lvBusList = (ListView)findViewById(R.id.lvBusList);
        llDepartureSort = (LinearLayout) findViewById(R.id.llBusAvailableLisDepartureSort);
        llArrivalSort = (LinearLayout) findViewById(R.id.llBusAvailableListArrivalSort);
        llFareSort = (LinearLayout) findViewById(R.id.llBusAvailableListFareSort);

        tvDepartureSort = (TextView) findViewById(R.id.tvBusAvailableListDepartureSort);
        tvArrivalSort = (TextView) findViewById(R.id.tvBusAvailableListArrivalSort);
        tvFareSort = (TextView) findViewById(R.id.tvBusAvailableListFareSort);

        tvJourneyDate = (TextView) findViewById(R.id.tvBusAvailableListJourneyDate);

        ivDepartureSort = (ImageView) findViewById(R.id.ivBusAvailableListDepartureSortIcon);
        ivArrivalSort = (ImageView) findViewById(R.id.ivBusAvailableListArrivalSortIcon);
        ivFareSort = (ImageView) findViewById(R.id.ivBusAvailableListFareSortIcon);

        ivNextDate = (ImageView) findViewById(R.id.ivBusAvailableListNextDate);
        ivPreviousDate = (ImageView) findViewById(R.id.ivBusAvailableListPreviousDate);

    }


    /**
     * The up arrow enabled here is handled by onOptionsItemSelected, which finishes the activity.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("Select Bus");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Collections.sort works in place on the shared list and is stable, so buses with equal
     * departure times keep their previous relative order.
     */
    public void departureSort() {

        //sorting ArrayList
        //custom comparator
        Collections.sort(AppController.busDetails, new Comparator<ApiAvailableBus>() {
            @Override
            public int compare(ApiAvailableBus lhs, ApiAvailableBus rhs) {

                if (largestDepartureTimeFirst)
                    return rhs.getDepartureTime().compareTo(lhs.getDepartureTime());
                else
                    return lhs.getDepartureTime().compareTo(rhs.getDepartureTime());
            }
        });
    }

    /**
     * This is the same as departureSort, but keyed on getArrivalTime and its own flag.
     */
    public void arrivalSort() {

        //sorting ArrayList
        //custom comparator
        Collections.sort(AppController.busDetails, new Comparator<ApiAvailableBus>() {
            @Override
            public int compare(ApiAvailableBus lhs, ApiAvailableBus rhs) {

                if (largestArrivalTimeFirst)
                    return rhs.getArrivalTime().compareTo(lhs.getArrivalTime());
                else
                    return lhs.getArrivalTime().compareTo(rhs.getArrivalTime());
            }
        });
    }

    /**
     * The order follows getFare's compareTo; with the flag false, as after onCreate, comparing lhs
     * to rhs puts the smallest value first.
     */
    public void fareSort() {

        //sorting ArrayList
        //custom comparator
        Collections.sort(AppController.busDetails, new Comparator<ApiAvailableBus>() {
            @Override
            public int compare(ApiAvailableBus lhs, ApiAvailableBus rhs) {

                if (largestFareFirst)
                    return rhs.getFare().compareTo(lhs.getFare());
                else
                    return lhs.getFare().compareTo(rhs.getFare());
            }
        });
    }

    /**
     * Searches the same stations on updatedDate with BusSearch's request. The buses found replace
     * AppController.busDetails and message 0 shows them; otherwise the API's message is shown.
     */
    private void busRouteCall() {
        // The dialog cannot be cancelled, so the screen is blocked until one of the callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The search needs yyyy-MM-dd, so updatedDate is converted from dd/MM/yyyy.
        Call<BusSearchResponse> responseCall = apiService.searchBus(fromStation, toStation, Utils.formatDate(updatedDate, "dd/MM/yyyy", "yyyy-MM-dd"));
        responseCall.enqueue(new Callback<BusSearchResponse>() {
            @Override
            public void onResponse(Call<BusSearchResponse> call, Response<BusSearchResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A response without a body, such as one with an HTTP error status, is passed to
                // onFailure with its code. The dialog is already closed by then, so onFailure only
                // logs.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getApiStatus().getSuccess()) {
                    AppController.busDetails = response.body().getApiAvailableBuses();
                    handler.sendEmptyMessage(busRoutesResponse);
                } else {
                    // On a refused search the label keeps the old date, since only message 0
                    // changes it. The next tap recomputes from the label rather than updatedDate,
                    // so a refused day does not carry over.
                    Utils.showSnackBar(llArrivalSort, response.body().getApiStatus().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BusSearchResponse> call, Throwable t) {
                // A network failure only logs and closes the dialog; the list and the date labels
                // stay as they were.
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the API for the seat layout of the bus at position in the adapter's list, sending the
     * route, the label's date as yyyy-MM-dd, and the bus's routeScheduleId and inventoryType. A
     * successful reply stores seats and boarding points in AppController and only then starts
     * SeatMap. A refusal shows the API message, and a null body goes to onFailure, which logs it.
     */
    public void seatLayoutCall(int position) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Log.e("tag","sourceCity "+fromStation);
        Log.e("tag","destinationCity"+toStation);
        Log.e("tag","date"+Utils.formatDate(tvJourneyDate.getText().toString(),"E, dd MMM yyyy", "yyyy-MM-dd"));
        Log.e("tag","routeScheduleId"+busListAdapter.busList.get(position).getRouteScheduleId());
        Log.e("tag","inventoryType"+busListAdapter.busList.get(position).getInventoryType());
        Call<SeatLayoutResponse> responseCall = apiService.seatLayout(fromStation,toStation,Utils.formatDate(tvJourneyDate.getText().toString(),"E, dd MMM yyyy", "yyyy-MM-dd"),busListAdapter.busList.get(position).getRouteScheduleId(),busListAdapter.busList.get(position).getInventoryType());
        responseCall.enqueue(new Callback<SeatLayoutResponse>() {
            @Override
            public void onResponse(Call<SeatLayoutResponse> call, Response<SeatLayoutResponse> response)
            {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getApiStatus().getSuccess()) {
                    AppController.seatList = response.body().getSeats();
                    AppController.boardingPoints = response.body().getBoardingPoints();
                    Intent intent = new Intent(AvailableBusList.this,SeatMap.class);
                    startActivity(intent);
                }else{
                    Utils.showSnackBar(llArrivalSort,response.body().getApiStatus().getMessage());
                }
            }
            @Override
            public void onFailure(Call<SeatLayoutResponse> call, Throwable t) {
                        Log.e("tag","result "+ t.getMessage());
                        if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
