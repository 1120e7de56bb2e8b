/*
 * Looks up a customer by mobile number and routes them to the next step of the money transfer
 * flow. Two tab views let the user pick domestic or international by setting isGoAllTrip. The
 * lookup here uses that flag to choose between plain and GAT endpoints, and AddCustomer reads it
 * through the static instance. On creation, the bank code table in the local database is filled
 * from the server if it is empty. A lookup with ResponseStatusId 0 leads to ReceiptList, -1
 * triggers an OTP resend and then VerifyOTP, and a non-zero status leads to AddCustomer. Every
 * network call shows a non-cancelable progress dialog that its callbacks dismiss.
 */
package com.bravolin.Yoport.money;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.money.model.GetCustomerDetails;
import com.bravolin.Yoport.money.model.ResendOTPResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonArray;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransfer extends AppCompatActivity {

    /**
     * Holds the most recently created MoneyTransfer. AddCustomer reads the tab flag through it
     * rather than through an intent extra.
     */
    private static MoneyTransfer instance;
    LinearLayout llDomestic, llInternational, llTab;
    EditText etMobileNumber;
    TextView tvCustomerName;
    Button btnCheckNow;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    DatabaseHandler databaseHandler;
    /**
     * False (domestic) until the international tab is tapped. Lookups never reset it, so the last
     * tab tapped also governs AddCustomer's endpoint choice.
     */
    Boolean isGoAllTrip = false;

    public static MoneyTransfer getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer);
        // Published before anything else runs, so AddCustomer, launched later from this screen,
        // can read the tab choice.
        instance = this;
        setTitleBar();
        setWidgetReferences();
        bindWidgetEventHandler();
        // Runs on every creation but only goes to the network when the local bank code table is
        // empty.
        getBankCode();
    }

    private void bindWidgetEventHandler() {
        btnCheckNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the number is validated here, because a lookup needs no name.
                if (Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
                    if (isGoAllTrip)
                        getCustomerDetailsGAT();
                    else
                        getCustomerDetails();
                } else {
                    Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
                }
            }
        });

        llDomestic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGoAllTrip = false;
                // The highlight is only colour; the state that counts is isGoAllTrip, which the
                // next Check Now click reads.
                llDomestic.setBackgroundColor(getResources().getColor(R.color.tabSelected));
                llInternational.setBackgroundColor(getResources().getColor(R.color.tabNormal));
            }
        });

        llInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGoAllTrip = true;
                llDomestic.setBackgroundColor(getResources().getColor(R.color.tabNormal));
                llInternational.setBackgroundColor(getResources().getColor(R.color.tabSelected));
            }
        });
    }

    private void setWidgetReferences() {
        etMobileNumber = (EditText) findViewById(R.id.etMoneyTransferMobileNumber);
        tvCustomerName = (TextView) findViewById(R.id.tvMoneyTransferCustomerName);
        btnCheckNow = (Button) findViewById(R.id.btnMoneyTransferCheckNow);
        llDomestic = (LinearLayout) findViewById(R.id.llFlightSearchDomesticTripSelected);
        llInternational = (LinearLayout) findViewById(R.id.llFlightSearchInternationalTripSelected);

        // The tab bar is made visible only on this screen; AddCustomer inflates the same layout
        // without touching it.
        llTab = (LinearLayout) findViewById(R.id.llTab);
        llTab.setVisibility(View.VISIBLE);
    }

    private void getBankCode() {
        // Kept in a field so the response callback can insert the downloaded codes into it.
        databaseHandler = new DatabaseHandler(this);

        // Any stored row skips the fetch. An empty table triggers the request, while a table with
        // one or more rows is used as is.
        if (databaseHandler.getAllBankCode().size() < 1) {
            progressDialog = new ProgressDialog(MoneyTransfer.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();

            apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<JsonArray> responseCall = apiService.getBankCode();
            responseCall.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    // Here the null-body check comes before dismissal, so onFailure is what closes
                    // the dialog for an error response.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    Log.e("tag", "result " + response.body().toString());

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The whole JSON array goes to the database handler. If the call fails nothing
                    // is inserted, so the table stays empty and the next onCreate requests it
                    // again.
                    databaseHandler.insertBankCode(response.body());
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    Log.e("tag", "result " + t.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    private void getCustomerDetails() {
        progressDialog = new ProgressDialog(MoneyTransfer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<GetCustomerDetails> responseCall = apiService.getCustomerDetails(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<GetCustomerDetails>() {
            @Override
            public void onResponse(Call<GetCustomerDetails> call, Response<GetCustomerDetails> response) {
                if (progressDialog.isShowing()) {
                    // Dismissing first matters because the -1 branch calls resendOTP, which
                    // replaces progressDialog with a new dialog; the old one must already be
                    // closed.
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // Any non-zero status sends the user to AddCustomer. Within status 0,
                // ResponseStatusId 0 opens ReceiptList, -1 resends the OTP, and any other value
                // does nothing beyond closing the dialog.
                if (response.body().getStatus() == 0) {
                    if (response.body().getResponseStatusId() == 0) {
                        tvCustomerName.setVisibility(View.VISIBLE);
                        // The name is written into the view first, because the intent below takes
                        // firstname from tvCustomerName rather than from the response.
                        tvCustomerName.setText(response.body().getCustomerDetailsData().getName());
                        Intent intent = new Intent(MoneyTransfer.this, ReceiptList.class);
                        intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                        intent.putExtra(Constants.firstname, tvCustomerName.getText().toString());
                        startActivity(intent);
                    } else if (response.body().getResponseStatusId() == -1) {
                        // Stored in the view so resendOTP can forward it to VerifyOTP.
                        tvCustomerName.setText(response.body().getCustomerDetailsData().getName());
                        Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                        resendOTP();
                    }
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                    // This activity is not finished, so it stays beneath AddCustomer, and its
                    // instance and tab flag remain reachable from there.
                    Intent intent = new Intent(MoneyTransfer.this, AddCustomer.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<GetCustomerDetails> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void getCustomerDetailsGAT() {
        progressDialog = new ProgressDialog(MoneyTransfer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<GetCustomerDetails> responseCall = apiService.getCustomerDetailsGAT(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<GetCustomerDetails>() {
            @Override
            public void onResponse(Call<GetCustomerDetails> call, Response<GetCustomerDetails> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                if (response.body().getStatus() == 0) {
                    if (response.body().getResponseStatusId() == 0) {
                        // This branch never sets tvCustomerName, so firstname carries whatever
                        // text the view already holds, such as a name left by an earlier domestic
                        // lookup.
                        tvCustomerName.setVisibility(View.GONE);
                        Intent intent = new Intent(MoneyTransfer.this, ReceiptList.class);
                        intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                        intent.putExtra(Constants.firstname, tvCustomerName.getText().toString());
                        startActivity(intent);
                    } else if (response.body().getResponseStatusId() == -1) {
                        Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                        // No name is stored before this call, which matches resendOTPGAT
                        // forwarding only the number.
                        resendOTPGAT();
                    }
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                    Intent intent = new Intent(MoneyTransfer.this, AddCustomer.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<GetCustomerDetails> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reached only when the domestic lookup returns ResponseStatusId -1. On status 0 it opens
     * VerifyOTP with the mobile number and the name the lookup gave, but no reference number.
     */
    private void resendOTP() {
        progressDialog = new ProgressDialog(MoneyTransfer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResendOTPResponse> responseCall = apiService.resendOTP(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // A non-zero status keeps the user on this screen with the server's message; the
                // dialog is already closed at this point.
                if (response.body().getStatus() == 0) {
                    Intent intent = new Intent(MoneyTransfer.this, VerifyOTP.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    intent.putExtra(Constants.firstname, tvCustomerName.getText().toString());
                    startActivity(intent);
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * International counterpart of resendOTP, reached only from getCustomerDetailsGAT. VerifyOTP
     * receives only the number.
     */
    private void resendOTPGAT() {
        progressDialog = new ProgressDialog(MoneyTransfer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResendOTPResponse> responseCall = apiService.resendOTPGAT(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // As in resendOTP, only status 0 moves on to VerifyOTP, and any other status shows
                // the server message here.
                if (response.body().getStatus() == 0) {
                    Intent intent = new Intent(MoneyTransfer.this, VerifyOTP.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    startActivity(intent);
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Money Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean toReturn;

        // The up arrow closes this screen, and returning true marks the item as handled.
        if (id == android.R.id.home) {
            finish();
            toReturn = true;
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }

        return toReturn;
    }

}
