/*
 * Runs a hotel search form: it restores the city and the check-in and check-out dates from saved
 * preferences, lets the user build up to four rooms with adult, child and child-age counters, and
 * sends the search through a Retrofit call. Dates live only as text in pairs of views (a "MMMM dd"
 * view plus a year view), and each read rebuilds the date from that pair, so preferences, pickers
 * and the request all convert from it. Each room is a RoomView whose inflated view carries the
 * RoomView as its tag; roomList keeps those views in screen order, and the search reads the counts
 * back through the tags. A city picked in HotelList comes back through onActivityResult, and when
 * the local city table is empty the city list is fetched and written to the database in a
 * background task. Results reach HotelSearchResult through a static field on AppController rather
 * than through the intent.
 */
package com.bravolin.Yoport.hotel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.hotel.model.HotelCityList;
import com.bravolin.Yoport.hotel.model.HotelData;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelSearchResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the picker's date listener itself, so both the check-in and the check-out dialogs
 * call back into onDateSet below.
 */
public class HotelSearch extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    Toolbar toolbar;

    LinearLayout llRooms;
    LinearLayout llCheckInDate, llCheckOutDate, llCity, llToAirport;

    TextView tvAddRooms;
    TextView tvCheckInDate, tvCheckInDateYear, tvCheckOutDate, tvCheckOutDateYear, tvFromCity;
    TextView tvFromAirportCode, tvFromAirportName;

    /**
     * Holds the inflated view of each room in display order. Its size caps the form at four rooms,
     * and its order numbers the rooms 1, 2, 3 and so on in the request string. Each entry's tag is
     * the RoomView that owns its counts.
     */
    List<View> roomList;

    Button btnHotelSearch;

    /**
     * Picks which date pair onDateSet fills; each date row's click handler sets it before opening
     * its dialog.
     */
    public Boolean isCheckInDate = true;
    /**
     * Shared by the search call, the city fetch and InsertHotelTask; the most recently created
     * dialog is the one that every later callback checks and dismisses.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    /**
     * Created in initDate and used later by InsertHotelTask, so it must be assigned before the
     * city fetch can finish; initDate assigns it before it starts that fetch.
     */
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_search);
        // Views must be looked up before any step below touches them.
        setWidgetReferences();

        setSupportActionBar(toolbar);

        // roomList must exist before addRoom appends the first room, which gets index 0.
        roomList = new ArrayList<>();
        addRoom();
        // Restores the city and both dates, and may start the city fetch.
        initDate();
        setTitleBar();
        bindWidgetEventHandler();
    }

    private void setTitleBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setTitleBar just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the city and the two date pairs from preferences and falls back to today. A saved date
     * that is already past is not restored: a check-in saved last week fails the check, and the
     * views show today's month, day and year instead.
     */
    private void initDate() {
        // "Select" shows until a city is chosen or saved.
        tvFromCity.setText(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.HotelCity, "Select"));
        databaseHandler = new DatabaseHandler(this);

        // The fallback passed in is today, so with nothing saved the check passes and today's date
        // is formatted into the views.
        if (Utils.checkDateAfterOrEqualsCurrentDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkInDate, Utils.getCurrentDate()))) {
            tvCheckInDate.setText(Utils.formatDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkInDate, Utils.getCurrentDate()), "dd/MM/yyy", "MMMM dd"));
            tvCheckInDateYear.setText(Utils.formatDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkInDate, Utils.getCurrentDate()), "dd/MM/yyy", "yyyy"));
        } else {
            tvCheckInDate.setText(Utils.getCurrentDate("MMMM dd"));
            tvCheckInDateYear.setText(Utils.getCurrentDate("yyyy"));
        }

        // Check-out is checked and restored on its own, in the same way as check-in.
        if (Utils.checkDateAfterOrEqualsCurrentDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkOutDate, Utils.getCurrentDate()))) {
            tvCheckOutDate.setText(Utils.formatDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkOutDate, Utils.getCurrentDate()), "dd/MM/yyy", "MMMM dd"));
            tvCheckOutDateYear.setText(Utils.formatDate(PreferencesUtils.getStringPreference(HotelSearch.this, Constants.checkOutDate, Utils.getCurrentDate()), "dd/MM/yyy", "yyyy"));
        } else {
            tvCheckOutDate.setText(Utils.getCurrentDate("MMMM dd"));
            tvCheckOutDateYear.setText(Utils.getCurrentDate("yyyy"));
        }

        Utils.LOGE("tag", "size " + databaseHandler.getAllHotel(DatabaseHandler.TABLE_HOTEL_CITY).size());
        // The city list is fetched only while the local hotel city table is empty, so after a
        // successful insert later launches skip the network call.
        if (databaseHandler.getAllHotel(DatabaseHandler.TABLE_HOTEL_CITY).size() < 1) {
            getHotelCityCall();
        }
    }

    @Override
    protected void onResume() {
        // Saving on both resume and pause keeps the preferences in step with what the views show
        // whenever the screen comes or goes.
        super.onResume();
        setPreference();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPreference();
    }

    /**
     * The city text is saved exactly as shown. Each date is rebuilt by joining its "MMMM dd" and
     * "yyyy" texts as "MMMM dd-yyyy" and is stored as "dd/MM/yyyy", which is the form initDate
     * reads back.
     */
    private void setPreference() {
        PreferencesUtils.saveStringPreference(HotelSearch.this, Constants.HotelCity, tvFromCity.getText().toString());
        PreferencesUtils.saveStringPreference(HotelSearch.this, Constants.checkInDate,
                Utils.formatDate(tvCheckInDate.getText().toString() + "-" + tvCheckInDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"));
        PreferencesUtils.saveStringPreference(HotelSearch.this, Constants.checkOutDate,
                Utils.formatDate(tvCheckOutDate.getText().toString() + "-" + tvCheckOutDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"));
    }

    private void bindWidgetEventHandler() {
        tvAddRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At four rooms further taps do nothing; deleting a room allows a new one again.
                if (roomList.size() < 4) {
                    addRoom();
                }
            }
        });

        llCheckInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens, so onDateSet writes to the check-in views.
                isCheckInDate = true;
                // The dialog opens on the date already shown, rebuilt from the two views.
                Calendar oldTime = Utils.getCalenderInstance(tvCheckInDate.getText().toString() + "-" + tvCheckInDateYear.getText().toString(),"MMMM dd-yyyy");
                // Calendar.MONTH is zero-based, which matches the monthOfYear the picker reports
                // back in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(HotelSearch.this, oldTime.get(Calendar.YEAR), oldTime.get(Calendar.MONTH), oldTime.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked for check-in.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "Select Date");
            }
        });

        llCheckOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the picked date to the check-out views.
                isCheckInDate = false;
                Calendar oldTime = Utils.getCalenderInstance(tvCheckOutDate.getText().toString() + "-" + tvCheckOutDateYear.getText().toString(),"MMMM dd-yyyy");
                DatePickerDialog dpd = DatePickerDialog.newInstance(HotelSearch.this, oldTime.get(Calendar.YEAR), oldTime.get(Calendar.MONTH), oldTime.get(Calendar.DAY_OF_MONTH));
                // Check-out cannot be picked earlier than the check-in date.
                dpd.setMinDate(Utils.getCalenderInstance(tvCheckInDate.getText().toString() + "-" + tvCheckInDateYear.getText().toString(),"MMMM dd-yyyy"));
                dpd.show(getFragmentManager(), "Select Date");
            }
        });

        // HotelList returns the chosen city under the Constants.HotelCity extra, and
        // SELECTED_CITY_CODE ties that result back to this screen in onActivityResult.
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelSearch.this, HotelList.class);
                startActivityForResult(intent, SELECTED_CITY_CODE);
            }
        });

        btnHotelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHotelCall();
            }
        });
    }

    /**
     * Shows a dialog the user cannot cancel, converts both dates, encodes the rooms and queues the
     * search. The response callback dismisses the dialog and then either opens the result screen
     * or shows a snackbar.
     */
    private void searchHotelCall() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // The request carries month-first dates, unlike the day-first form kept in preferences.
        String checkInDate = Utils.formatDate(tvCheckInDate.getText().toString() + "-" + tvCheckInDateYear.getText().toString(), "MMMM dd-yyyy", "MM/dd/yyyy");
        String checkOutDate = Utils.formatDate(tvCheckOutDate.getText().toString() + "-" + tvCheckOutDateYear.getText().toString(), "MMMM dd-yyyy", "MM/dd/yyyy");

        Log.e("tag", "City " + tvFromCity.getText().toString());
        Log.e("tag", "Check In Date " + checkInDate);
        Log.e("tag", "Check Out Date " + checkOutDate);
        // One "<room no>,<adults>,<children>,~<age one>,<age two>|" part per room on the form.
        String roomInfo = "";
        for (int index = 0; index < roomList.size(); index++) {
            RoomView room = (RoomView) roomList.get(index).getTag();
            // For two rooms, the first with 2 adults and 1 child aged 5 and the second with 1
            // adult and no children, the string is "1,2,1,~5,0|2,1,0,~0,0|". Each room sends two
            // ages, and an age that was never set goes as 0.
            roomInfo += (index + 1) + "," + room.adults + "," + room.children + ",~" + room.childOneAge + "," + room.childTwoAge + "|";
        }
        Log.e("tag", "Room Info " + roomInfo);

        Call<HotelSearchResponse> responseCall = apiService.searchHotel(tvFromCity.getText().toString(), checkInDate, checkOutDate, roomInfo);
        responseCall.enqueue(new Callback<HotelSearchResponse>() {
            @Override
            public void onResponse(Call<HotelSearchResponse> call, Response<HotelSearchResponse> response) {
                // The dialog is dismissed first, so it is closed whichever branch follows.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Results open only when there is a body and its hotel details list is present;
                // otherwise the user sees the snackbar.
                if (response.body() != null && response.body().getSearchData().getMultipleHotels().getHotelDetails() != null) {
                    // HotelSearchResult reads the list from this static field, so it must be set
                    // before startActivity.
                    AppController.hotelDetails = response.body().getSearchData().getMultipleHotels().getHotelDetails();
                    startActivity(new Intent(HotelSearch.this, HotelSearchResult.class));
                } else {
                    Utils.showSnackBar(btnHotelSearch, "No Any Hotel Available");
                }
            }

            @Override
            public void onFailure(Call<HotelSearchResponse> call, Throwable t) {
                // A failed call only logs the message and closes the dialog; no message is shown
                // to the user.
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a RoomView for the next index and appends its view to both roomList and the on-screen
     * container, which keeps the two in the same order.
     */
    private void addRoom() {
        roomList.add(new RoomView().getRoomView(roomList.size()));
        llRooms.addView(roomList.get(roomList.size() - 1));
    }

    /**
     * Inflates a room row titled from roomIndex + 1 and ties the row's child spinner to the four
     * child rows.
     */
    private View getRoomView(int roomIndex) {

        final View view = LayoutInflater.from(this).inflate(R.layout.add_room, null);

        TextView tvRoomCount = (TextView) view.findViewById(R.id.tvAddRoomCount);
        // For index 0 the title reads "Room - 1".
        tvRoomCount.setText("Room - " + (roomIndex + 1));

        final AppCompatSpinner spinner = (AppCompatSpinner) view.findViewById(R.id.spAddRoomAdults);
        final AppCompatSpinner spChild = (AppCompatSpinner) view.findViewById(R.id.spAddRoomChild);

        ImageView ivAdultMinus = (ImageView) view.findViewById(R.id.ivAddRoomAdultMinus);
        ImageView ivChildrenMinus = (ImageView) view.findViewById(R.id.ivAddRoomChildrenMinus);

        ImageView ivAdultPlus = (ImageView) view.findViewById(R.id.ivAddRoomAdultPlus);
        ImageView ivChildrenPlus = (ImageView) view.findViewById(R.id.ivAddRoomChildrenPlus);

        TextView tvAdults = (TextView) view.findViewById(R.id.tvAddRoomAdultsNumber);
        TextView tvChildren = (TextView) view.findViewById(R.id.tvAddRoomChildrenNumber);

        final LinearLayout llChildOne = (LinearLayout) view.findViewById(R.id.llAddRoomChildOne);
        final LinearLayout llChildTwo = (LinearLayout) view.findViewById(R.id.llAddRoomChildTwo);
        final LinearLayout llChildThree = (LinearLayout) view.findViewById(R.id.llAddRoomChildThree);
        final LinearLayout llChildFour = (LinearLayout) view.findViewById(R.id.llAddRoomChildFour);

        ImageView ivDeleteRoom = (ImageView) view.findViewById(R.id.ivAddRoomDeleteRoom);

        // Any index other than 0 makes the delete icon visible.
        if (roomIndex != 0) {
            ivDeleteRoom.setVisibility(View.VISIBLE);
        }

        ivDeleteRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row from both the screen and roomList.
                llRooms.removeView(view);
                roomList.remove(view);
            }
        });

        spChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.LOGE("tag", "here position is " + position);
                // Spinner position n shows the first n child rows: 0 hides all of them and 4 shows
                // all four.
                switch (position) {
                    case 0:
                        llChildOne.setVisibility(View.GONE);
                        llChildTwo.setVisibility(View.GONE);
                        llChildThree.setVisibility(View.GONE);
                        llChildFour.setVisibility(View.GONE);
                        break;
                    case 1:
                        llChildOne.setVisibility(View.VISIBLE);
                        llChildTwo.setVisibility(View.GONE);
                        llChildThree.setVisibility(View.GONE);
                        llChildFour.setVisibility(View.GONE);
                        break;
                    case 2:
                        llChildOne.setVisibility(View.VISIBLE);
                        llChildTwo.setVisibility(View.VISIBLE);
                        llChildThree.setVisibility(View.GONE);
                        llChildFour.setVisibility(View.GONE);
                        break;
                    case 3:
                        llChildOne.setVisibility(View.VISIBLE);
                        llChildTwo.setVisibility(View.VISIBLE);
                        llChildThree.setVisibility(View.VISIBLE);
                        llChildFour.setVisibility(View.GONE);
                        break;
                    case 4:
                        llChildOne.setVisibility(View.VISIBLE);
                        llChildTwo.setVisibility(View.VISIBLE);
                        llChildThree.setVisibility(View.VISIBLE);
                        llChildFour.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    private void setSpinnerAdepter(AppCompatSpinner spinner, String[] spAdapter) {
    }

    private void setWidgetReferences() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An alpha of 0 makes the toolbar background fully transparent.
        toolbar.getBackground().setAlpha(0);

        tvAddRooms = (TextView) findViewById(R.id.tvHotelSearchAddRoom);
        llRooms = (LinearLayout) findViewById(R.id.llHotelSearchRooms);

        btnHotelSearch = (Button) findViewById(R.id.btnHotelSearchSearch);

        llCity = (LinearLayout) findViewById(R.id.llSearchFlightSourceSelection);
        llCheckInDate = (LinearLayout) findViewById(R.id.llFlightSearchDepartureDate);
        llCheckOutDate = (LinearLayout) findViewById(R.id.llFlightSearchReturnDate);

        tvFromCity = (TextView) findViewById(R.id.tvFlightSearchFromAirportName);
        tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchFromAirportCode);
        tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchFromAirportCountry);

        tvCheckInDate = (TextView) findViewById(R.id.tvFlightSearchDepartureDate);
        tvCheckInDateYear = (TextView) findViewById(R.id.tvFlightSearchDepartureDateYear);
        tvCheckOutDate = (TextView) findViewById(R.id.tvFlightSearchReturnDate);
        tvCheckOutDateYear = (TextView) findViewById(R.id.tvFlightSearchReturnDateYear);
    }

    /**
     * Fetches the hotel city list. A successful body goes to InsertHotelTask, which keeps the
     * dialog up until the rows are written; after an unsuccessful status or a failure the dialog
     * is dismissed here instead.
     */
    private void getHotelCityCall() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<HotelCityList> responseCall = apiService.getHotelCity();
        responseCall.enqueue(new Callback<HotelCityList>() {
            @Override
            public void onResponse(Call<HotelCityList> call, Response<HotelCityList> response) {
                if (response.isSuccessful()) {
                    // The dialog is left showing on purpose; InsertHotelTask closes it in
                    // onPostExecute.
                    new InsertHotelTask(response.body().getData(), DatabaseHandler.TABLE_HOTEL_CITY).execute();
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HotelCityList> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Request code that onActivityResult matches for the city picker.
     */
    final int SELECTED_CITY_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECTED_CITY_CODE:
                // Only a RESULT_OK result replaces the city, so a cancelled pick keeps the
                // previous text.
                if (resultCode == RESULT_OK) {
                    tvFromCity.setText(data.getStringExtra(Constants.HotelCity));
                }
                break;
            // Results for any other request code are ignored.
            default:

        }
    }

    /**
     * Holds one room's counts and its inflated view. The counts live in fields rather than in the
     * views: the search reads adults, children and the two child ages from here, and the text
     * views only mirror them.
     */
    class RoomView {

        ImageView ivAdultMinus;
        ImageView ivChildrenMinus;
        ImageView ivAdultPlus;
        ImageView ivChildrenPlus;
        ImageView ivChildOneAgePlus;
        ImageView ivChildOneAgeMinus;
        ImageView ivChildTwoAgePlus;
        ImageView ivChildTwoAgeMinus;

        TextView tvAdults;
        TextView tvChildren;
        TextView tvChildOneAge, tvChildTwoAge;

        /**
         * The buttons below keep these ranges: adults from 1 to 4, children from 0 to 2, and each
         * child age from 0 to 12.
         */
        public int adults = 1;
        public int children = 0;
        public int total = 0;
        public int childOneAge = 0;
        public int childTwoAge = 0;

        LinearLayout llChildOne;
        LinearLayout llChildTwo;
        LinearLayout llChildThree;
        LinearLayout llChildFour;

        AppCompatSpinner spAdults;
        AppCompatSpinner spChild;

        View view;

        /**
         * Inflates the room layout, wires each counter button to its field and returns the view
         * for addRoom to store. The listeners capture this RoomView, so a room's buttons change
         * only that room's fields.
         */
        private View getRoomView(int roomIndex) {

            view = LayoutInflater.from(HotelSearch.this).inflate(R.layout.add_room, null);
            // The search reads this room's counts back from its view in roomList.
            view.setTag(this);

            TextView tvRoomCount = (TextView) view.findViewById(R.id.tvAddRoomCount);
            tvRoomCount.setText("Room ");

            spAdults = (AppCompatSpinner) view.findViewById(R.id.spAddRoomAdults);
            spChild = (AppCompatSpinner) view.findViewById(R.id.spAddRoomChild);

            ivAdultMinus = (ImageView) view.findViewById(R.id.ivAddRoomAdultMinus);
            ivChildrenMinus = (ImageView) view.findViewById(R.id.ivAddRoomChildrenMinus);

            ivAdultPlus = (ImageView) view.findViewById(R.id.ivAddRoomAdultPlus);
            ivChildrenPlus = (ImageView) view.findViewById(R.id.ivAddRoomChildrenPlus);

            tvAdults = (TextView) view.findViewById(R.id.tvAddRoomAdultsNumber);

            ivChildOneAgePlus = (ImageView) view.findViewById(R.id.ivAddRoomChildAgeOnePlus);
            ivChildOneAgeMinus = (ImageView) view.findViewById(R.id.ivAddRoomChildAgeOneMinus);

            ivChildTwoAgePlus = (ImageView) view.findViewById(R.id.ivAddRoomChildAgeTwoPlus);
            ivChildTwoAgeMinus = (ImageView) view.findViewById(R.id.ivAddRoomChildAgeTwoMinus);

            tvChildOneAge = (TextView) view.findViewById(R.id.tvAddRoomChildAgeOneNumber);
            tvChildTwoAge = (TextView) view.findViewById(R.id.tvAddRoomChildAgeTwoNumber);

            tvChildren = (TextView) view.findViewById(R.id.tvAddRoomChildrenNumber);

            llChildOne = (LinearLayout) view.findViewById(R.id.llAddRoomChildOne);
            llChildTwo = (LinearLayout) view.findViewById(R.id.llAddRoomChildTwo);
            llChildThree = (LinearLayout) view.findViewById(R.id.llAddRoomChildThree);
            llChildFour = (LinearLayout) view.findViewById(R.id.llAddRoomChildFour);

            ImageView ivDeleteRoom = (ImageView) view.findViewById(R.id.ivAddRoomDeleteRoom);

            // Any index other than 0 makes the delete icon visible.
            if (roomIndex != 0) {
                ivDeleteRoom.setVisibility(View.VISIBLE);
            }

            // Deleting takes the view out of roomList as well, so later rooms move up one place
            // and are numbered again in the next request string.
            ivDeleteRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llRooms.removeView(view);
                    roomList.remove(view);
                }
            });

            ivAdultMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decrement first, then clamp: at 1 adult a tap gives 0, and the check greys
                    // out minus and resets the count to 1.
                    adults = adults - 1;
                    total = adults + children;
                    if (adults <= 1) {
                        setEnableDisableMinusButton(false, ivAdultMinus);
                        adults = 1;
                    }
                    // A minus tap always leaves the count under its cap, so plus is enabled again.
                    setEnableDisablePlusButton(true, ivAdultPlus);
                    tvAdults.setText("" + adults);
                }
            });

            ivAdultPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Increment first, then test: going from 4 to 5 fails the check, greys out
                    // plus and undoes the step, so 4 stays on screen. Plus is greyed out only by
                    // that extra tap, not on reaching 4.
                    adults++;
                    total = adults + children;

                    if (adults <= 4) {
                        setEnableDisableMinusButton(true, ivAdultMinus);
                        tvAdults.setText("" + adults);
                    } else {
                        setEnableDisablePlusButton(false, ivAdultPlus);
                        adults--;
                    }
                }
            });

            ivChildrenMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At 0 children a tap gives -1, which is then clamped back to 0 while minus is
                    // greyed out.
                    children--;
                    total = adults + children;

                    if (children <= 0) {
                        setEnableDisableMinusButton(false, ivChildrenMinus);
                        children = 0;
                    }
                    setEnableDisablePlusButton(true, ivChildrenPlus);
                    // Hides the age rows beyond the new count; going from 2 to 1 hides the second
                    // age row.
                    setChildAgeViewVisibility(children);
                    tvChildren.setText("" + children);
                }
            });

            ivChildrenPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tap from 2 to 3 is undone and greys out plus, so at most two age rows
                    // show, which matches the two ages the search sends.
                    children++;
                    total = adults + children;

                    if (children <= 2) {
                        setChildAgeViewVisibility(children);
                        setEnableDisableMinusButton(true, ivChildrenMinus);
                        tvChildren.setText("" + children);
                    } else {
                        children--;
                        setEnableDisablePlusButton(false, ivChildrenPlus);
                    }

                }
            });

            ivChildOneAgeMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The age floor is 0, clamped in the same way as the child count.
                    childOneAge--;

                    if (childOneAge <= 0) {
                        setEnableDisableMinusButton(false, ivChildOneAgeMinus);
                        childOneAge = 0;
                    }
                    setEnableDisablePlusButton(true, ivChildOneAgePlus);
                    tvChildOneAge.setText("" + childOneAge);
                }
            });

            ivChildOneAgePlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The age cap is 12: the tap from 12 to 13 is undone and greys out plus.
                    childOneAge++;

                    if (childOneAge <= 12) {
                        setEnableDisableMinusButton(true, ivChildOneAgeMinus);
                        tvChildOneAge.setText("" + childOneAge);
                    } else {
                        setEnableDisablePlusButton(false, ivChildOneAgePlus);
                        childOneAge--;
                    }
                }
            });

            ivChildTwoAgeMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the same rules as the first child's age, from 0 to 12.
                    childTwoAge--;

                    if (childTwoAge <= 0) {
                        setEnableDisableMinusButton(false, ivChildTwoAgeMinus);
                        childTwoAge = 0;
                    }
                    setEnableDisablePlusButton(true, ivChildTwoAgePlus);
                    tvChildTwoAge.setText("" + childTwoAge);
                }
            });

            ivChildTwoAgePlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    childTwoAge++;

                    if (childTwoAge <= 12) {
                        setEnableDisableMinusButton(true, ivChildTwoAgeMinus);
                        tvChildTwoAge.setText("" + childTwoAge);
                    } else {
                        childTwoAge--;
                        setEnableDisablePlusButton(false, ivChildTwoAgePlus);
                    }
                }
            });

            // Spinner selections are only logged here; the room's counts come from the plus and
            // minus buttons.
            spChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Utils.LOGE("tag", "here position is " + position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return view;
        }

        /**
         * Shows the first childCount child rows and hides the rest. A count outside 0 to 4 matches
         * no case and leaves every row as it was.
         */
        public void setChildAgeViewVisibility(int childCount) {
            switch (childCount) {
                case 0:
                    llChildOne.setVisibility(View.GONE);
                    llChildTwo.setVisibility(View.GONE);
                    llChildThree.setVisibility(View.GONE);
                    llChildFour.setVisibility(View.GONE);
                    break;
                case 1:
                    llChildOne.setVisibility(View.VISIBLE);
                    llChildTwo.setVisibility(View.GONE);
                    llChildThree.setVisibility(View.GONE);
                    llChildFour.setVisibility(View.GONE);
                    break;
                case 2:
                    llChildOne.setVisibility(View.VISIBLE);
                    llChildTwo.setVisibility(View.VISIBLE);
                    llChildThree.setVisibility(View.GONE);
                    llChildFour.setVisibility(View.GONE);
                    break;
                case 3:
                    llChildOne.setVisibility(View.VISIBLE);
                    llChildTwo.setVisibility(View.VISIBLE);
                    llChildThree.setVisibility(View.VISIBLE);
                    llChildFour.setVisibility(View.GONE);
                    break;
                case 4:
                    llChildOne.setVisibility(View.VISIBLE);
                    llChildTwo.setVisibility(View.VISIBLE);
                    llChildThree.setVisibility(View.VISIBLE);
                    llChildFour.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Swaps the icon between its normal and greyed drawables and sets the enabled flag to
         * match, so a greyed icon stops taking clicks until the opposite button enables it again.
         */
        public void setEnableDisableMinusButton(Boolean isEnable, ImageView ivImage) {
            if (isEnable) {
                ivImage.setImageResource(R.drawable.minus);
            } else {
                ivImage.setImageResource(R.drawable.minus_disable);
            }
            ivImage.setEnabled(isEnable);
        }

        public void setEnableDisablePlusButton(Boolean isEnable, ImageView ivImage) {
            if (isEnable) {
                ivImage.setImageResource(R.drawable.plus);
            } else {
                ivImage.setImageResource(R.drawable.plus_disable);
            }
            ivImage.setEnabled(isEnable);
        }
    }

    /**
     * Writes the fetched cities into the given table off the main thread and keeps the shared
     * progress dialog up around the write.
     */
    public class InsertHotelTask extends AsyncTask<Void, Void, Void> {
        List<HotelData> hotelList;
        String tableName;

        public InsertHotelTask(List<HotelData> hotelList, String tableName) {
            this.hotelList = hotelList;
            this.tableName = tableName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog from getHotelCityCall is usually still showing; it is shown again only if
            // something has closed it.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread and uses the databaseHandler that initDate created.
            databaseHandler.insertHotelCity(hotelList, tableName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the insert has finished, so the dialog closes only
            // once the rows are stored.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Both date pickers report back to this one listener, and isCheckInDate tells which pair
        // of views to fill. The click handler sets it just before showing its dialog, so it must
        // not be changed while a dialog is open.
        if (isCheckInDate) {

            // Utils.onDateSet turns the picker values into a dd/MM/yyyy string; only the month
            // name and day go into this view, and the year is set on its own below.
            tvCheckInDate.setText(Utils.formatDate(Utils.onDateSet(year, monthOfYear, dayOfMonth), "dd/MM/yyyy", "MMMM dd"));
            tvCheckInDateYear.setText("" + year);

            // If check-out now falls on or before the new check-in, both check-out views are given
            // the check-in text; moving check-in past the current check-out therefore makes the
            // two dates equal.
            if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvCheckOutDate.getText().toString() + "-" + tvCheckOutDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"),
                    Utils.formatDate(tvCheckInDate.getText().toString() + "-" + tvCheckInDateYear.getText().toString(), "MMMM dd-yyyy", "dd/MM/yyyy"))) {
                tvCheckOutDate.setText(tvCheckInDate.getText().toString());
                tvCheckOutDateYear.setText(tvCheckInDateYear.getText().toString());
            }
        } else {
            // Check-out needs no adjustment, because its dialog's minimum date was the check-in
            // shown when the dialog opened.
            tvCheckOutDate.setText(Utils.formatDate(Utils.onDateSet(year, monthOfYear, dayOfMonth), "dd/MM/yyyy", "MMMM dd"));
            tvCheckOutDateYear.setText("" + year);
        }
    }
}
