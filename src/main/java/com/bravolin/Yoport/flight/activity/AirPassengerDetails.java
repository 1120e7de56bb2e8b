/*
 * Collects passenger and contact details for a flight chosen on an earlier screen, then submits a
 * booking request and reports the PNR it gets back. onCreate binds the views, fills a fare summary
 * from the FlightSearch instance and the static AppController fields, and attaches list adapters.
 * Tapping a passenger row opens SetPassengerDetails, and onResume redraws the list when the screen
 * comes back. The Book button validates the input, sends guests to LoginActivity, and otherwise
 * picks one of three endpoints (domestic, international LCC, international FSC), each fed a
 * Gson-built JSON string. A success alert posts alertOkCode to the handler, which sets
 * Utils.isBookingCompleted and finishes; onResume also finishes when that flag is already set.
 */
package com.bravolin.Yoport.flight.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.flight.adapter.FlightDetailsDialogAdapter;
import com.bravolin.Yoport.flight.adapter.FlightDetailsPassengerDetailsAdapter;
import com.bravolin.Yoport.flight.dialog.PromoCodeDialogHandler;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.booking.BookingResponse;
import com.bravolin.Yoport.flight.model.booking.BookingResponseFSC;
import com.bravolin.Yoport.flight.model.booking.BookingResponseLCC;
import com.bravolin.Yoport.flight.model.taxDetails.AdultTax;
import com.bravolin.Yoport.flight.model.taxDetails.ChildTax;
import com.bravolin.Yoport.flight.model.taxDetails.InfantTax;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.AnimationUtils;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.PreferencesUtils;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is read from static AppController fields and the FlightSearch singleton, not from
 * the launching Intent. setValues dereferences AppController.selectedOngoingFlight and the tax
 * results during onCreate, so those must already be filled before this activity starts.
 */
public class AirPassengerDetails extends AppCompatActivity {
    TextView tvFromStationName;
    TextView tvAdultCount;
    TextView tvChildCount;
    TextView tvInfantCount;
    TextView tvTotalAmount;
    TextView tvToStationName;
    TextView tvPromoCode;
    TextView tvFareType;
    ImageView ivTripArrow;
    EditText etEmail;
    EditText etMobileNumber;
    LinearLayout llFlightDetailsVisibility;
    LinearLayout llChildCount;
    LinearLayout llInfantCount;
    LinearLayout llFlightDetails;
    LinearLayout llContactDetails;
    ListView lvFlightDetails;
    ListView lvPassengerDetails;
    Button btnBook;
    ImageView ivSelectPassenger;
    TextView tvFareRules;
    FlightDetailsDialogAdapter flightDetailsDialogAdapter;
    FlightDetailsPassengerDetailsAdapter flightDetailsPassengerDetailsAdapter;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    CheckBox cbAcceptTerms;
    /**
     * The message code the success alert sends back through handler when OK is pressed.
     * handleMessage compares msg.what with this same field, so the alert and the handler agree on
     * the code without any other constant.
     */
    int alertOkCode = 0;
    LinearLayout llBalance;
    TextView tvBalance;

    /**
     * Receives the success alert's OK message on the main thread. The flag is set before finish(),
     * so onResume, which also checks Utils.isBookingCompleted, treats the booking as done on any
     * later return to the foreground.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == alertOkCode) {
                Utils.isBookingCompleted = true;
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_passenger_details);
        setTitleBar();
        setWidgetReferences();
        setValues();
        setAdapter();
        bindWidgetEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flightDetailsPassengerDetailsAdapter.notifyDataSetChanged();
        showContactDetails();
        // finish() does not return early, so setBalance below still runs before the activity is
        // torn down.
        if (Utils.isBookingCompleted) {
            finish();
        }
        setBalance();
    }
    /**
     * Shows AppController.balance with the currency sign from R.string.rs, for example "1500"
     * gives "Balance : <rs> 1500". llBalance is only made visible when the balance is non-empty.
     * In the empty case the text reads 0, but the visibility stays as the layout sets it.
     */
    private void setBalance(){
        if(!AppController.balance.isEmpty()){
            tvBalance.setText("Balance : "+getResources().getString(R.string.rs)+" "+AppController.balance);
            llBalance.setVisibility(View.VISIBLE);
        }else{
            tvBalance.setText("Balance : "+getResources().getString(R.string.rs)+" "+0);
        }
    }

