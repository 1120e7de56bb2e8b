/*
 * Collects a bus search (origin, destination and departure date), sends it to the bus search API
 * and opens AvailableBusList when the search succeeds. The stations and date are restored from
 * preferences in onCreate and written back in onPause, so the last search reappears. Stations come
 * back from StationList through onActivityResult and the date comes from a date picker. When the
 * local city table is empty, the city list is downloaded and stored through InsertBusCityTask
 * while a ProgressDialog blocks the screen. The date is split over two views, month and day in one
 * and the year in the other, and each step that needs a full date rejoins them in MMMM dd-yyyy
 * form before converting.
 */
package com.bravolin.Yoport.Bus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.model.BusCity;
import com.bravolin.Yoport.Bus.model.BusSearchResponse;
import com.bravolin.Yoport.Bus.model.CityListResponse;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusSearch extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    /**
     * Writes the downloaded cities into the given table off the main thread and keeps the progress
     * dialog up until it finishes. It reads the activity's progressDialog and databaseHandler, so
     * it must only start after initDate and getBusCityCall have set them, as the city download
     * callback does.
     */
    public class InsertBusCityTask extends AsyncTask<Void, Void, Void> {
        List<BusCity> busCities;
        String tableName;

        public InsertBusCityTask(List<BusCity> busCities, String tableName) {
            this.busCities = busCities;
            this.tableName = tableName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is normally already showing from getBusCityCall, and this check keeps it
            // from being shown twice.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            databaseHandler.insertBusCity(busCities, tableName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, which is where the dialog can be dismissed
            // once the insert is done.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Set in onCreate, so getInstance returns the most recently created search screen, or null
     * before any has been created.
     */
    private static BusSearch instance;
    Toolbar toolbar;
    LinearLayout llFromStation;
    LinearLayout llToStation;
    LinearLayout llDepartureDate;
    LinearLayout llReturnDate;
    LinearLayout llFromStationUnderLine;
    TextView tvFromStation;
    TextView tvToStation;
    TextView tvDepartureDate;
    TextView tvReturnDate;
    TextView tvDepartureDateYear;
    TextView tvReturnDateYear;
    Button btnSearchBus;
    ImageView ivSwipeStation;
    /**
     * Request codes passed to StationList so that onActivityResult knows which field the picked
     * station belongs in.
     */
    final int FROM_STATION_CODE = 1;
    final int TO_STATION_CODE = 2;
    /**
     * Shared by the city download, the insert task and the bus search. Each network call replaces
     * it with a fresh dialog.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;
    DatabaseHandler databaseHandler;

    int busRoutesResponse = 0;
    int departureDateCode = 1;

    public static BusSearch getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_search);
        instance = this;
        setWidgetReferences();
        initDate();
        getLastSearchStation();
        setSupportActionBar(toolbar);
        setTitleBar();
        bindWidgetEventHandler();
    }

    private void initDate() {
        // The handler is created here, before the city table check below needs it.
        databaseHandler = new DatabaseHandler(this);
        // A stored date, saved as dd/MM/yyyy by setStationInPreference, is reused only if it is
        // today or later. Otherwise, or when nothing was stored, the screen shows today's month
        // and day and year instead.
        if (Utils.checkDateAfterOrEqualsCurrentDate(PreferencesUtils.getStringPreference(BusSearch.this, Constants.TravelDate, Utils.getCurrentDate()))) {
            tvDepartureDate.setText(Utils.formatDate(PreferencesUtils.getStringPreference(BusSearch.this, Constants.TravelDate, Utils.getCurrentDate()), "dd/MM/yyy", "MMMM dd"));
            tvDepartureDateYear.setText(Utils.formatDate(PreferencesUtils.getStringPreference(BusSearch.this, Constants.TravelDate, Utils.getCurrentDate()), "dd/MM/yyy", "yyyy"));
        } else {
            tvDepartureDate.setText(Utils.getCurrentDate("MMMM dd"));
            tvDepartureDateYear.setText(Utils.getCurrentDate("yyyy"));
        }
        // Cities are fetched only while the local table has none, so the download happens once and
        // not on every visit.
        if (databaseHandler.getAllBusCities(DatabaseHandler.TABLE_BUS_CITY).size() < 1) {
            getBusCityCall();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stores the current search each time the screen leaves the foreground, including
        // when AvailableBusList or StationList opens on top of it.
        setStationInPreference();
    }

    private void getLastSearchStation() {
        // The placeholder Select is also what ValidateInputs looks for to detect an unchosen
        // station, so both literals must stay the same.
        tvFromStation.setText(PreferencesUtils.getStringPreference(this, Constants.From, "Select"));
        tvToStation.setText(PreferencesUtils.getStringPreference(this, Constants.To, "Select"));
    }

    private void setStationInPreference() {
        PreferencesUtils.saveStringPreference(this, Constants.From, tvFromStation.getText().toString());
        PreferencesUtils.saveStringPreference(this, Constants.To, tvToStation.getText().toString());
        // Rejoins the two date views and stores the result as dd/MM/yyyy, the form initDate reads
        // back. For example, March 05 and 2030 become March 05-2030, which is stored as
        // 05/03/2030.
        PreferencesUtils.saveStringPreference(this, Constants.TravelDate, Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"));
    }

    private void getBusCityCall() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<CityListResponse> responseCall = apiService.getBusCity();

        responseCall.enqueue(new Callback<CityListResponse>() {
            @Override
            public void onResponse(Call<CityListResponse> call, Response<CityListResponse> response) {
                // A missing body, as with an HTTP error, is routed to onFailure so the dialog is
                // still dismissed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result dpmestic " + response.body().getMessage());

                // the insert task dismisses the dialog once the cities are stored
                if (response.body().getResult() == 1) {
                    new InsertBusCityTask(response.body().getBusCity(), DatabaseHandler.TABLE_BUS_CITY).execute();
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }


        });
    }

    private void bindWidgetEventHandler() {
        ivSwipeStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon spins for half a second while the two station labels slide past each
                // other.
                RotateAnimation rotateAnimation = new RotateAnimation(270, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                ivSwipeStation.startAnimation(rotateAnimation);
                // Both texts are read before either animation starts and written only when each
                // animation ends. That way the labels swap without one overwriting the other
                // first.
                setAnimationBottom(tvFromStation, tvToStation.getText().toString());
                setAnimationTop(tvToStation, tvFromStation.getText().toString());
            }
        });

        btnSearchBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidateInputs()) {
                    busRouteCall();
                }
            }
        });
        llDepartureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown, rebuilt from the two views, and
                // today is the earliest day it allows.
                Calendar oldTime = Utils.getCalenderInstance(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy");
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        BusSearch.this,
                        oldTime.get(Calendar.YEAR),
                        oldTime.get(Calendar.MONTH),
                        oldTime.get(Calendar.DAY_OF_MONTH));
                dpd.setMinDate(Calendar.getInstance());

                dpd.show(getFragmentManager(), "Select Date");
            }
        });
        llFromStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both station fields open the same StationList, and only the request code tells
                // their results apart.
                Intent intent = new Intent(BusSearch.this, StationList.class);
                startActivityForResult(intent, FROM_STATION_CODE);
            }
        });
        llToStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusSearch.this, StationList.class);
                startActivityForResult(intent, TO_STATION_CODE);
            }
        });
    }

    /**
     * Checks in order that an origin is chosen, that a destination is chosen, and that the two
     * differ ignoring case. The first failed check shows its message in a snackbar and returns
     * false.
     */
    private boolean ValidateInputs() {
        {
            if (tvFromStation.getText().toString().equalsIgnoreCase("Select")) {
                Utils.showSnackBar(tvFromStation, getResources().getString(R.string.err_from));
                return false;
            } else if (tvToStation.getText().toString().equalsIgnoreCase("Select")) {
                Utils.showSnackBar(tvFromStation, getResources().getString(R.string.err_to));
                return false;
            } else if (tvFromStation.getText().toString().equalsIgnoreCase(tvToStation.getText().toString())) {
                Utils.showSnackBar(tvFromStation, getResources().getString(R.string.err_from_to));
                return false;
            } else if (Utils.checkDateAfterOrEqualsCurrentDate(Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"))) {
                Log.e("tag", "valid;");

            }


            return true;
        }
    }

    public void busRouteCall() {
        // Clears the flag that makes BoardingPointDetails close itself on resume, so the booking
        // screens of this new search stay open.
        Utils.isBookingCompleted =false;
        // A new dialog is made for each search, and each callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Log.e("tag", "sourceCity " + tvFromStation.getText().toString());
        Log.e("tag", "destinationCity" + tvToStation.getText().toString());
        Log.e("tag", "date" + Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "MM/dd/yyyy"));


        // The API receives the station names exactly as shown and the date in yyyy-MM-dd form. For
        // example, March 05-2030 is sent as 2030-03-05.
        Call<BusSearchResponse> responseCall = apiService.searchBus(tvFromStation.getText().toString(),
                tvToStation.getText().toString(), Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "yyyy-MM-dd"));

        responseCall.enqueue(new Callback<BusSearchResponse>() {
            @Override
            public void onResponse(Call<BusSearchResponse> call, Response<BusSearchResponse> response) {
                // The dialog is dismissed before anything else, so it goes away on every outcome,
                // including a null body.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // The bus list is kept in the shared AppController.busDetails field rather than
                // put in the Intent. Only the station names and a display date in E, dd MMM yyyy
                // form travel as extras.
                if (response.body().getApiStatus().getSuccess()) {
                    AppController.busDetails = response.body().getApiAvailableBuses();



                    Intent intent = new Intent(BusSearch.this, AvailableBusList.class);
                    intent.putExtra(Constants.From, tvFromStation.getText().toString());
                    intent.putExtra(Constants.To, tvToStation.getText().toString());
                    intent.putExtra(Constants.Departure_Time, Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "E, dd MMM yyyy"));
                    startActivity(intent);

                } else {
                    // When the status is unsuccessful, the server's message is shown and the user
                    // stays on this screen.
                    Utils.showSnackBar(btnSearchBus, response.body().getApiStatus().getMessage());
                }

            }

            @Override
            public void onFailure(Call<BusSearchResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }


        });
    }

    /**
     * Slides the view up by the top offset of llFromStationUnderLine over one second and sets the
     * new text when the slide ends. With no fill-after set, the view snaps back to its own place
     * already showing the new text.
     */
    public void setAnimationTop(final TextView view, final String tvString) {
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -llFromStationUnderLine.getTop());
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setText(tvString);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translate);
    }

    /**
     * Mirror of setAnimationTop that moves the view down by the same offset. The origin label
     * travels downward while the destination label travels up.
     */
    public void setAnimationBottom(final TextView view, final String tvString) {
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, llFromStationUnderLine.getTop());
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setText(tvString);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translate);
    }

    private void setWidgetReferences() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Alpha 0 makes the toolbar background fully transparent.
        toolbar.getBackground().setAlpha(0);
        llFromStation = (LinearLayout) findViewById(R.id.llBusSearchFromStation);
        llToStation = (LinearLayout) findViewById(R.id.llBusSearchToStation);
        llDepartureDate = (LinearLayout) findViewById(R.id.llBusSearchDepartureDate);
        llReturnDate = (LinearLayout) findViewById(R.id.llBusSearchReturnDate);
        llFromStationUnderLine = (LinearLayout) findViewById(R.id.llBusSearchFromStationUnderLine);
        tvFromStation = (TextView) findViewById(R.id.tvBusSearchFromStation);
        tvToStation = (TextView) findViewById(R.id.tvBusSearchToStation);
        tvDepartureDate = (TextView) findViewById(R.id.tvBusSearchDepartureDate);
        tvDepartureDateYear = (TextView) findViewById(R.id.tvBusSearchDepartureDateYear);
        tvReturnDate = (TextView) findViewById(R.id.tvBusSearchReturnDate);
        tvReturnDateYear = (TextView) findViewById(R.id.tvBusSearchReturnDateYear);
        btnSearchBus = (Button) findViewById(R.id.btnBusSearch);
        ivSwipeStation = (ImageView) findViewById(R.id.ivBusSearchSwipStation);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Bus Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
         // Shows the picked day as month and day, with the year in its own view. The value from
         // Utils.onDateSet is read by formatDate as dd/MM/yyyy.
         tvDepartureDate.setText(Utils.formatDate(Utils.onDateSet(year, monthOfYear, dayOfMonth), "dd/MM/yyyy", "MMMM dd"));
         tvDepartureDateYear.setText("" + year);
        // If the return date is before or equal to the new departure date, it is set to the
        // departure date. This keeps the return date from falling before the departure.
        if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(),
                "MMMM dd-yyyy","dd/MM/yyyy"),Utils.formatDate(tvDepartureDate.getText().toString()+"-"+tvDepartureDateYear.getText().toString(),
                "MMMM dd-yyyy","dd/MM/yyyy"))) {
            tvReturnDate.setText(tvDepartureDate.getText().toString());
            tvReturnDateYear.setText(tvDepartureDateYear.getText().toString());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
           returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked name comes back under Constants.StateName. Any result other than RESULT_OK,
        // such as a cancelled pick, leaves the field as it was.
        switch (requestCode) {
            case FROM_STATION_CODE:
                if (resultCode == RESULT_OK) {
                    String stationName = data.getStringExtra(Constants.StateName);
                    tvFromStation.setText(stationName);
                }
                break;
            case TO_STATION_CODE:
                if (resultCode == RESULT_OK) {
                    String stationName = data.getStringExtra(Constants.StateName);
                    tvToStation.setText(stationName);
                }
                break;
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == busRoutesResponse) {
                Intent intent = new Intent(BusSearch.this, AvailableBusList.class);
                intent.putExtra(Constants.From, tvFromStation.getText().toString());
                intent.putExtra(Constants.To, tvToStation.getText().toString());
                intent.putExtra(Constants.Departure_Time, Utils.formatDate(tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy", "E, dd MMM yyyy"));
                startActivity(intent);
            } else if (msg.what == departureDateCode) {
                setDepartureDate();
            }

        }
    };

    private void setDepartureDate() {

        tvDepartureDateYear.setText(tvDepartureDate.getText().toString().split("-")[1]);

        tvDepartureDate.setText(tvDepartureDate.getText().toString().split("-")[0]);
    }


}
