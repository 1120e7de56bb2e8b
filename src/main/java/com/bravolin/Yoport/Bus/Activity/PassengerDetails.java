/*
 * Collects contact details and per-seat passenger details for the seats chosen on the seat map,
 * then books them through two chained asynchronous server calls. onCreate sets things up in order:
 * the intent gives the boarding point index, view lookups fill parallel per-seat arrays, and
 * co-passenger blocks are shown to match the seat count. Pressing the payment button validates
 * input and sends a user with an empty user id to login; otherwise it posts a JSON seat-block
 * request, and the key that comes back feeds the seat booking call. Confirming the success alert
 * sets a shared booking-completed flag and closes the screen, and onResume closes it whenever that
 * flag is already set.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.Bus.model.BlockTicketResponse;
import com.bravolin.Yoport.Bus.model.SeatBookingResponse;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The seat count comes from the SeatMap singleton's selectedSeatList, read live each time rather
 * than cached, so it must not change while this screen is open.
 */
public class PassengerDetails extends AppCompatActivity {

    LinearLayout llCoPassengerOne,llCoPassengerTwo,llCoPassengerThree,llBalance;
    EditText etEmail,etMobileNumber,etCoPassengerOneAge,etCoPassengerTwoAge,etCoPassengerThreeAge,etPrimaryPassengerAge,etTransactionPassword;
    EditText etPrimaryPassengerName,etCoPassengerOneName,etCoPassengerTwoName,etCoPassengerThreeName;
    /**
     * These arrays are sized when the activity object is built, before onCreate, so the seat list
     * must already be filled when the screen launches. Index i in every per-seat array matches
     * entry i of selectedSeatList.
     */
    EditText[] etPassengerFirstName = new EditText[SeatMap.getInstance().selectedSeatList.size()],etPassengerLastName = new EditText[SeatMap.getInstance().selectedSeatList.size()];
    EditText[] etAge = new EditText[SeatMap.getInstance().selectedSeatList.size()];
    RadioButton rbPrimaryPassengerMale,rbCoPassengerOneMale,rbCoPassengerTwoMale,rbCoPassengerThreeMale;
    RadioButton[] rbMale = new RadioButton[SeatMap.getInstance().selectedSeatList.size()];
    TextView tvPrimaryPassengerSeatNumber,tvCoPassengerOneSeatNumber,tvCoPassengerTwoSeatNumber,tvCoPassengerThreeSeatNumber,tvBalance;
    CheckBox cbTermsAndCondition;
    Button btnMakePayment;
    String PNRNumber,trackNumber,referenceNumber,routeId;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    /**
     * Index into the selected bus's boarding point list, not a boarding point id; it stays 0 when
     * no intent is present.
     */
    int boardingPointId = 0;
    /**
     * alertOkCode is the message code passed to the success alert and matched by the handler
     * below.
     */
    int bookTicketResponseCode =0 , alertOkCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_passenger_details);
        // setWidgetReferences must run before the visibility setup and the click binding, because
        // both read the views it looks up.
        setTitleBar();
        getIntentData();
        setWidgetReferences();
        setPassengerDetailsAndVisibility();
        bindWidgetEventHandler();
    }

    private void bindWidgetEventHandler() {
        btnMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is checked before the login test, so the login screen only opens for an
                // otherwise valid form. On that path the booking is not started on this press.
                if (validateInputs()){
                    if(AppController.userId.isEmpty()){
                        startActivity(new Intent(PassengerDetails.this, LoginActivity.class));
                    }else
                        blockTicketCall();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared, and the handler sets it after a confirmed booking.
        // finish() does not return early, so setBalance still runs before the screen closes.
        if (Utils.isBookingCompleted)
            finish();
        Utils.LOGE("tag", "here " + AppController.balance);
        setBalance();
    }

    private void setBalance() {
        // An empty balance string shows 0 but leaves llBalance's visibility as the layout set it;
        // only a non-empty balance forces it visible.
        if (!AppController.balance.isEmpty()) {
            llBalance.setVisibility(View.VISIBLE);
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " "+AppController.balance);
        }else
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
    }

    /**
     * Stops at the first failing check and marks only that field. The order is email, mobile,
     * terms box, then per seat: first name, last name, age. With an invalid email and the terms
     * box unchecked, only the email error appears. With two seats where only seat 1's last name is
     * empty, it returns false at etPassengerLastName[1]. Age is only checked for being non-empty.
     */
    private boolean validateInputs() {

        if(!Utils.isValidEmail(etEmail.getText().toString())){
            etEmail.setError("Invalid Entry");
            return false;
        }
        else if(!Utils.isValidPhoneNumber(etMobileNumber.getText().toString())){
            etMobileNumber.setError("Invalid Entry");
            return false;
        }
        if(cbTermsAndCondition.isChecked()){
            for (int i=0; i<SeatMap.getInstance().selectedSeatList.size();i++){
                if (etPassengerFirstName[i].getText().toString().isEmpty()){
                    etPassengerFirstName[i].setError("Invalid Entry");
                    return false;
                }else if (etPassengerLastName[i].getText().toString().isEmpty()){
                    etPassengerLastName[i].setError("Invalid Entry");
                    return false;
                }else if (etAge[i].getText().toString().isEmpty()){
                    etAge[i].setError("Invalid Entry");
                    return false;
                }
            }
            return true;
        }else
            Utils.showSnackBar(cbTermsAndCondition ,"Please Accept Terms And Conditions");
        return false;
    }

    private void setPassengerDetailsAndVisibility() {
        // One seat shows only the primary block. Sizes 2 to 4 reveal one co-passenger block per
        // extra seat. For example, 3 seats show blocks One and Two, labelled with the ids of list
        // entries 1 and 2.
        if (SeatMap.getInstance().selectedSeatList!=null && SeatMap.getInstance().selectedSeatList.size() > 0) {
            tvPrimaryPassengerSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(0).getId());
            if (SeatMap.getInstance().selectedSeatList.size() == 2) {
                llCoPassengerOne.setVisibility(View.VISIBLE);
                tvCoPassengerOneSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(1).getId());
            } else if (SeatMap.getInstance().selectedSeatList.size() == 3) {
                llCoPassengerOne.setVisibility(View.VISIBLE);
                llCoPassengerTwo.setVisibility(View.VISIBLE);
                tvCoPassengerOneSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(1).getId());
                tvCoPassengerTwoSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(2).getId());
            } else if (SeatMap.getInstance().selectedSeatList.size() == 4) {
                llCoPassengerOne.setVisibility(View.VISIBLE);
                llCoPassengerTwo.setVisibility(View.VISIBLE);
                llCoPassengerThree.setVisibility(View.VISIBLE);
                tvCoPassengerOneSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(1).getId());
                tvCoPassengerTwoSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(2).getId());
                tvCoPassengerThreeSeatNumber.setText("Seat " + SeatMap.getInstance().selectedSeatList.get(3).getId());
            }
        }
    }

    private void setWidgetReferences() {
        llCoPassengerOne = (LinearLayout) findViewById(R.id.llPassengerDetailsCoPassengerOne);
        llCoPassengerTwo = (LinearLayout) findViewById(R.id.llPassengerDetailsCoPassengerTwo);
        llCoPassengerThree = (LinearLayout) findViewById(R.id.llPassengerDetailsCoPassengerThree);

        etEmail = (EditText) findViewById(R.id.etPassengerDetailsEmail);
        etMobileNumber = (EditText) findViewById(R.id.etPassengerDetailsMobileNumber);

        tvPrimaryPassengerSeatNumber = (TextView) findViewById(R.id.tvPassengerDetailsPrimaryPassengerSeatNumber);
        etPrimaryPassengerAge = (EditText) findViewById(R.id.etPassengerDetailsPrimaryPassengerAge);
        rbPrimaryPassengerMale = (RadioButton) findViewById(R.id.rbPassengerDetailsPrimaryPassengerMale);

        tvCoPassengerOneSeatNumber = (TextView) findViewById(R.id.tvPassengerDetailsCoPassengerOneSeatNumber);
        etCoPassengerOneAge = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerOneAge);
        rbCoPassengerOneMale = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerOneMale);

        tvCoPassengerTwoSeatNumber = (TextView) findViewById(R.id.tvPassengerDetailsCoPassengerTwoSeatNumber);
        etCoPassengerTwoAge = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerTwoAge);
        rbCoPassengerTwoMale = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerTwoMale);

        tvCoPassengerThreeSeatNumber = (TextView) findViewById(R.id.tvPassengerDetailsCoPassengerThreeSeatNumber);
        etCoPassengerThreeAge = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerThreeAge);
        rbCoPassengerThreeMale = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerThreeMale);
        cbTermsAndCondition = (CheckBox) findViewById(R.id.cbPassengerDetailsTermsAndConditions);
        btnMakePayment = (Button) findViewById(R.id.btnPassengerDetailsMakePayment);
        llBalance = (LinearLayout) findViewById(R.id.llBalance);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        // Seat index 0 maps to the primary block, and 1 to 3 map to co-passenger blocks one to
        // three. The switch fills only those four indices. etAge and rbMale entries point to the
        // same view objects as the single named age and gender fields.
        for(int i=0;i<SeatMap.getInstance().selectedSeatList.size();i++){
            switch (i){
                case 0:
                    etPassengerFirstName[i] = (EditText) findViewById(R.id.etPassengerDetailsPrimaryPassengerFirstName);
                    etPassengerLastName[i] = (EditText) findViewById(R.id.etPassengerDetailsPrimaryPassengerLastName);

                    etAge[i] = (EditText) findViewById(R.id.etPassengerDetailsPrimaryPassengerAge);
                    rbMale[i] = (RadioButton) findViewById(R.id.rbPassengerDetailsPrimaryPassengerMale);
                    break;
                case 1:
                    etPassengerFirstName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerOneFirstName);
                    etPassengerLastName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerOneLastName);

                    etAge[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerOneAge);
                    rbMale[i] = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerOneMale);
                    break;
                case 2:
                    etPassengerFirstName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerTwoFirstName);
                    etPassengerLastName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerTwoLastName);
                    etAge[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerTwoAge);
                    rbMale[i] = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerTwoMale);
                    break;
                case 3:
                    etPassengerFirstName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerThreeFirstName);
                    etPassengerLastName[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerThreeLastName);
                    etAge[i] = (EditText) findViewById(R.id.etPassengerDetailsCoPassengerThreeAge);
                    rbMale[i] = (RadioButton) findViewById(R.id.rbPassengerDetailsCoPassengerThreeMale);
                    break;
            }
        }
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Passenger Details");
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getIntentData() {
        if (getIntent()!=null){
            // Bundle.getInt returns 0 when the BP_ID key is absent, which selects the first
            // boarding point.
            boardingPointId = getIntent().getExtras().getInt(Constants.BP_ID);
        }
    }


    /**
     * First step of booking: blocks the seats with the JSON from getRequest. The non-cancelable
     * dialog keeps the user from pressing the button again while the call runs.
     */
    public void blockTicketCall() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<BlockTicketResponse> responseCall = apiService.blockTicket(getRequest());
        responseCall.enqueue(new retrofit2.Callback<BlockTicketResponse>() {
            @Override
            public void onResponse(Call<BlockTicketResponse> call, Response<BlockTicketResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses. Such a response is sent to
                // onFailure with the HTTP code as its message, so both error paths end in the same
                // place.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server reports its own success flag inside the body, apart from the HTTP
                // status. Only a successful block passes its key on to seatBookingCall; otherwise
                // the server's message is shown.
                if (response.body().getApiStatus().getSuccess())
                    seatBookingCall(response.body().getBlockTicketKey());
                else
                    Utils.showSnackBar(btnMakePayment, response.body().getApiStatus().getMessage());

            }

            @Override
            public void onFailure(Call<BlockTicketResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                // The isShowing guard is needed because the null-body path in onResponse has
                // already dismissed the dialog before it calls onFailure.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }



    /**
     * Second step of booking: confirms the seats held by the block key. It sends the stored
     * AppController mobile and email, not the values typed on this form. It replaces the
     * progressDialog field with a new dialog.
     */
    public void seatBookingCall(String blockTicketId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SeatBookingResponse> responseCall = apiService.seatBooking(AppController.mobile,AppController.email,blockTicketId);
        responseCall.enqueue(new retrofit2.Callback<SeatBookingResponse>() {
            @Override
            public void onResponse(Call<SeatBookingResponse> call, Response<SeatBookingResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // On success the alert shows the operator PNR and, when confirmed, posts
                // alertOkCode to the handler, which closes the screen. A failure leaves the user
                // on the form with the server message.
                if (response.body().getApiStatus().getSuccess())
                    Utils.showAlertWithHandler(PassengerDetails.this,"Bus Book","OK", "" ,
                            "Booking Success \n Your PNR : "+response.body().getOpPNR(),false
                            , handler,alertOkCode);
                else
                    Utils.showSnackBar(btnMakePayment, response.body().getApiStatus().getMessage());

            }

            @Override
            public void onFailure(Call<SeatBookingResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }


    // Closes the screen once the booking success alert is confirmed
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built with no arguments uses the looper of the thread that creates it,
            // here the activity's main thread. Only the OK code from the booking alert sets the
            // completion flag and finishes the screen.
            if (msg.what == alertOkCode){
                Utils.isBookingCompleted = true;
                finish();
            }
        }
    };
    /**
     * Builds the block request. Route and date come from the BusSearch singleton's displayed text,
     * and the schedule and inventory come from AppController.selectedBusDetails. Top-level
     * customer name fields use seat 0's inputs, and top-level contact fields use the stored
     * AppController values.
     */
    private String getRequest() {
        JsonObject bookingRequest = new JsonObject();
        bookingRequest.addProperty("sourceCity",BusSearch.getInstance().tvFromStation.getText().toString());
        bookingRequest.addProperty("destinationCity",BusSearch.getInstance().tvToStation.getText().toString());
        // The date of journey is the shown "MMMM dd" text and year reformatted to yyyy-MM-dd.
        bookingRequest.addProperty("doj",Utils.formatDate(BusSearch.getInstance().tvDepartureDate.getText().toString()
                +"-"+BusSearch.getInstance().tvDepartureDateYear.getText().toString(),
                "MMMM dd-yyyy","yyyy-MM-dd"));
        bookingRequest.addProperty("routeScheduleId",AppController.selectedBusDetails.getRouteScheduleId());
        bookingRequest.addProperty("customerName",etPassengerFirstName[0].getText().toString());
        bookingRequest.addProperty("customerLastName", etPassengerLastName[0].getText().toString());
        bookingRequest.addProperty("customerEmail", AppController.email);
        bookingRequest.addProperty("customerPhone", AppController.mobile);
        bookingRequest.addProperty("emergencyPhNumber", AppController.mobile);
        bookingRequest.addProperty("customerAddress", "kphp");
        bookingRequest.addProperty("inventoryType",AppController.selectedBusDetails.getInventoryType());
        JsonObject boardingPoint = new JsonObject();
        // boardingPointId is used as a list position and must fall within the selected bus's
        // boarding point list.
        boardingPoint.addProperty("id",AppController.selectedBusDetails.getBoardingPoints().get(boardingPointId).getId());
        boardingPoint.addProperty("location",AppController.selectedBusDetails.getBoardingPoints().get(boardingPointId).getLocation());
        boardingPoint.addProperty("time",AppController.selectedBusDetails.getBoardingPoints().get(boardingPointId).getTime());
        bookingRequest.add("boardingPoint",boardingPoint);
        JsonArray blockSeatPaxDetails = new JsonArray();
        // Gson keeps a reference to the array, so seats added in the loop below still appear when
        // the object is serialized at the end.
        bookingRequest.add("blockSeatPaxDetails",blockSeatPaxDetails);
        // Adds one entry per selected seat, in seat-list order. Each entry pairs seat i's fare and
        // type fields with form inputs i, plus the typed mobile and email shared by all entries.
        for(int i=0 ; i< SeatMap.getInstance().selectedSeatList.size() ; i++){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("age",etAge[i].getText().toString());
            jsonObject.addProperty("name",etPassengerFirstName[i].getText().toString());
            jsonObject.addProperty("seatNbr",SeatMap.getInstance().selectedSeatList.get(i).getId());
            // Sex and title both come from the male radio button: unchecked gives F and Ms,
            // checked gives M and Mr.
            jsonObject.addProperty("sex",rbMale[i].isChecked()?"M":"F");
            jsonObject.addProperty("fare",SeatMap.getInstance().selectedSeatList.get(i).getFare());
            jsonObject.addProperty("totalFareWithTaxes",SeatMap.getInstance().selectedSeatList.get(i).getTotalFareWithTaxes());
            jsonObject.addProperty("ladiesSeat",SeatMap.getInstance().selectedSeatList.get(i).getLadiesSeat());
            jsonObject.addProperty("lastName", etPassengerLastName[i].getText().toString());
            jsonObject.addProperty("mobile", etMobileNumber.getText().toString());
            jsonObject.addProperty("title", rbMale[i].isChecked()?"Mr":"Ms");
            jsonObject.addProperty("email",etEmail.getText().toString());
            jsonObject.addProperty("idType", "PAN");
            jsonObject.addProperty("idNumber", "AWk123232");
            jsonObject.addProperty("nameOnId", "test");
            jsonObject.addProperty("primary", "true");
            jsonObject.addProperty("ac",SeatMap.getInstance().selectedSeatList.get(i).getAc());
            jsonObject.addProperty("sleeper",SeatMap.getInstance().selectedSeatList.get(i).getSleeper());
            blockSeatPaxDetails.add(jsonObject);
        }
        Utils.LOGE("tag", "String "+bookingRequest.toString());
        return bookingRequest.toString();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow simply closes this screen and returns to whatever activity lies
        // below it.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

}