    private void bindWidgetEventHandler() {
        // Each tap checks the current visibility, so taps alternate between collapsing and
        // expanding the details panel.
        this.llFlightDetailsVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFlightDetails.getVisibility() == View.VISIBLE) {
                    AnimationUtils.collapse(llFlightDetails);
                } else {
                    AnimationUtils.expand(llFlightDetails);
                }
            }
        });
        // The row position is sent as the "position" extra. It is the same index into
        // AppController.flightPassengerDetailsList, because setAdapter builds the passenger
        // adapter over that list.
        this.lvPassengerDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AirPassengerDetails.this, SetPassengerDetails.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // Validation comes first, and it stops at the first missing passenger or bad contact
        // field. A guest is sent to LoginActivity and must tap Book again on return. Domestic
        // trips always use bookFlight, whatever the carrier type. International trips use the LCC
        // endpoint only when getIsLCCFlight() is non-null and true; both null and false go to FSC.
        this.btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePassenger()) {
                    if(AppController.userId.isEmpty()){
                        startActivity(new Intent(AirPassengerDetails.this, LoginActivity.class));
                    }else {
                        if (FlightSearch.getInstance().isDomestic) {
                            bookFlight();
                        } else {
                            if (AppController.selectedOngoingFlight.getIsLCCFlight() != null && AppController.selectedOngoingFlight.getIsLCCFlight()) {
                                bookFlightLCC();
                            } else {
                                bookFlightFSC();
                            }
                        }
                    }

                }

            }
        });
        this.ivSelectPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Opens FareDetails with no extras, so that screen gets its data elsewhere than this
        // Intent.
        this.tvFareRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirPassengerDetails.this, FareDetails.class);
                startActivity(intent);
            }
        });
        // Promo entry is handled entirely by PromoCodeDialogHandler, which gets this activity as
        // its context.
        tvPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PromoCodeDialogHandler(AirPassengerDetails.this).show();
            }
        });
    }
    /**
     * Email and mobile inputs are shown only to guests. validateInputs checks those two fields
     * only when AppController.userId is empty, which matches this visibility rule.
     */
    public void showContactDetails(){
        if(AppController.userId.isEmpty()){
            llContactDetails.setVisibility(View.VISIBLE);
        }else {
            llContactDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Books a domestic trip, one-way or round trip, through flightBook. The progress dialog is not
     * cancelable, so Back cannot dismiss it while the call is in flight. The request body is built
     * at call time by getRequest from the current static state. Retrofit delivers the callbacks on
     * the Android main thread, so they can touch views directly.
     */
    private void bookFlight() {
        //show progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<BookingResponse> responseCall = apiService.flightBook(getRequest(AppController.selectedOngoingFlight));
        responseCall.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                // A response with no parsed body, such as a non-2xx reply, is routed into
                // onFailure with "HTTP <code>". That way the dialog is still dismissed and the
                // code is logged, for example "error HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A status of 1 means success; any other value shows the server remarks. The PNR
                // comes from the first ticket's first airline entry.
                if (response.body().getResponseStatus() == 1) {
                    Utils.showAlertWithHandler(AirPassengerDetails.this, "Flight Book", "OK", "", "Booking Success \n Your PNR : " + response.body().getBookOutput().getFlightTicketDetails().get(0).getAirlineDetails().get(0).getAirlinePNR(), false, handler, alertOkCode);


                } else {
                    Utils.showSnackBar(btnBook, response.body().getFailureRemarks());
                }
                // The dialog is dismissed after the alert or snackbar is queued. The isShowing
                // guard keeps this harmless if the dialog is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Books an international low-cost-carrier flight through flightBookLCC, with the body from
     * getRequestLCC. The flow matches bookFlight, but the PNR path differs: LCCBookOutput holds a
     * single ticket-details object rather than a list, so the PNR comes from its first
     * airline-details entry.
     */
    private void bookFlightLCC() {
        //show progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<BookingResponseLCC> responseCall = apiService.flightBookLCC(getRequestLCC(AppController.selectedOngoingFlight));
        responseCall.enqueue(new Callback<BookingResponseLCC>() {
            @Override
            public void onResponse(Call<BookingResponseLCC> call, Response<BookingResponseLCC> response) {
                // Same no-body handling as bookFlight: the call is forwarded to onFailure with the
                // HTTP code so the dialog is always closed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getResponseStatus() == 1) {
                    Utils.showAlertWithHandler(AirPassengerDetails.this, "Flight Book", "OK", "", "Booking Success \n Your PNR : " + response.body().getLCCBookOutput().getTicketDetails().getAirlineDetails().get(0).getAirlinePNR(), false, handler, alertOkCode);


                } else {
                    Utils.showSnackBar(btnBook, response.body().getFailureRemarks());
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BookingResponseLCC> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Books an international full-service flight through flightBookFSC, with the body from
     * getRequestFSC. Like the LCC path, the PNR is read from a single ticket-details object in
     * FSCBookOutput, taking its first airline-details entry.
     */
    private void bookFlightFSC() {
        //show progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<BookingResponseFSC> responseCall = apiService.flightBookFSC(getRequestFSC(AppController.selectedOngoingFlight));
        responseCall.enqueue(new Callback<BookingResponseFSC>() {
            @Override
            public void onResponse(Call<BookingResponseFSC> call, Response<BookingResponseFSC> response) {
                // Same no-body handling as the other two booking calls, so the non-cancelable
                // dialog cannot stay on screen.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getResponseStatus() == 1) {
                    Utils.showAlertWithHandler(AirPassengerDetails.this, "Flight Book", "OK", "", "Booking Success \n Your PNR : " + response.body().getFSCBookOutput().getTicketDetails().getAirlineDetails().get(0).getAirlinePNR(), false, handler, alertOkCode);


                } else {
                    Utils.showSnackBar(btnBook, response.body().getFailureRemarks());
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BookingResponseFSC> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the domestic request: {UserTrackId, BookInput{CustomerDetails, counts, amounts,
     * FlightBookingDetails:[onward, optional return]}}. Child objects are attached to their
     * parents before they are filled. This works because Gson's JsonObject.add and JsonArray.add
     * keep the element reference, so properties added later still appear in toString().
     */
    private String getRequest(OngoingFlight ongoingFlight) {
        JsonObject bookingRequest = new JsonObject();
        JsonObject bookInput = new JsonObject();
        JsonObject customerDetails = new JsonObject();
        customerDetails.addProperty("Title", "Mr");
        customerDetails.addProperty("Name", "johnsmith");
        customerDetails.addProperty("Address", "Example Street,Example Town");
        customerDetails.addProperty("City", "EXAMPLE CITY");
        customerDetails.addProperty("CountryId", "91");
        // Contact number and email come from AppController.mobile and AppController.email. The
        // text typed into etEmail and etMobileNumber is validated by validateInputs but never read
        // into this request.
        customerDetails.addProperty("ContactNumber", AppController.mobile);
        customerDetails.addProperty("EmailId", AppController.email);
        customerDetails.addProperty("PinCode", "000000");
        //bookInput
        bookingRequest.addProperty("UserTrackId", AppController.UserTrackId);
        bookingRequest.add("BookInput", bookInput);
        //flight booking detail
        JsonArray flightBookingDetails = new JsonArray();
        bookInput.add("CustomerDetails", customerDetails);
        bookInput.addProperty("SpecialRemarks", "");
        bookInput.addProperty("NotifyByMail", "1");
        bookInput.addProperty("NotifyBySMS", "1");
        bookInput.addProperty("AdultCount", FlightSearch.getInstance().adult);
        bookInput.addProperty("ChildCount", FlightSearch.getInstance().child);
        bookInput.addProperty("InfantCount", FlightSearch.getInstance().infant);
        // "R" when the round-trip checkbox is checked, otherwise "O".
        bookInput.addProperty("BookingType", FlightSearch.getInstance().cbRoundTrip.isChecked()?"R":"O");
        // TotalAmount is the combined onward-plus-return sum from getTotalAmount, while each leg's
        // PaymentDetails carries only its own direction. Example: 2 adults, onward adult gross
        // 3000, return adult gross 2800, no child or infant tax: onward Amount 6000, return Amount
        // 5600, TotalAmount 11600.
        bookInput.addProperty("TotalAmount", getTotalAmount());
        bookInput.addProperty("FrequentFlyerRequest", "");
        bookInput.addProperty("SpecialServiceRequest", "");
        bookInput.addProperty("FSCMealsRequest", "");
        bookInput.add("FlightBookingDetails", flightBookingDetails);

        //flightBookingDetails one way
        JsonObject flightBookingDetailOneWay = new JsonObject();
        flightBookingDetails.add(flightBookingDetailOneWay);
        //payment details
        JsonObject paymentDetails = new JsonObject();
        paymentDetails.addProperty("CurrencyCode", "INR");
        paymentDetails.addProperty("Amount", getOnwardsTotalAmount());
        //passenger details
        JsonArray passengerDetails = new JsonArray();
        //flightBookingDetails one way
        flightBookingDetailOneWay.addProperty("AirlineCode", ongoingFlight.getAvailSegments().get(0).getAirlineCode());
        flightBookingDetailOneWay.add("PaymentDetails", paymentDetails);
        flightBookingDetailOneWay.addProperty("TourCode", "");
        flightBookingDetailOneWay.add("PassengerDetails", passengerDetails);

        // i and j are declared once and reused by both the onward loops and the return-leg loops
        // below.
        int i, j;
        // passenger details one way
        for (i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            //booking segments
            JsonArray bookingSegments = new JsonArray();

            JsonObject jsonObject = new JsonObject();

            // PassengerType is upper-cased, so "Adult" becomes "ADULT". Gender sends only its
            // first character through charAt(0), which throws on an empty string.
            jsonObject.addProperty("PassengerType", AppController.flightPassengerDetailsList.get(i).get(Constants.PassengerType).toUpperCase());
            jsonObject.addProperty("Title", AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle));
            jsonObject.addProperty("FirstName", AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName));
            jsonObject.addProperty("LastName", AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
            jsonObject.addProperty("Gender", AppController.flightPassengerDetailsList.get(i).get(Constants.Gender).charAt(0));
            jsonObject.addProperty("Age", AppController.flightPassengerDetailsList.get(i).get(Constants.Age));
            jsonObject.addProperty("DateofBirth", AppController.flightPassengerDetailsList.get(i).get(Constants.BirthDate));
            jsonObject.addProperty("IdentityProofId", "XXXXX0000X");
            jsonObject.addProperty("IdentityProofNumber", "");
            jsonObject.addProperty("LCCBaggageRequest", "");
            jsonObject.addProperty("LCCMealsRequest", "");
            jsonObject.add("BookingSegments", bookingSegments);
            //add booking segments one way
            for (j = 0; j < ongoingFlight.getAvailSegments().size(); j++) {
                JsonObject bookingSegment = new JsonObject();
                bookingSegment.addProperty("FlightId", ongoingFlight.getAvailSegments().get(j).getFlightId());
                // ClassCode is taken from the first fare-detail entry of each segment, so every
                // segment must have at least one.
                bookingSegment.addProperty("ClassCode", ongoingFlight.getAvailSegments().get(j).getAvailPaxFareDetails().get(0).getClassCode());
                bookingSegment.addProperty("SpecialServiceCode", "");
                bookingSegment.addProperty("FrequentFlyerId", "");
                bookingSegment.addProperty("FrequentFlyerNumber", "");
                bookingSegment.addProperty("MealCode", "");
                bookingSegment.addProperty("SeatPreferId", "");
                bookingSegments.add(bookingSegment);
            }
            passengerDetails.add(jsonObject);
        }
        //for round trip
        if (FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic) {
            //get flight details
            OngoingFlight returnFlight = AppController.selectedReturnFlight;
            //flightBookingDetails round way
            JsonObject flightBookingDetailRoundWay = new JsonObject();
            flightBookingDetails.add(flightBookingDetailRoundWay);
            //payment details
            JsonObject paymentDetailsReturn = new JsonObject();
            paymentDetailsReturn.addProperty("CurrencyCode", "INR");
            // This leg's amount comes from AppController.taxOutputReturn through
            // getReturnTotalAmount, matching the return part that getTotalAmount adds.
            paymentDetailsReturn.addProperty("Amount", getReturnTotalAmount());
            //passenger details
            JsonArray passengerDetailsReturn = new JsonArray();
            //flightBookingDetails round way
            flightBookingDetailRoundWay.addProperty("AirlineCode", returnFlight.getAvailSegments().get(0).getAirlineCode());
            flightBookingDetailRoundWay.add("PaymentDetails", paymentDetailsReturn);
            flightBookingDetailRoundWay.addProperty("TourCode", "");
            flightBookingDetailRoundWay.add("PassengerDetails", passengerDetailsReturn);
            // passenger details return
            for (i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
                //booking segments
                JsonArray bookingSegments = new JsonArray();

                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("PassengerType", AppController.flightPassengerDetailsList.get(i).get(Constants.PassengerType).toUpperCase());
                jsonObject.addProperty("Title", AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle));
                jsonObject.addProperty("FirstName", AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName));
                jsonObject.addProperty("LastName", AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
                jsonObject.addProperty("Gender", AppController.flightPassengerDetailsList.get(i).get(Constants.Gender).charAt(0));
                jsonObject.addProperty("Age", AppController.flightPassengerDetailsList.get(i).get(Constants.Age));
                jsonObject.addProperty("DateofBirth", AppController.flightPassengerDetailsList.get(i).get(Constants.BirthDate));
                jsonObject.addProperty("IdentityProofId", "XXXXX0000X");
                jsonObject.addProperty("IdentityProofNumber", "");
                jsonObject.addProperty("LCCBaggageRequest", "");
                jsonObject.addProperty("LCCMealsRequest", "");
                jsonObject.add("BookingSegments", bookingSegments);
                //add booking segments return
                for (j = 0; j < returnFlight.getAvailSegments().size(); j++) {
                    JsonObject bookingSegment = new JsonObject();
                    bookingSegment.addProperty("FlightId", returnFlight.getAvailSegments().get(j).getFlightId());
                    bookingSegment.addProperty("ClassCode", returnFlight.getAvailSegments().get(j).getAvailPaxFareDetails().get(0).getClassCode());
                    bookingSegment.addProperty("SpecialServiceCode", "");
                    bookingSegment.addProperty("FrequentFlyerId", "");
                    bookingSegment.addProperty("FrequentFlyerNumber", "");
                    bookingSegment.addProperty("MealCode", "");
                    bookingSegment.addProperty("SeatPreferId", "");
                    bookingSegments.add(bookingSegment);
                }
                passengerDetailsReturn.add(jsonObject);
            }
        }
        Utils.LOGE("tag", "String " + bookingRequest.toString());
        return bookingRequest.toString();
    }

    /**
     * Builds the international LCC request. Unlike getRequest, it uses UserTrackIdLCC, wraps input
     * under LCCBookInput, and sends BookingDetails as a single object, not an array. Only the
     * onward flight is included, even when BookingType is "R". Each passenger also carries
     * passport and nationality fields, plus empty BaggageRequest and MealsRequest.
     */
    private String getRequestLCC(OngoingFlight ongoingFlight) {
        JsonObject bookingRequest = new JsonObject();
        JsonObject bookInput = new JsonObject();
        JsonObject customerDetails = new JsonObject();
        customerDetails.addProperty("Title", "Mr");
        customerDetails.addProperty("Name", "johnsmith");
        customerDetails.addProperty("Address", "Example Street,Example Town");
        customerDetails.addProperty("City", "EXAMPLE CITY");
        customerDetails.addProperty("CountryId", "91");
        customerDetails.addProperty("ContactNumber", AppController.mobile);
        customerDetails.addProperty("EmailId", AppController.email);
        customerDetails.addProperty("PinCode", "000000");
        //bookInput
        bookingRequest.addProperty("UserTrackId", AppController.UserTrackIdLCC);
        bookingRequest.add("LCCBookInput", bookInput);
        //flight booking detail

        JsonObject flightBookingDetailOneWay = new JsonObject();
        bookInput.add("CustomerDetails", customerDetails);
        bookInput.addProperty("SpecialRemarks", "");
        bookInput.addProperty("NotifyByMail", "1");
        bookInput.addProperty("NotifyBySMS", "1");
        bookInput.addProperty("AdultCount", FlightSearch.getInstance().adult);
        bookInput.addProperty("ChildCount", FlightSearch.getInstance().child);
        bookInput.addProperty("InfantCount", FlightSearch.getInstance().infant);
        bookInput.addProperty("BookingType", FlightSearch.getInstance().cbRoundTrip.isChecked()?"R":"O");
        bookInput.addProperty("TotalAmount", getTotalAmount());
        bookInput.addProperty("FrequentFlyerRequest", "");
        bookInput.addProperty("SpecialServiceRequest", "");

        // Attached before being filled; it is still serialized with its later properties because
        // Gson keeps the object reference.
        bookInput.add("BookingDetails", flightBookingDetailOneWay);

        //payment details
        JsonObject paymentDetails = new JsonObject();
        paymentDetails.addProperty("CurrencyCode", "INR");
        // On this path isDomestic is false and getIsLCCFlight() is true. So getTotalAmount reads
        // AppController.taxOutput and adds no return leg, and Amount equals TotalAmount above.
        paymentDetails.addProperty("Amount", getTotalAmount());
        //passenger details
        JsonArray passengerDetails = new JsonArray();
        //flightBookingDetails one way
        flightBookingDetailOneWay.addProperty("AirlineCode", ongoingFlight.getAvailSegments().get(0).getAirlineCode());
        flightBookingDetailOneWay.add("PaymentDetails", paymentDetails);
        flightBookingDetailOneWay.addProperty("TourCode", "");
        flightBookingDetailOneWay.add("PassengerDetails", passengerDetails);

        int i, j;
        // passenger details one way
        for (i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            //booking segments
            JsonArray bookingSegments = new JsonArray();

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("PassengerType", AppController.flightPassengerDetailsList.get(i).get(Constants.PassengerType).toUpperCase());
            jsonObject.addProperty("Title", AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle));
            jsonObject.addProperty("FirstName", AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName));
            jsonObject.addProperty("LastName", AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
            jsonObject.addProperty("Gender", AppController.flightPassengerDetailsList.get(i).get(Constants.Gender).charAt(0));
            jsonObject.addProperty("Age", AppController.flightPassengerDetailsList.get(i).get(Constants.Age));
            jsonObject.addProperty("DateofBirth", AppController.flightPassengerDetailsList.get(i).get(Constants.BirthDate));
            // Passport number, expiry, issuing country and nationality are read from the same
            // passenger map as the name fields, keyed by Constants entries.
            jsonObject.addProperty("PassportNumber", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportNumber));
            jsonObject.addProperty("PassportExpiryDate", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportExpDate));
            jsonObject.addProperty("PassportIssuingCountry", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportIssuingCountry));
            jsonObject.addProperty("Nationality", AppController.flightPassengerDetailsList.get(i).get(Constants.Nationality));
            jsonObject.addProperty("BaggageRequest", "");
            jsonObject.addProperty("MealsRequest", "");
            jsonObject.add("BookingSegments", bookingSegments);
            //add booking segments one way
            for (j = 0; j < ongoingFlight.getAvailSegments().size(); j++) {
                JsonObject bookingSegment = new JsonObject();
                bookingSegment.addProperty("FlightId", ongoingFlight.getAvailSegments().get(j).getFlightId());
                bookingSegment.addProperty("ClassCode", ongoingFlight.getAvailSegments().get(j).getAvailPaxFareDetails().get(0).getClassCode());
                bookingSegment.addProperty("SpecialServiceCode", "");
                bookingSegment.addProperty("FrequentFlyerId", "");
                bookingSegment.addProperty("FrequentFlyerNumber", "");
                bookingSegment.addProperty("MealCode", "");
                bookingSegment.addProperty("SeatPreferId", "");
                bookingSegments.add(bookingSegment);
            }
            passengerDetails.add(jsonObject);
        }
        Utils.LOGE("tag", "String " + bookingRequest.toString());
        return bookingRequest.toString();
    }

    /**
     * Builds the international full-service request. It has the same shape as getRequestLCC, but
     * uses UserTrackId, the FSCBookInput root key and a FSCMealsRequest field on the input.
     * Passengers carry passport data but no baggage or meals requests. Only the onward flight is
     * included.
     */
    private String getRequestFSC(OngoingFlight ongoingFlight) {
        JsonObject bookingRequest = new JsonObject();
        JsonObject bookInput = new JsonObject();
        JsonObject customerDetails = new JsonObject();
        customerDetails.addProperty("Title", "Mr");
        customerDetails.addProperty("Name", "johnsmith");
        customerDetails.addProperty("Address", "Example Street,Example Town");
        customerDetails.addProperty("City", "EXAMPLE CITY");
        customerDetails.addProperty("CountryId", "91");
        customerDetails.addProperty("ContactNumber", AppController.mobile);
        customerDetails.addProperty("EmailId", AppController.email);
        customerDetails.addProperty("PinCode", "000000");
        //bookInput
        bookingRequest.addProperty("UserTrackId", AppController.UserTrackId);
        bookingRequest.add("FSCBookInput", bookInput);
        //flight booking detail

        JsonObject flightBookingDetailOneWay = new JsonObject();
        bookInput.add("CustomerDetails", customerDetails);
        bookInput.addProperty("SpecialRemarks", "");
        bookInput.addProperty("NotifyByMail", "1");
        bookInput.addProperty("NotifyBySMS", "1");
        bookInput.addProperty("AdultCount", FlightSearch.getInstance().adult);
        bookInput.addProperty("ChildCount", FlightSearch.getInstance().child);
        bookInput.addProperty("InfantCount", FlightSearch.getInstance().infant);
        bookInput.addProperty("BookingType", FlightSearch.getInstance().cbRoundTrip.isChecked()?"R":"O");
        bookInput.addProperty("TotalAmount", getTotalAmount());
        bookInput.addProperty("FrequentFlyerRequest", "");
        bookInput.addProperty("SpecialServiceRequest", "");
        bookInput.addProperty("FSCMealsRequest", "");
        bookInput.add("BookingDetails", flightBookingDetailOneWay);

        //payment details
        JsonObject paymentDetails = new JsonObject();
        paymentDetails.addProperty("CurrencyCode", "INR");
        // getTotalAmount chooses its tax source from getIsLCCFlight(): a Boolean false is still
        // non-null and selects AppController.taxOutput, and only null selects
        // AppController.fscTaxOutput. The Book handler sends both cases here.
        paymentDetails.addProperty("Amount", getTotalAmount());
        //passenger details
        JsonArray passengerDetails = new JsonArray();
        //flightBookingDetails one way
        flightBookingDetailOneWay.addProperty("AirlineCode", ongoingFlight.getAvailSegments().get(0).getAirlineCode());
        flightBookingDetailOneWay.add("PaymentDetails", paymentDetails);
        flightBookingDetailOneWay.addProperty("TourCode", "");
        flightBookingDetailOneWay.add("PassengerDetails", passengerDetails);

        int i, j;
        // passenger details one way
        for (i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            //booking segments
            JsonArray bookingSegments = new JsonArray();

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("PassengerType", AppController.flightPassengerDetailsList.get(i).get(Constants.PassengerType).toUpperCase());
            jsonObject.addProperty("Title", AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle));
            jsonObject.addProperty("FirstName", AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName));
            jsonObject.addProperty("LastName", AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
            jsonObject.addProperty("Gender", AppController.flightPassengerDetailsList.get(i).get(Constants.Gender).charAt(0));
            jsonObject.addProperty("Age", AppController.flightPassengerDetailsList.get(i).get(Constants.Age));
            jsonObject.addProperty("DateofBirth", AppController.flightPassengerDetailsList.get(i).get(Constants.BirthDate));
            jsonObject.addProperty("PassportNumber", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportNumber));
            jsonObject.addProperty("PassportExpiryDate", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportExpDate));
            jsonObject.addProperty("PassportIssuingCountry", AppController.flightPassengerDetailsList.get(i).get(Constants.PassportIssuingCountry));
            jsonObject.addProperty("Nationality", AppController.flightPassengerDetailsList.get(i).get(Constants.Nationality));
            jsonObject.add("BookingSegments", bookingSegments);
            //add booking segments one way
            for (j = 0; j < ongoingFlight.getAvailSegments().size(); j++) {
                JsonObject bookingSegment = new JsonObject();
                bookingSegment.addProperty("FlightId", ongoingFlight.getAvailSegments().get(j).getFlightId());
                bookingSegment.addProperty("ClassCode", ongoingFlight.getAvailSegments().get(j).getAvailPaxFareDetails().get(0).getClassCode());
                bookingSegment.addProperty("SpecialServiceCode", "");
                bookingSegment.addProperty("FrequentFlyerId", "");
                bookingSegment.addProperty("FrequentFlyerNumber", "");
                bookingSegment.addProperty("MealCode", "");
                bookingSegment.addProperty("SeatPreferId", "");
                bookingSegments.add(bookingSegment);
            }
            passengerDetails.add(jsonObject);
        }
        Utils.LOGE("tag", "String " + bookingRequest.toString());
        return bookingRequest.toString();
    }

    /**
     * Returns false at the first row whose IsPaxSet value equals "false", ignoring case, and names
     * that row through its PaxHeader. For example, a header "Child 1" gives "Enter Child 1
     * Details". Any other IsPaxSet value passes, and an empty list goes straight to
     * validateInputs.
     */
    private boolean validatePassenger() {
        for (int i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            if (AppController.flightPassengerDetailsList.get(i).get(Constants.IsPaxSet).equalsIgnoreCase("false")) {
                Utils.showSnackBar(lvPassengerDetails, "Enter " + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader) + " Details");
                return false;
            }
        }
        return validateInputs();
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported: email, then mobile
     * number (both only for guests), then the terms checkbox, which every user must tick. A
     * logged-in user with the box ticked passes even if the hidden contact fields are empty.
     */
    private boolean validateInputs() {
        boolean isInputsValid = false;
        if (AppController.userId.isEmpty() && (etEmail.getText().toString().isEmpty() || !Utils.isValidEmail(etEmail.getText().toString()))) {
            Utils.showSnackBar(etEmail, "Enter valid email");
        } else if (AppController.userId.isEmpty() && (etMobileNumber.getText().toString().isEmpty() || !Utils.isValidPhoneNumber(etMobileNumber.getText().toString()))) {
            Utils.showSnackBar(etMobileNumber, "Enter valid mobile number");
        } else if (!cbAcceptTerms.isChecked()) {
            Utils.showSnackBar(cbAcceptTerms, "Please Accept terms & fare rules");
        } else {
            isInputsValid = true;
        }

        return isInputsValid;
    }

    /**
     * City names come from preferences with an empty default. The child and infant rows are only
     * made visible when their count is above zero; otherwise they stay as the layout defines them.
     */
    private void setValues() {
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportCityName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportCityName, ""));
        tvAdultCount.setText(FlightSearch.getInstance().adult + "");
        tvChildCount.setText(FlightSearch.getInstance().child + "");
        tvInfantCount.setText(FlightSearch.getInstance().infant + "");
        if (FlightSearch.getInstance().child > 0) {
            llChildCount.setVisibility(View.VISIBLE);
        }
        if (FlightSearch.getInstance().infant > 0) {
            llInfantCount.setVisibility(View.VISIBLE);
        }
        if (FlightSearch.getInstance().checkIsRoundTrip()) {
            ivTripArrow.setImageResource(R.drawable.ic_round_way_arrow);
        } else {
            ivTripArrow.setImageResource(R.drawable.ic_right_arrow_small);
        }
        // Shows the adult fare type of the last segment's first fare-detail entry, so a connection
        // displays its final segment's fare type.
        String fareType = AppController.selectedOngoingFlight.getAvailSegments().get(AppController.selectedOngoingFlight.getAvailSegments().size() - 1).getAvailPaxFareDetails().get(0).getAdult().getFareType();
        tvFareType.setText(fareType);
        Utils.LOGE("tag", "fare rules " + fareType);
        // Formats the total with "%.2f" in the default locale, for example 11600.0 becomes
        // "11600.00".
        tvTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", getTotalAmount()));

    }

    /**
     * Sums gross fares times passenger counts. Tax results come from AppController.taxOutput when
     * getIsLCCFlight() is non-null or the trip is domestic, and from fscTaxOutput otherwise; only
     * the first tax segment is used.
     */
    private float getTotalAmount() {
        AdultTax adultTax;
        ChildTax childTax;
        InfantTax infantTax;
        if (AppController.selectedOngoingFlight.getIsLCCFlight() != null || FlightSearch.getInstance().isDomestic) {
            adultTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getAdultTax();
            childTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getChildTax();
            infantTax = AppController.taxOutput.getTaxResFlightSegments().get(0).getInfantTax();
        }else {
            adultTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getAdultTax();
            childTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getChildTax();
            infantTax = AppController.fscTaxOutput.getTaxResFlightSegments().get(0).getInfantTax();
        }

        // Each gross amount is cut to an int before multiplying. Example: adult gross 3000.75 × 2
        // adults = 6000, plus child gross 2500.4 × 1 child = 2500, gives 8500.0. Child and infant
        // tax blocks may be null and are then skipped; the adult block is dereferenced unchecked.
        float totalAmount = adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult;
        if (childTax != null) {
            totalAmount = totalAmount + (float) (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

        }
        if (infantTax != null) {
            totalAmount = totalAmount + (float) (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

        }
        // Only domestic round trips add a second leg, taken from AppController.taxOutputReturn
        // with the same per-type arithmetic. International round trips are totalled from the
        // onward tax result alone.
        if (FlightSearch.getInstance().cbRoundTrip.isChecked() && FlightSearch.getInstance().isDomestic) {
            adultTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getAdultTax();
            childTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getChildTax();
            infantTax = AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getInfantTax();
            totalAmount = totalAmount + adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult;
            if (childTax != null) {
                totalAmount = totalAmount + (float) (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

            }
            if (infantTax != null) {
                totalAmount = totalAmount + (float) (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

            }
        }

        return totalAmount;
    }
    /**
     * Onward-only sum used for the first leg's PaymentDetails in getRequest. It always reads
     * AppController.taxOutput, whatever the LCC flag. It uses the same truncate-then-multiply rule
     * as getTotalAmount.
     */
    private float getOnwardsTotalAmount() {
        AdultTax adultTax =  AppController.taxOutput.getTaxResFlightSegments().get(0).getAdultTax();
        ChildTax childTax =  AppController.taxOutput.getTaxResFlightSegments().get(0).getChildTax();
        InfantTax infantTax =  AppController.taxOutput.getTaxResFlightSegments().get(0).getInfantTax();
        float totalAmount = adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult;
        if (childTax != null) {
            totalAmount = totalAmount + (float) (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

        }
        if (infantTax != null) {
            totalAmount = totalAmount + (float) (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

        }
        return totalAmount;
    }
    /**
     * Return-leg sum from AppController.taxOutputReturn, used for the second leg's PaymentDetails
     * in getRequest. The arithmetic matches the onward sum.
     */
    private float getReturnTotalAmount() {
        AdultTax adultTax =  AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getAdultTax();
        ChildTax childTax =  AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getChildTax();
        InfantTax infantTax =  AppController.taxOutputReturn.getTaxResFlightSegments().get(0).getInfantTax();
        float totalAmount = adultTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().adult;
        if (childTax != null) {
            totalAmount = totalAmount + (float) (childTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().child);

        }
        if (infantTax != null) {
            totalAmount = totalAmount + (float) (infantTax.getFareBreakUpDetails().getGrossAmount().intValue() * FlightSearch.getInstance().infant);

        }
        return totalAmount;
    }

    /**
     * Both adapters wrap shared AppController objects rather than copies made here, so later edits
     * to flightPassengerDetailsList show up on notifyDataSetChanged. Each list's height is
     * recomputed right after its adapter is set, and onResume's refresh does not repeat that step.
     */
    private void setAdapter() {
        flightDetailsDialogAdapter = new FlightDetailsDialogAdapter(this, AppController.selectedOngoingFlight);
        lvFlightDetails.setAdapter(flightDetailsDialogAdapter);
        Utils.setListViewHeightBasedOnChildren(lvFlightDetails);
        flightDetailsPassengerDetailsAdapter = new FlightDetailsPassengerDetailsAdapter(this, AppController.flightPassengerDetailsList);
        lvPassengerDetails.setAdapter(flightDetailsPassengerDetailsAdapter);
        Utils.setListViewHeightBasedOnChildren(lvPassengerDetails);
    }

    /**
     * Binds every view field the other methods use; it must run before any of them. cbAcceptTerms,
     * llBalance and tvBalance are assigned here too, so validateInputs and setBalance depend on
     * this call.
     */
    private void setWidgetReferences() {
        this.tvFromStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsFromStation);
        this.tvToStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsToStation);
        this.tvAdultCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsAdultCount);
        this.tvChildCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsChildCount);
        this.tvInfantCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsInfantCount);
        this.tvTotalAmount = (TextView) findViewById(R.id.tvFlightPassengerDetailsTotoalAmount);
        this.tvFareType = (TextView) findViewById(R.id.tvFlightPassengerDetailsFareType);
        this.tvFareRules = (TextView) findViewById(R.id.tvFlightPassengerDetailsFareRules);
        this.tvPromoCode = (TextView) findViewById(R.id.etFlightPassengerDetailsPromoCode);
        this.llFlightDetailsVisibility = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetails);
        this.llChildCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsChildCount);
        this.llInfantCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsInfantCount);
        this.llFlightDetails = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetailsView);
        this.llContactDetails = (LinearLayout) findViewById(R.id.llContactDetails);
        this.lvFlightDetails = (ListView) findViewById(R.id.lvFlightPassengerDetailsFlightDetails);
        this.lvPassengerDetails = (ListView) findViewById(R.id.lvFlightPassengerDetails);
        this.ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);
        this.ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);
        this.ivSelectPassenger = (ImageView) findViewById(R.id.ivFlightPassengerDetailsSelectPassenger);
        this.etEmail = (EditText) findViewById(R.id.etFlightPassengerDetailsEmail);
        this.etMobileNumber = (EditText) findViewById(R.id.etFlightPassengerDetailsMobileNumber);
        this.btnBook = (Button) findViewById(R.id.btnFlightPassengerDetailsBook);
        cbAcceptTerms = (CheckBox) findViewById(R.id.cbFlightPassengerDetailsAcceptTerms);
        this.llBalance = (LinearLayout) findViewById(R.id.llBalance);
        this.tvBalance = (TextView) findViewById(R.id.tvBalance);
    }

    /**
     * The home-as-up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle(MassageConstants.TRAVELER_DETAILS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
