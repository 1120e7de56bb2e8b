/*
 * Edits one passenger entry, a string map in the shared AppController.flightPassengerDetailsList
 * chosen by the "position" intent extra. onCreate finds the views, sets the title bar, then
 * setValue reads the entry: its passenger type picks the age range and the title array, and an
 * entry saved before refills the form. On Add the name checks always run, and the passport checks
 * run only when FlightSearch reports a non-domestic trip; if they pass, addPassenger writes the
 * form back into the same map and the screen closes. Both date fields share one date-picker
 * callback, and isBirthDate decides which field gets the picked date.
 */
package com.bravolin.Yoport.flight.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SetPassengerDetails extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

	/**
	 * Index of the entry being edited; setValue sets it from the intent and addPassenger writes to
	 * the entry at this index.
	 */
	static int position;
	String passengerType = "";
    String[] passengerTitleList;

    String[] countryList;
    EditText etFirstName, etLastName, etMiddleName, etPassportNumber,etFrequentFlyerNumber;
	TextView tvBirthDate, tvPassportExpiryDate, tvPassengerCountIndicator;
	Spinner spPassengerTitle,spAge,spGender;
	AutoCompleteTextView atvIssuingCountry,atvNationality;
	LinearLayout llBirthDate,llPassport,llNationality;
	Button  btnButtonAdd,btnDismiss;

    String passengerTitle = "",selectedPassengerTitle,selectedIssuingCountry,selectedNationality;


    /**
     * Set by each date field's click handler just before its picker opens, so onDateSet knows
     * where to put the date.
     */
    public Boolean isBirthDate = true;

    Handler handler = new Handler();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_single_passenger);
		setWidgetReference();
		setTitleBar();
		// Must follow setWidgetReference, because it writes into the views found there.
		setValue();


        // passengerTitleList is assigned in setValue, so this line has to stay after that call.
        setSpinnerAdapter(spPassengerTitle, passengerTitleList);
        // A saved passenger's title is selected again; the unsaved "Title" keeps the first entry.
        spPassengerTitle.setSelection(Math.max(0, Arrays.asList(passengerTitleList).indexOf(AppController.flightPassengerDetailsList.get(position).get(Constants.PaxTitle))));
		// selectedPassengerTitle, which addPassenger stores, is set only by the title listener
		// attached here.
		bindWidgetEventHandler();

	}

    /**
     * Returns min to max inclusive as strings; getAgeLimit(3, 18) gives 16 entries, "3" through
     * "18", and min greater than max gives an empty list.
     */
    public List<String> getAgeLimit(int min, int max) {
        List<String> list = new ArrayList<>();
        for (int i = min; i<=max; i++)
            list.add("" + i);
        return list;
    }
    private void setTitleBar()
    {
        getSupportActionBar().setTitle(MassageConstants.ADD_PASSENGER);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setValue() {

        if (getIntent() != null) {

            // Defaults to 0 when the extra is absent, so the first entry is edited.
            position = getIntent().getIntExtra("position",0);
            tvPassengerCountIndicator.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PaxHeader));

            passengerType = AppController.flightPassengerDetailsList.get(position).get(Constants.PassengerType);

            // Adult gives ages 18 to 99 (82 entries) with adult titles, Child gives 3 to 18 with
            // child titles, and any other type gives 0 to 3 with child titles and shows the birth
            // date row.
            if (passengerType.equalsIgnoreCase(Constants.Adult)) {
                // The second getAgeLimit call only sizes the array, so toArray fills it in place.
                setSpinnerAdapter(spAge, getAgeLimit(18, 99).toArray(new String[getAgeLimit(18, 99).size()]));
                passengerTitleList = getResources().getStringArray(R.array.Adult_Title);
            } else if (passengerType.equalsIgnoreCase(Constants.Child)) {
               setSpinnerAdapter(spAge, getAgeLimit(3, 18).toArray(new String[getAgeLimit(3, 18).size()]));
                passengerTitleList = getResources().getStringArray(R.array.Child_Title);
            } else {
                setSpinnerAdapter(spAge, getAgeLimit(0,3).toArray(new String[getAgeLimit(0,3).size()]));
                passengerTitleList = getResources().getStringArray(R.array.Child_Title);
                // Only this branch changes the birth date row; for the other types it keeps
                // whatever visibility the layout gives it.
                llBirthDate.setVisibility(View.VISIBLE);
            }

            // Set to "true" by addPassenger, so reopening a saved passenger refills the text
            // fields and the gender and age spinners.
            if(AppController.flightPassengerDetailsList.get(position).get(Constants.IsPaxSet).equalsIgnoreCase("true"))
            {
                etFirstName.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.FirstName));
                etMiddleName.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.MiddleName));
                etLastName.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.LastName));
                tvBirthDate.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.BirthDate));
                etPassportNumber.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportNumber));
                tvPassportExpiryDate.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportExpDate));

                atvNationality.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.Nationality));
                atvIssuingCountry.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportIssuingCountry));
                // The stored gender is found by its index in Gender_Array, and addPassenger saves
                // this spinner's selected item text.
                spGender.setSelection(Arrays.asList(getResources().getStringArray(R.array.Gender_Array)).indexOf(AppController.flightPassengerDetailsList.get(position).get(Constants.Gender)));
                // Looks the stored age up in the age adapter built above for this type, so this
                // must follow that setSpinnerAdapter call; an age outside the current range is not
                // found.
                spAge.setSelection(((ArrayAdapter<String>) spAge.getAdapter()).getPosition(AppController.flightPassengerDetailsList.get(position).get(Constants.Age)));

            }

        }
    }



    private void setSpinnerAdapter(Spinner spinner, String[] list) {

        // Used for the age and title spinners: spinner_item draws the closed spinner and
        // spinner_item_dropdown the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(adapter);


    }


    private void bindWidgetEventHandler() {

        spPassengerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos indexes passengerTitleList directly because the adapter was built from that
                // same array.
                selectedPassengerTitle = passengerTitleList[pos];
                Utils.LOGE("Tag","Select Title" +selectedPassengerTitle + " position " + pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        tvBirthDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isBirthDate = true;
                // An empty field starts the picker at today's date.
                if(tvBirthDate.getText().toString().equalsIgnoreCase(""))
                    tvBirthDate.setText(Utils.getCurrentDate());

                // The text is parsed with the dd/MM/yyyy pattern, so anything placed in this field
                // must follow it.
                Calendar oldTime = Utils.getCalenderInstance(tvBirthDate.getText().toString(), "dd/MM/yyyy");
                DatePickerDialog dpd = DatePickerDialog.newInstance(SetPassengerDetails.this, oldTime.get(Calendar.YEAR), oldTime.get(Calendar.MONTH), oldTime.get(Calendar.DAY_OF_MONTH));
                // The birth date can be picked only between the date Utils.changeYear(-3, today)
                // gives and today.
                dpd.setMaxDate(Calendar.getInstance());
                dpd.setMinDate(Utils.getCalenderInstance(Utils.changeYear(-3, Utils.getCurrentDate()), "dd/MM/yyyy"));
                dpd.show(getFragmentManager(), "Select Date");

            }
        });

        tvPassportExpiryDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isBirthDate = false;

                if(tvPassportExpiryDate.getText().toString().equalsIgnoreCase(""))
                    tvPassportExpiryDate.setText(Utils.getCurrentDate());

                Calendar oldTime = Utils.getCalenderInstance(tvPassportExpiryDate.getText().toString(), "dd/MM/yyyy");

                DatePickerDialog dpd = DatePickerDialog.newInstance(SetPassengerDetails.this, oldTime.get(Calendar.YEAR), oldTime.get(Calendar.MONTH), oldTime.get(Calendar.DAY_OF_MONTH));
                // Expiry only has a lower bound of today; no latest date is set.
                dpd.setMinDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "Select Date");


            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without writing anything, so the entry keeps its earlier values.
                finish();
            }
        });

        btnButtonAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               // verifyData runs first; a domestic trip skips the passport check. For an
               // international trip with both names filled but no passport number,
               // verifyPassportDetails flags that field and returns false, so nothing is saved and
               // the screen stays open.
               if(verifyData() && (FlightSearch.getInstance().isDomestic || verifyPassportDetails())) {
                   addPassenger();
                   finish();
               }
            }
        });

    }

    /**
     * Checks the fields in order and flags only the first empty one; returns true only when
     * passport number, nationality and issuing country are all filled.
     */
    public Boolean verifyPassportDetails()
    {

        if (etPassportNumber.getText().toString().equalsIgnoreCase(""))
            etPassportNumber.setError(MassageConstants.ERR_Invalid_Passport_Number);

        else if(atvNationality.getText().toString().equalsIgnoreCase(""))
            atvNationality.setError(MassageConstants.ERR_Invalid_Nationality);

        else if(atvIssuingCountry.getText().toString().equalsIgnoreCase(""))
            atvIssuingCountry.setError(MassageConstants.ERR_Invalid_Issuing_Country);

        else
            return true;

        return false;

    }

    public Boolean isValidCountry(String country)
    {
        // Exact, case-sensitive match against each countryList entry in turn; the first equal
        // entry returns true.
        for(int i= 0; i< countryList.length; i++)
        {
            if(countryList[i].equals(country))
                return true;

        }
        return false;
    }

    private void addPassenger()
    {
        Utils.LOGE("Tag","Add Title" +selectedPassengerTitle);
        // The map in the shared list is changed in place, so the new values are stored as soon as
        // these puts run.
        AppController.flightPassengerDetailsList.get(position).put(Constants.IsPaxSet, "true");

        // Comes from the title spinner listener, not read from the spinner here.
        AppController.flightPassengerDetailsList.get(position).put(Constants.PaxTitle, selectedPassengerTitle);
        AppController.flightPassengerDetailsList.get(position).put(Constants.FirstName, etFirstName.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.MiddleName, etMiddleName.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.LastName, etLastName.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.Gender, spGender.getSelectedItem().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.Age, spAge.getSelectedItem().toString());


        // Birth date and passport fields are stored even when their rows are hidden, holding
        // whatever text they have, possibly empty.
        AppController.flightPassengerDetailsList.get(position).put(Constants.BirthDate,tvBirthDate.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.PassportNumber,etPassportNumber.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.PassportExpDate,tvPassportExpiryDate.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.Nationality,atvNationality.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.PassportIssuingCountry,atvIssuingCountry.getText().toString());

    }

	
	private Boolean verifyData() {

		// Only the first empty field gets an error; the middle name is optional.
		if(etFirstName.getText().toString().equalsIgnoreCase(""))
			etFirstName.setError(MassageConstants.ERR_Invalid_FirstName);

        else if(etLastName.getText().toString().equalsIgnoreCase(""))
            etLastName.setError(MassageConstants.ERR_Invalid_LastName);
		else 
			return true;
		
		return false;
		
	}
	
	private void setWidgetReference() {
		
		etFirstName = (EditText) findViewById(R.id.etAddSinglePassengerFirstName);
		etMiddleName = (EditText) findViewById(R.id.etAddSinglePassengerMiddleName);
		etLastName = (EditText) findViewById(R.id.etAddSinglePassengerLastName);
        etPassportNumber = (EditText) findViewById(R.id.etAddSinglePassengerPassportNumber);
        tvBirthDate = (TextView) findViewById(R.id.etAddSinglePassengerBirthDate);
        etFrequentFlyerNumber = (EditText) findViewById(R.id.etAddSinglePassengerFrequentFlyerNumber);
        tvPassportExpiryDate = (TextView) findViewById(R.id.tvAddSingelPassengerPassportExpiryDate);
        tvPassengerCountIndicator = (TextView) findViewById(R.id.tvAddPassengerCountIndicator);
        spPassengerTitle = (Spinner) findViewById(R.id.spAddSinglePassengerTitle);
        spGender = (Spinner) findViewById(R.id.spAddSinglePassengerPassengerGender);
        spAge = (Spinner) findViewById(R.id.spAddSinglePassengerPassengerAge);
        llBirthDate = (LinearLayout) findViewById(R.id.llAddSinglePassengerBirthdate);
        llPassport = (LinearLayout) findViewById(R.id.llAddsinglePassengerPassPort);

        btnButtonAdd = (Button) findViewById(R.id.btnAddSinglePassenger);
        btnDismiss = (Button) findViewById(R.id.btnAddSinglePassengerDismissDialog);

        llNationality = (LinearLayout) findViewById(R.id.llAddSinglePassengerNationality);
        atvNationality = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerNationality);
        atvIssuingCountry = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerIssuingCountry);

        Utils.LOGE("TYag","Is Domestin " + FlightSearch.getInstance().checkIsDomesticTrip());

        // The same isDomestic flag also skips verifyPassportDetails in the Add handler, so the
        // hidden section is never checked.
        if(FlightSearch.getInstance().isDomestic)
            llPassport.setVisibility(View.GONE);

        else
            llPassport.setVisibility(View.VISIBLE);


	}


    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

        // Utils.onDateSet turns the picked year, month and day into the field's text.
        if (isBirthDate)
            tvBirthDate.setText(Utils.onDateSet(year, month, day));

        else
            tvPassportExpiryDate.setText(Utils.onDateSet(year, month, day));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag=false;
        int id = item.getItemId();
        // The up arrow closes the screen the same way Dismiss does, without saving.
        if (id == android.R.id.home)
        {
            finish();
            flag= true;
        }else{
            flag= super.onOptionsItemSelected(item);
        }
        return flag;
    }



}
