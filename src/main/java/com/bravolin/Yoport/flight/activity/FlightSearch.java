/*
 * Drives the flight search screen: the user picks origin and destination airports, dates,
 * passenger counts and class, and a search request is sent with the async HTTP client. The chosen
 * stations and dates are saved to preferences on every resume and pause, and onCreate reads them
 * back; a saved date in the past falls back to today. On first use the airport tables and then the
 * airline table are filled from Retrofit calls through background insert tasks. Search results are
 * parsed with Gson into static fields of AppController, and a Handler then opens the result
 * screen. An international search runs the full-service query first and then chains the low-cost
 * query, whose flights are appended to the same list.
 */
package com.bravolin.Yoport.flight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.flight.model.Airports;
import com.bravolin.Yoport.flight.model.AvailabilityResponse;
import com.bravolin.Yoport.flight.model.FSCResponse;
import com.bravolin.Yoport.flight.model.FlightDetail;
import com.bravolin.Yoport.flight.model.FlightImageResponse;
import com.bravolin.Yoport.flight.model.GetAirportListResponse;
import com.bravolin.Yoport.flight.model.LCCResponse;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own DatePickerDialog listener, so onDateSet relies on isDepartureDate to know which
 * of the two dates the open picker edits.
 */
public class FlightSearch extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

	Toolbar toolbar;
	ImageView ivBackGround, ivSwipeAirport;

	LinearLayout llFromAirport, llToAirport, llDepartureDate, llReturnDate,
			llFromAirportUnderLine, llAdult, llChild, llInfant,llDomestic, llInternational;
	TextView tvFromCity, tvToCity, tvFromAirportCode, tvToAirportCode,
			tvFromAirportName, tvToAirportName, tvDepartureDate, tvDepartureDateYear,tvReturnDate,tvReturnDateYear;
	AppCompatSpinner spAdult, spChild, spInfant, spClass;

	Button btnSearchFlight;
	ApiInterface apiService;

	/**
	 * Request codes passed to startActivityForResult by the two airport rows and matched in
	 * onActivityResult; they must stay distinct.
	 */
	final int FROM_AIRPORT_CODE = 1, TO_AIRPORT_CODE = 2;
	/**
	 * Message codes for handler: 0 opens the result screen, 1 and 2 split a combined date text,
	 * and 3 starts the low-cost search. The values must stay distinct because handleMessage tests
	 * them in order with else-if.
	 */
	int flightAvailabilityResponseCode = 0, departureDateCode = 1,returnDateCode = 2, lccFlightSearchCode = 3;
	public CheckBox cbRoundTrip;

	/**
	 * Set to the newest instance in onCreate and never cleared, so getInstance returns null only
	 * before the first onCreate.
	 */
	private static FlightSearch instance;

	DatabaseHandler databaseHandler;

	/**
	 * Passenger counts mirrored from the spinner listeners; totalPassenger is recomputed as
	 * adult+child+infant whenever one of them changes, and it sizes the list built by
	 * setDefaultPassengerList.
	 */
	public int adult = 1, child = 0, infant = 0, totalPassenger = 1;

	/**
	 * One dialog field shared by the search, airport and airline calls; each call replaces it with
	 * a new dialog, so later dismiss calls act on whichever dialog was created last.
	 */
	ProgressDialog progressDialog;

	/**
	 * Three endpoints: domestic search, international full-service search, and the international
	 * low-cost search that follows it.
	 */
	String domesticUrl = "https://www.flightbooking.example/siteapp/flight/flightSearch",
			fscUrl = "https://www.flightbooking.example/siteapp/flightINT/flightSearch_fsc",
			lccUrl = "https://www.flightbooking.example/siteapp/flightINT/flightSearch_lcc";

	/**
	 * isDepartureDate tells onDateSet which date the open picker edits; isDomestic picks the
	 * search URL and is read again when the response arrives to choose the parser.
	 */
	public Boolean isDepartureDate = true,isDomestic = true;
	Intent intent = null;


	/**
	 * Runs UI steps posted by message code; handleMessage tests msg.what against the codes in the
	 * order of their field values.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == flightAvailabilityResponseCode){
				Utils.LOGE("tag", "Response get");
				// Picks the result screen: a round trip splits by domestic or international, while
				// one way uses the same screen for both. Results travel in AppController fields,
				// so the intent carries no extras.
				if (cbRoundTrip.isChecked()){
					if (isDomestic){
						intent = new Intent(FlightSearch.this, AvailableFlightRoundWayResult.class);
						startActivity(intent);
					}else{
						intent = new Intent(FlightSearch.this, AvailableFlightIntRoundWaySearch.class);
						startActivity(intent);
					}
				}else{
					intent = new Intent(FlightSearch.this, AvailableFlightOnewaySearchResult.class);
					startActivity(intent);
				}
			}else if (msg.what == departureDateCode){
				// Expects the departure text to hold a combined 'Month dd-yyyy' value, which
				// setJourneyDate splits back into the two views before the dates are compared.
				setJourneyDate(tvDepartureDate, tvDepartureDateYear);
				// When checkDateBeforeOrEquals holds for the return date against the departure
				// date, the return date is moved to the departure date so the pair stays in order.
				if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(),
						"MMMM dd-yyyy", "dd/MM/yyyy"),
						Utils.formatDate(tvDepartureDate.getText().toString()+"-"+tvDepartureDateYear.getText().toString(),
								"MMMM dd-yyyy", "dd/MM/yyyy") )){
					tvReturnDate.setText(tvDepartureDate.getText().toString());
					tvReturnDateYear.setText(tvDepartureDateYear.getText().toString());
				}
			}else if (msg.what == returnDateCode){
				setJourneyDate(tvReturnDate, tvReturnDateYear);
			}else if (msg.what == lccFlightSearchCode){
				// Second leg of an international search, sent only after the full-service result
				// has been stored.
				searchFlightCall(lccUrl, true);
			}
		}
	};

	/**
	 * Splits text such as 'Month dd-yyyy' at the dash: the part after it goes to the year view and
	 * the part before stays in the date view. The year must be set first, because the next line
	 * overwrites the text being split. Text without a dash throws ArrayIndexOutOfBoundsException.
	 */
	private void setJourneyDate(TextView tvDate, TextView tvDateYear){
		tvDateYear.setText(tvDate.getText().toString().split("-")[1]);
		tvDate.setText(tvDate.getText().toString().split("-")[0]);
	}

	public static FlightSearch getInstance() {
		return instance;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search);

		instance = this;
		// Order matters here: views must be found before initDate and getLastSearchStation write
		// into them, and apiService must exist before initDate may start the airport download.
		setWidgetReferences();
		setApiClient();
		initDate();

		// Must follow setWidgetReferences, which loads toolbar, and precede setTitleBar, which
		// uses getSupportActionBar.
		setSupportActionBar(toolbar);

		getLastSearchStation();
		setTitleBar();
		setPassengerCountList();
		bindWidgetEventHandler();
	}

	private void setWidgetReferences() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Makes the toolbar background fully transparent on the 0 to 255 alpha scale.
		toolbar.getBackground().setAlpha(0);

		ivBackGround = (ImageView) findViewById(R.id.ivBackground);

		llFromAirport = (LinearLayout) findViewById(R.id.llFlightSearchFromAirport);
		llToAirport = (LinearLayout) findViewById(R.id.llFlightSearchToAirport);
		llDepartureDate = (LinearLayout) findViewById(R.id.llFlightSearchDepartureDate);
		llReturnDate = (LinearLayout) findViewById(R.id.llFlightSearchReturnDate);
		llFromAirportUnderLine = (LinearLayout) findViewById(R.id.llFlightSearchFromAirportUnderline);

		llAdult = (LinearLayout) findViewById(R.id.llFlightSearchAdult);
		llChild = (LinearLayout) findViewById(R.id.llFlightSearchChild);
		llInfant = (LinearLayout) findViewById(R.id.llFlightSearchInfant);

		llDomestic = (LinearLayout) findViewById(R.id.llFlightSearchDomesticTripSelected);
		llInternational = (LinearLayout) findViewById(R.id.llFlightSearchInternationalTripSelected);

		tvFromCity = (TextView) findViewById(R.id.tvFlightSearchFromAirportName);
		tvToCity = (TextView) findViewById(R.id.tvFlightSearchToAirportName);

		tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchFromAirportCode);
		tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchToAirportCode);

		tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchFromAirportCountry);
		tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchToAirportCountry);

		tvDepartureDate = (TextView) findViewById(R.id.tvFlightSearchDepartureDate);
		tvDepartureDateYear = (TextView) findViewById(R.id.tvFlightSearchDepartureDateYear);
		tvReturnDate = (TextView) findViewById(R.id.tvFlightSearchReturnDate);
		tvReturnDateYear = (TextView) findViewById(R.id.tvFlightSearchReturnDateYear);

		spAdult = (AppCompatSpinner) findViewById(R.id.spFlightSearchAdult);
		spChild = (AppCompatSpinner) findViewById(R.id.spFlightSearchChild);
		spInfant = (AppCompatSpinner) findViewById(R.id.spFlightSearchInfant);
		spClass = (AppCompatSpinner) findViewById(R.id.spFlightSearchFlightClass);

		btnSearchFlight = (Button) findViewById(R.id.btnFlightSearch);
		ivSwipeAirport = (ImageView) findViewById(R.id.ivFlightSearchSwipAirport);
		cbRoundTrip = (CheckBox) findViewById(R.id.cbFlightSearchRoundTrip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saving on resume as well as on pause keeps preferences in step with the screen even
		// before the user changes anything.
		setStationInPreference();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setStationInPreference();
	}

	public boolean checkIsRoundTrip(){
		return cbRoundTrip.isChecked();
	}

	/**
	 * Counts a trip as domestic only when both country texts equal 'India', ignoring case; empty
	 * texts, as on a first run with nothing saved, give false.
	 */
	public boolean checkIsDomesticTrip(){
		String from = tvFromAirportName.getText().toString(), to = tvToAirportName.getText().toString();

		if (from.equalsIgnoreCase("India") && to.equalsIgnoreCase("India") )
			return true;
		else
			return false;
	}

	/**
	 * Restores the last stations saved by setStationInPreference; with nothing saved, the city
	 * views show 'Select' and the code and country views stay empty.
	 */
	private void getLastSearchStation(){
		tvFromCity.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportCityName, "Select"));
		tvFromAirportCode.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportCode, ""));
		tvFromAirportName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportName, ""));
		tvToCity.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportCityName, "Select"));
		tvToAirportCode.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportCode, ""));
		tvToAirportName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportName, ""));
	}

	/**
	 * Dates are saved as dd/MM/yyyy by joining the 'Month dd' text and the year with a dash and
	 * reformatting from 'MMMM dd-yyyy'; initDate reads them back in that form.
	 */
	private void setStationInPreference(){
		PreferencesUtils.saveStringPreference(this, Constants.fromAirportCityName, tvFromCity.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.fromAirportCode, tvFromAirportCode.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.fromAirportName, tvFromAirportName.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.toAirportCityName, tvToCity.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.toAirportCode, tvToAirportCode.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.toAirportName, tvToAirportName.getText().toString());
		PreferencesUtils.saveStringPreference(this, Constants.departureDate,
				Utils.formatDate(tvDepartureDate.getText().toString()+"-"+tvDepartureDateYear.getText().toString(), "MMMM dd-yyyy","dd/MM/yyyy"));
		PreferencesUtils.saveStringPreference(this, Constants.returnDate,
				Utils.formatDate(tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(), "MMMM dd-yyyy","dd/MM/yyyy"));
	}

	/**
	 * Fills both date views from preferences, falling back to today when no date is saved or the
	 * saved one is before today, then starts the first-run downloads.
	 */
	private void initDate(){
		databaseHandler = new DatabaseHandler(this);

		// The default argument is today's date, so a missing preference passes the check and today
		// is shown.
		if (Utils.checkDateAfterOrEqualsCurrentDate(
				PreferencesUtils.getStringPreference(this, Constants.departureDate,
						Utils.getCurrentDate()))){
			tvDepartureDate.setText(Utils.formatDate(PreferencesUtils.getStringPreference(this, Constants.departureDate,
					Utils.getCurrentDate()), "dd/MM/yyy","MMMM dd"));
			tvDepartureDateYear.setText(Utils.formatDate(PreferencesUtils.getStringPreference(this, Constants.departureDate,
					Utils.getCurrentDate()), "dd/MM/yyy", "yyyy") );
		}else{
			tvDepartureDate.setText(Utils.getCurrentDate("MMMM dd"));
			tvDepartureDateYear.setText(Utils.getCurrentDate("yyyy"));
		}

		if (Utils.checkDateAfterOrEqualsCurrentDate(
				PreferencesUtils.getStringPreference(this, Constants.returnDate,
						Utils.getCurrentDate()))){
			tvReturnDate.setText(Utils.formatDate(PreferencesUtils.getStringPreference(this, Constants.returnDate,
					Utils.getCurrentDate()), "dd/MM/yyy","MMMM dd"));
			tvReturnDateYear.setText(Utils.formatDate(PreferencesUtils.getStringPreference(this, Constants.returnDate,
					Utils.getCurrentDate()), "dd/MM/yyy", "yyyy") );
		}else{
			tvReturnDate.setText(Utils.getCurrentDate("MMMM dd"));
			tvReturnDateYear.setText(Utils.getCurrentDate("yyyy"));
		}

		// At most one download starts here: airports when their table is empty, otherwise airlines
		// when theirs is empty. With empty airports, the airline download is started later by
		// InsertAirportTask.
		if (databaseHandler.getAllAirports("airports").size() < 1){
			getAirportCall();
		}else if (databaseHandler.getAllAirline().size() < 1){
			getAirlineDetailsCall();
		}
	}

	private void setPassengerCountList() {
		// Each passenger drop-down takes a third of the display width.
		spAdult.setDropDownWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 3);
		spChild.setDropDownWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 3);
		spInfant.setDropDownWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 3);

		// The passenger spinners are disabled here; their surrounding rows call performClick on
		// them in bindWidgetEventHandler.
		spAdult.setEnabled(false);
		spChild.setEnabled(false);
		spInfant.setEnabled(false);

		// Initial ranges: adults 1 to 9, children 0 to 8, infants 0 to 1, matching one default
		// adult. The adult listener rebuilds the child and infant lists on every selection.
		setSpinnerAdapter(spAdult, getPassengerCountList(9, true));
		setSpinnerAdapter(spChild, getPassengerCountList(8, false));
		setSpinnerAdapter(spInfant, getPassengerCountList(1, false));
		setSpinnerAdapter(spClass, getResources().getStringArray(R.array.Class_Array));
	}

	/**
	 * Builds the numeric entries of a passenger spinner. Adult lists start at 1 and hold count
	 * entries; other lists start at 0 and hold count+1 entries. For example (9, true) gives '1' to
	 * '9' and (8, false) gives '0' to '8', so a position maps to its value as position+1 for
	 * adults and as the position itself otherwise.
	 */
	public String[] getPassengerCountList(int count, Boolean isAdult) {
		String[] list = new String[isAdult ? count : count + 1];

		for (int i = 0; i < (isAdult ? count : count + 1); i++) {
			list[i] = (isAdult ? (i + 1) : i) + "";
		}

		return list;
	}

	/**
	 * Uses the white item layout for the closed spinner and a separate layout for its drop-down.
	 * Calling it again installs a new adapter that starts at its first item, which is why callers
	 * restore the selection afterwards.
	 */
	private void setSpinnerAdapter(Spinner spinner, String[] list) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this
				.getApplicationContext(), R.layout.spinner_item_white, list);
		adapter
				.setDropDownViewResource(R.layout.spinner_item_dropdown);
		spinner.setAdapter(adapter);
	}

	private void bindWidgetEventHandler(){
		ivSwipeAirport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spins the swap icon from 270 to 90 degrees about its centre over 500 ms.
				RotateAnimation rotateAnimation =
						new RotateAnimation(270, 90,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f );
				rotateAnimation.setDuration(500);
				ivSwipeAirport.startAnimation(rotateAnimation);

				// Each text is read now, before any view changes, because setText runs only when
				// its animation ends. The from views slide down and take the to values, and the to
				// views slide up and take the from values, which swaps them without a temporary.
				setAnimationBottom(tvFromCity, tvToCity.getText().toString() );
				setAnimationBottom(tvFromAirportCode, tvToAirportCode.getText().toString() );
				setAnimationBottom(tvFromAirportName, tvToAirportName.getText().toString() );

				setAnimationTop(tvToCity, tvFromCity.getText().toString());
				setAnimationTop(tvToAirportCode, tvFromAirportCode.getText().toString());
				setAnimationTop(tvToAirportName, tvFromAirportName.getText().toString());

			}
		});

		btnSearchFlight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ValidateInputs()) {
					// The passenger list is rebuilt from the current counts before each search.
					// Domestic searches use one request; international ones start with the
					// full-service URL, and its success handler chains the low-cost request.
					setDefaultPassengerList();
					if (isDomestic)
						searchFlightCall(domesticUrl, false);
					else
						searchFlightCall(fscUrl, false);
				}
			}
		});

		llDepartureDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells onDateSet that this picker edits the departure date; the picker opens on
				// the shown date and allows nothing before now.
				isDepartureDate = true;
				// Parses the shown 'Month dd' text plus the year through the 'MMMM dd-yyyy'
				// pattern to preset the picker.
				Calendar oldTime = Utils.getCalenderInstance(
						tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(),
						"MMMM dd-yyyy");
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						FlightSearch.this,
						oldTime.get(Calendar.YEAR),
						oldTime.get(Calendar.MONTH),
						oldTime.get(Calendar.DAY_OF_MONTH)
				);
				dpd.setMinDate(Calendar.getInstance());
				dpd.show(getFragmentManager(), "Select Date");
			}
		});

		llReturnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing a return date turns on round trip. The picker opens at the departure
				// date, and its minimum is the departure date, so the return cannot be earlier.
				cbRoundTrip.setChecked(true);
				isDepartureDate = false;
				Calendar oldTime = Utils.getCalenderInstance(
						tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(),
						"MMMM dd-yyyy");
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						FlightSearch.this,
						oldTime.get(Calendar.YEAR),
						oldTime.get(Calendar.MONTH),
						oldTime.get(Calendar.DAY_OF_MONTH)
				);

				Calendar minDate = Utils.getCalenderInstance(
						tvDepartureDate.getText().toString() + "-" + tvDepartureDateYear.getText().toString(),
						"MMMM dd-yyyy");
				dpd.setMinDate(minDate);

				dpd.show(getFragmentManager(), "Select Date");
			}
		});

		llFromAirport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightSearch.this, AirportList.class);
				// The airport list receives the domestic or international choice, and its result
				// comes back to onActivityResult under this row's request code.
				intent.putExtra(Constants.IsDomestic, isDomestic);
				startActivityForResult(intent, FROM_AIRPORT_CODE);
			}
		});

		llToAirport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlightSearch.this, AirportList.class);
				intent.putExtra(Constants.IsDomestic, isDomestic);
				startActivityForResult(intent, TO_AIRPORT_CODE);
			}
		});

		llAdult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spAdult.performClick();
			}
		});

		llChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spChild.performClick();
			}
		});

		llInfant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spInfant.performClick();
			}
		});

		spAdult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the value rather than the position; the adult list starts at 1, so the
				// position is the adult count minus one.
				adult = Integer.parseInt(spAdult.getSelectedItem().toString());
				totalPassenger = adult+child+infant;

				// The infant list is rebuilt as 0 to the adult count, keeping infants at most
				// equal to adults. If infants are below adults, the old position still exists and
				// is kept; otherwise adults were lowered, and position+1, which equals the new
				// adult count, caps infants. Example: with 3 infants and adults changed to 2 at
				// position 1, the list becomes 0 to 2 and position 2 selects 2 infants.
				if (Integer.parseInt(spInfant.getSelectedItem().toString())
						< Integer.parseInt(spAdult.getSelectedItem().toString())){
					int infantSelection = spInfant.getSelectedItemPosition();
					setSpinnerAdapter(spInfant, getPassengerCountList(
							Integer.parseInt(spAdult.getSelectedItem().toString()), false));
					spInfant.setSelection(infantSelection);
				}else{
					setSpinnerAdapter(spInfant, getPassengerCountList(
							Integer.parseInt(spAdult.getSelectedItem().toString()), false));
					spInfant.setSelection(position+1);
				}

				// Children range from 0 to 8 minus the adult position, which is 9 minus adults, so
				// adults plus children never exceed 9. Example: 3 adults at position 2 give 0 to
				// 6, and an earlier choice of 7 or 8 is clamped to 6.
				int childSelection = spChild.getSelectedItemPosition();
				setSpinnerAdapter(spChild, getPassengerCountList(
						8-spAdult.getSelectedItemPosition(), false));

				spChild.setSelection(
						childSelection >= 8-spAdult.getSelectedItemPosition() ?
								8-spAdult.getSelectedItemPosition(): childSelection);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Updates the child count and the total used by setDefaultPassengerList.
				child = Integer.parseInt(spChild.getSelectedItem().toString());
				totalPassenger = adult+child+infant;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spInfant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Updates the infant count; this also runs after the adult listener restores the
				// infant selection.
				infant = Integer.parseInt(spInfant.getSelectedItem().toString());
				totalPassenger = adult+child+infant;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cbRoundTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		// Tab selection only sets isDomestic and the tab colours; stations already chosen are
		// kept.
		llDomestic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isDomestic = true;
				llDomestic.setBackgroundColor(getResources().getColor(R.color.tabSelected));
				llInternational.setBackgroundColor(getResources().getColor(R.color.tabNormal));
			}
		});

		llInternational.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isDomestic = false;
				llDomestic.setBackgroundColor(getResources().getColor(R.color.tabNormal));
				llInternational.setBackgroundColor(getResources().getColor(R.color.tabSelected));
			}
		});

	}

	private boolean ValidateInputs(){
		return true;
	}

	/**
	 * Rebuilds the shared passenger list with one map per traveller: adults first, then children,
	 * then infants. Each map is numbered within its type and marked as not yet filled. Example: 2
	 * adults, 1 child and 1 infant give headers numbered 1 and 2 for adults, then 1 for the child
	 * and 1 for the infant, using the Constants type strings.
	 */
	private void setDefaultPassengerList(){
		AppController.flightPassengerDetailsList = new ArrayList<>();

		for (int i = 1; i <= totalPassenger; i++){
			HashMap<String, String> map = new HashMap<>();
			map.put(Constants.IsPaxSet, "false");
			map.put(Constants.PaxTitle, "Title");

			// i counts from 1, so i-adult and i-(adult+child) restart the numbering at 1 within
			// children and within infants.
			if ( i <= adult){
				map.put(Constants.PaxHeader, Constants.Adult +" " + i);
				map.put(Constants.PassengerType, Constants.Adult);
			}else if (i <= (adult + child)){
				map.put(Constants.PaxHeader, Constants.Child +" " + (i-adult));
				map.put(Constants.PassengerType, Constants.Child);
			}else if (i <= (adult+child+infant)){
				map.put(Constants.PaxHeader, Constants.Infant +" " + (i-(adult+child)));
				map.put(Constants.PassengerType, Constants.Infant);
			}

			AppController.flightPassengerDetailsList.add(map);
		}

	}

	/**
	 * Slides the view up by the top offset of the from-airport underline over one second and sets
	 * the new text only when the slide ends. The view returns to its place afterwards because
	 * fillAfter keeps its default of false.
	 */
	public  void setAnimationTop(final TextView view, final String tvString) {
		TranslateAnimation translate = new TranslateAnimation( 0, 0, 0, -llFromAirportUnderLine.getTop() );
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
	 * Mirror of setAnimationTop: slides down by the same offset, so the from and to texts appear
	 * to trade places.
	 */
	public  void setAnimationBottom(final TextView view, final String tvString) {
		TranslateAnimation translate = new TranslateAnimation( 0, 0, 0, llFromAirportUnderLine.getTop() );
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

	private void setTitleBar(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Builds the GET query. journeyDetails is a JSON string with Origin, Destination and
	 * TravelDate as MM/dd/yyyy, and the other keys hold the return date, booking type, class and
	 * counts as plain strings.
	 */
	public RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("Origin", tvFromAirportCode.getText()
					.toString());
			jsonObject.accumulate("Destination",
					tvToAirportCode.getText().toString());
			jsonObject.accumulate("TravelDate", Utils.formatDate(
					tvDepartureDate.getText().toString()+"-"+tvDepartureDateYear.getText().toString(),
					"MMMM dd-yyyy","MM/dd/yyyy") );

			json = jsonObject.toString();

		} catch (Exception ex) {

		}
		// A one-way search sends an empty return_date and bookingType 'O'; a round trip sends the
		// return date as MM/dd/yyyy and 'R'.
		params.put("return_date", cbRoundTrip.isChecked() ? Utils.formatDate(
				tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(),
				"MMMM dd-yyyy","MM/dd/yyyy") : "");

		Log.i("return_date", cbRoundTrip.isChecked() ? Utils.formatDate(
				tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(),
				"MMMM dd-yyyy","MM/dd/yyyy") : "");

		params.put("bookingType", cbRoundTrip.isChecked()?"R":"O");
		Log.i("bookingType", cbRoundTrip.isChecked()?"R":"O");

		params.put("journeyDetails", json);
		Log.i("journeyDetails", json);

		params.put("classType", spClass.getSelectedItem().toString());
		Log.i("classType", spClass.getSelectedItem().toString());

		// Counts are sent as the spinner texts, which are the numbers themselves, not positions.
		params.put("adultCount", spAdult.getSelectedItem().toString());
		Log.i("adultCount", spAdult.getSelectedItem().toString());

		params.put("childCount", spChild.getSelectedItem().toString());
		Log.i("childCount", spChild.getSelectedItem().toString());

		params.put("infantCount", spInfant.getSelectedItem().toString());
		Log.i("infantCount", spInfant.getSelectedItem().toString());

		return params;
	}

	/**
	 * Shared by all search legs: isLccCall marks the low-cost leg, so the JSON handler parses an
	 * LCCResponse and appends its flights instead of replacing the list.
	 */
	public void searchFlightCall(String url, final Boolean isLccCall) {
		Utils.isBookingCompleted = false;
		progressDialog = new ProgressDialog(FlightSearch.this);
		progressDialog.setMessage("Please Wait");
		// The non-cancelable dialog stays until a success or failure callback dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		AsyncHttpClient client;
		System.out.println(url);
		client = new AsyncHttpClient();
		// Timeout in milliseconds, so 30 seconds.
		client.setTimeout(30000);
		client.get(url, getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				progressDialog.dismiss();
				Log.i("response in flight tab ", response.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				progressDialog.dismiss();
				Utils.LOGE("tag", "respomse "+response.toString());
				Gson gson = new Gson();
				// isDomestic is read when the response arrives, not when the request was sent.
				if (isDomestic){
					AvailabilityResponse availabilityResponse = gson.fromJson(response.toString(), AvailabilityResponse.class);
					Log.i("response in flight tab ", availabilityResponse.getUserTrackId());
					AppController.UserTrackId = availabilityResponse.getUserTrackId();
					// ResponseStatus 1 means success; any other value shows FailureRemarks in a
					// snackbar and stores nothing.
					if (availabilityResponse.getResponseStatus() == 1){
						AppController.ongoingFlights = availabilityResponse.getAvailabilityOutput()
								.getAvailableFlights().getOngoingFlights();
						// Return flights are copied only for a round trip; for one way,
						// AppController.returnFlights keeps whatever it held before.
						if (cbRoundTrip.isChecked()){
							AppController.returnFlights = availabilityResponse.getAvailabilityOutput()
									.getAvailableFlights().getReturnFlights();
						}
						handler.sendEmptyMessage(flightAvailabilityResponseCode);
					}else{
						Utils.showSnackBar(btnSearchFlight, availabilityResponse.getFailureRemarks());
					}
				}else{
					if (isLccCall){
						LCCResponse lccResponse = gson.fromJson(response.toString(), LCCResponse.class);
						if (lccResponse.getResponseStatus() == 1){
							Log.i("response in flight tab ", lccResponse.getUserTrackId());
							AppController.UserTrackIdLCC = lccResponse.getUserTrackId();
							// Appends to the list stored by the full-service leg, so the low-cost
							// leg must run after it; only then is the result screen opened.
							addLccFlightResult(lccResponse.getFSCAvailabilityOutput().getAvailableFlights());
							handler.sendEmptyMessage(flightAvailabilityResponseCode);
						}else{
							Utils.showSnackBar(btnSearchFlight, lccResponse.getFailureRemarks());
						}
					}else {
						FSCResponse fscResponse = gson.fromJson(response.toString(), FSCResponse.class);
						if (fscResponse.getResponseStatus() == 1){
							Log.i("response in flight tab ", fscResponse.getUserTrackId());
							AppController.UserTrackId = fscResponse.getUserTrackId();
							// Replaces ongoingFlights with the full-service flights and asks the
							// handler to start the low-cost leg instead of opening results. If
							// this leg fails, the low-cost leg is never sent.
							AppController.ongoingFlights = fscResponse.getFSCAvailabilityOutput()
									.getAvailableFlights();
							handler.sendEmptyMessage(lccFlightSearchCode);
						}else{
							Utils.showSnackBar(btnSearchFlight, fscResponse.getFailureRemarks());
						}
					}
				}


			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				progressDialog.dismiss();
				Log.i("response in flight tab ", responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				progressDialog.dismiss();
				// A failure with a JSON body shows that body in a long toast.
				Toast.makeText(getApplicationContext(), "error "+errorResponse, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "error "+responseString, Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Marks each flight as low-cost and appends it, in order, after the full-service flights
	 * already in AppController.ongoingFlights; an empty list changes nothing.
	 */
	private void addLccFlightResult(List<OngoingFlight> availableFlights){
		for (int i = 0; i< availableFlights.size(); i++){
			OngoingFlight ongoingFlight = availableFlights.get(i);
			ongoingFlight.setIsLCCFlight(true);
			AppController.ongoingFlights.add(ongoingFlight);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setApiClient(){
		apiService = ApiClient.getClient().create(ApiInterface.class);
	}

	/**
	 * Starts the domestic and international airport downloads in parallel under one dialog. Each
	 * successful body is written by its own InsertAirportTask into a separate table; a null body
	 * or another result is logged and closes the dialog.
	 */
	private void getAirportCall() {
		progressDialog = new ProgressDialog(FlightSearch.this);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.show();
		Call<GetAirportListResponse> responseCall = apiService.getDomesticAirportList();
		responseCall.enqueue(new Callback<GetAirportListResponse>() {
			@Override
			public void onResponse(Call<GetAirportListResponse> call,
								   Response<GetAirportListResponse> response) {
				if (response.body() == null) {
					onFailure(call, new Throwable("HTTP " + response.code()));
					return;
				}

				Log.e("tag", "result dpmestic " +response.body().getMessage());
				// A result of '1' means success. Domestic airports go to the 'airports' table, the
				// one initDate checks.
				if (response.body().getResult().equalsIgnoreCase("1")) {
					new InsertAirportTask(response.body().getAirportList(),
							"airports").execute();
				} else {
					onFailure(call, new Throwable(response.body().getMessage()));
				}
			}

			@Override
			public void onFailure(Call<GetAirportListResponse> call,
								  Throwable t) {
				// Log error here since request failed
				Log.e("tag", "result " + t.getMessage());
				// Either call's failure closes the shared dialog, even while the other call is
				// still running.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});

		Call<GetAirportListResponse> internationalCall = apiService.getInternationalAirportList();
		internationalCall.enqueue(new Callback<GetAirportListResponse>() {
			@Override
			public void onResponse(Call<GetAirportListResponse> call,
								   Response<GetAirportListResponse> response) {
				if (response.body() == null) {
					onFailure(call, new Throwable("HTTP " + response.code()));
					return;
				}

				// A result of "1" means success. Otherwise nothing is inserted and the dialog is
				// closed as on a failure.
				if (response.body().getResult().equalsIgnoreCase("1")) {
					new InsertAirportTask(response.body().getAirportList(),
							"airportsInterNational").execute();
				} else {
					onFailure(call, new Throwable(response.body().getMessage()));
				}
			}

			@Override
			public void onFailure(Call<GetAirportListResponse> call,
								  Throwable t) {
				// Log error here since request failed
				Log.e("tag", "result " + t.getMessage());
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});
	}

	/**
	 * Downloads airline details. A non-null body is stored by InsertAirlineTask, which closes the
	 * dialog; a failure only logs and closes it.
	 */
	private void getAirlineDetailsCall(){
		progressDialog = new ProgressDialog(FlightSearch.this);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.show();
		Call<FlightImageResponse> responseCall = apiService.getAirlineDetails();
		responseCall.enqueue(new Callback<FlightImageResponse>() {
			@Override
			public void onResponse(Call<FlightImageResponse> call,
								   Response<FlightImageResponse> response) {
				if (response.body() == null) {
					onFailure(call, new Throwable("HTTP " + response.code()));
					return;
				}
				new InsertAirlineTask(response.body().getFlightDetails()).execute();
			}

			@Override
			public void onFailure(Call<FlightImageResponse> call,
								  Throwable t) {
				// Log error here since request failed
				Log.e("tag", "result " + t.getMessage());
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies city, code and country from the airport list into the row that matches the
		// request code; a cancelled pick leaves the old station in place.
		switch (requestCode){
			case FROM_AIRPORT_CODE:
				if (resultCode == RESULT_OK){
					String airportCityName = data.getStringExtra(Constants.AirportCityName),
						   airportCode = data.getStringExtra(Constants.AirportCode),
							airportName = data.getStringExtra(Constants.AirportName);
					tvFromAirportCode.setText(airportCode);
					tvFromCity.setText(airportCityName);
					tvFromAirportName.setText(airportName);
				}
				break;
			case TO_AIRPORT_CODE:
				if (resultCode == RESULT_OK){
					String airportCityName = data.getStringExtra(Constants.AirportCityName),
							airportCode = data.getStringExtra(Constants.AirportCode),
							airportName = data.getStringExtra(Constants.AirportName);
					tvToAirportCode.setText(airportCode);
					tvToCity.setText(airportCityName);
					tvToAirportName.setText(airportName);
				}
				break;

			default:
					break;

		}

	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// Departure picks write 'Month dd' and the year separately, then pull the return date up
		// to the departure date when checkDateBeforeOrEquals holds for it. Return picks change
		// only the return date. Utils.onDateSet gives dd/MM/yyyy, which is reformatted to MMMM dd.
		if (isDepartureDate){
			tvDepartureDate.setText(
					Utils.formatDate(Utils.onDateSet(year, monthOfYear, dayOfMonth), "dd/MM/yyyy", "MMMM dd") );

			tvDepartureDateYear.setText(""+year);
			if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvReturnDate.getText().toString()+"-"+tvReturnDateYear.getText().toString(),
					"MMMM dd-yyyy", "dd/MM/yyyy"),
					Utils.formatDate(tvDepartureDate.getText().toString()+"-"+tvDepartureDateYear.getText().toString(),
									"MMMM dd-yyyy", "dd/MM/yyyy") )){
				tvReturnDate.setText(tvDepartureDate.getText().toString());
				tvReturnDateYear.setText(tvDepartureDateYear.getText().toString());
			}
		}else{
			tvReturnDate.setText(Utils.formatDate(Utils.onDateSet(year, monthOfYear, dayOfMonth), "dd/MM/yyyy", "MMMM dd") );

			tvReturnDateYear.setText(""+year);
		}
	}

	/**
	 * Writes a downloaded airport list into the given table off the main thread. The dialog is
	 * shown again if an earlier callback closed it, and afterwards the airline download starts
	 * when the airline table is still empty.
	 */
	public class InsertAirportTask extends AsyncTask<Void, Void, Void>{

		List<Airports> airportList;
		String tableName;

		public InsertAirportTask(List<Airports> airportList, String tableName) {
			this.airportList = airportList;
			this.tableName = tableName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			databaseHandler.insertAirports(airportList, tableName);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// Checked after each airport insert, so on first use the airline download follows the
			// airport download.
			if (databaseHandler.getAllAirline().size() < 1){
				getAirlineDetailsCall();
			}
		}
	}

	/**
	 * Writes airline details in the background and closes the shared dialog when done.
	 */
	public class InsertAirlineTask extends AsyncTask<Void, Void, Void>{

		List<FlightDetail> flightDetails;

		public InsertAirlineTask(List<FlightDetail> flightDetails) {
			this.flightDetails = flightDetails;
		}

		@Override
		protected Void doInBackground(Void... params) {
			databaseHandler.insertAirline(flightDetails);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

}
