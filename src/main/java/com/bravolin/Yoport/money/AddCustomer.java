/*
 * Collects a new customer's mobile number and name, registers them with the server and then hands
 * off to OTP verification. The number arrives prefilled from the launching intent. On submit, the
 * inputs are validated before one of two registration calls is made, chosen by the
 * domestic/international flag on the MoneyTransfer instance. Each call shows a non-cancelable
 * progress dialog that its callbacks dismiss. A zero status opens VerifyOTP and closes this
 * screen, while any other status keeps the user here with the server's message.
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
import com.bravolin.Yoport.money.model.AddCustomerGATResponse;
import com.bravolin.Yoport.money.model.AddCustomerResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inflates the same money_transfer layout as MoneyTransfer and repurposes its button and name row
 * in setWidgetReferences.
 */
public class AddCustomer extends AppCompatActivity {

    EditText etMobileNumber, etName;
    LinearLayout llCustomerName;
    TextView tvCustomerName;
    Button btnCheckNow;
    /**
     * Replaced by each registration call, and the callbacks read this field, so they always
     * dismiss the dialog created most recently.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer);
        setTitleBar();
        // Widgets must be bound before getIntentData writes the number into etMobileNumber and
        // before handlers are attached to btnCheckNow.
        setWidgetReferences();
        getIntentData();
        bindWidgetEventHandler();
    }

    private void getIntentData() {
        // The number comes from the Constants.MobileNumber extra, which MoneyTransfer puts in when
        // it opens this screen after a lookup with a non-zero status.
        if (getIntent() != null) {
            etMobileNumber.setText(getIntent().getExtras().getString(Constants.MobileNumber));
        }
    }

    private void bindWidgetEventHandler() {
        btnCheckNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    // MoneyTransfer.getInstance() returns the static set in
                    // MoneyTransfer.onCreate, so this screen relies on that activity having been
                    // created first. Its tab selection decides whether the GAT registration
                    // endpoint is used.
                    if (MoneyTransfer.getInstance().isGoAllTrip)
                        addCustomerGAT();
                    else
                        addCustomer();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one message appears. For example,
     * an invalid number with an empty name yields just "Enter Mobile Number". Both messages are
     * anchored on the mobile number field.
     */
    private boolean validateInputs() {
        boolean isValid = false;

        if (!Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
            Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
        } else if (etName.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Name");
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void setWidgetReferences() {
        etMobileNumber = (EditText) findViewById(R.id.etMoneyTransferMobileNumber);
        etName = (EditText) findViewById(R.id.etMoneyTransferName);
        llCustomerName = (LinearLayout) findViewById(R.id.llMoneyTransferCustomerName);
        tvCustomerName = (TextView) findViewById(R.id.tvMoneyTransferCustomerName);
        btnCheckNow = (Button) findViewById(R.id.btnMoneyTransferCheckNow);
        // The shared layout becomes a registration form here: the button is relabelled and the
        // name row is shown so etName can be filled.
        btnCheckNow.setText("Submit");
        llCustomerName.setVisibility(View.VISIBLE);
    }

    private void addCustomer() {
        progressDialog = new ProgressDialog(AddCustomer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<AddCustomerResponse> responseCall = apiService.addCustomer(etName.getText().toString(), etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<AddCustomerResponse>() {
            @Override
            public void onResponse(Call<AddCustomerResponse> call, Response<AddCustomerResponse> response) {
                // The dialog is dismissed before the null-body check, so the onFailure call below
                // finds it already closed and only logs.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    // A response with no parsed body, such as an HTTP 500 error, is routed to
                    // onFailure, which logs "HTTP 500". Nothing is shown to the user in that case.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                if (response.body().getStatus() == 0) {
                    Log.e("tag", "result " + response.body().getMessage());
                    Intent intent = new Intent(AddCustomer.this, VerifyOTP.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    intent.putExtra(Constants.firstname, etName.getText().toString());
                    startActivity(intent);
                    // finish removes this screen, so going back from VerifyOTP does not return to
                    // the filled-in form.
                    finish();
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddCustomerResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void addCustomerGAT() {
        progressDialog = new ProgressDialog(AddCustomer.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<AddCustomerGATResponse> responseCall = apiService.addCustomerGAT(etName.getText().toString(), etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<AddCustomerGATResponse>() {
            @Override
            public void onResponse(Call<AddCustomerGATResponse> call, Response<AddCustomerGATResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                if (response.body().getStatus() == 0) {
                    Log.e("tag", "result " + response.body().getMessage());
                    Intent intent = new Intent(AddCustomer.this, VerifyOTP.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    intent.putExtra(Constants.firstname, etName.getText().toString());
                    // Unlike addCustomer, this path also forwards the reference number found in
                    // the response's data object to VerifyOTP.
                    intent.putExtra(Constants.RefNo, response.body().getData().getGoalltripRefno());
                    startActivity(intent);
                    finish();
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddCustomerGATResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Add Customer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean toReturn;

        // The action bar's up arrow closes this activity. Any other item falls through to the
        // default handling.
        if (id == android.R.id.home) {
            finish();
            toReturn = true;
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }

        return toReturn;
    }

}
