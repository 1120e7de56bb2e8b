/*
 * Runs one bill payment screen. On create it loads the providers of its type into the spinner and
 * shows the cached balance. Pay then validates the form, sends a logged-out user to LoginActivity,
 * or sends the payment. The JSON reply is parsed by hand: on result "1" it shows an alert and
 * stores the new balance. A message with alertOkCode on handler, which that alert is given, opens
 * ReportTabs and closes the screen. Subclasses pass their provider type and labels to the
 * constructor, and add fields through validateDetails and pay.
 */
package com.bravolin.Yoport.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.adapter.OperatorAdapter;
import com.bravolin.Yoport.model.Operator;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bill payment on the mobile_recharge layout: the providers of one type, a number and an amount,
 * paid through processRecharge. Gas, LandLine and Insurance are its screens; a screen that sends
 * more than the number overrides pay().
 */
public abstract class BillPayment extends AppCompatActivity {

    /**
     * providerType picks the providers fetched, title heads the action bar, numberLabel labels the
     * number field and its error, and alertTitle heads the success alert.
     */
    private final String providerType, title, numberLabel, alertTitle;

    EditText etMobileNumber, etAmount;
    Spinner spOperator;
    TextView tvBalance, tvBrowsePlan, tvHintOne, tvHintTwo;
    Button btnRecharge;
    /**
     * Passed with handler to the success alert; handleMessage acts only on this value.
     */
    int alertOkCode = 0;
    /**
     * Set only when the provider call returns result "1"; it stays null until then. Spinner
     * positions index into it.
     */
    List<Operator.Provider> providerList;
    ProgressDialog progressDialog;
    ApiInterface apiService;

    /**
     * Android creates an activity through a public no-argument constructor. Each subclass supplies
     * one that passes its fixed values here.
     */
    BillPayment(String providerType, String title, String numberLabel, String alertTitle) {
        this.providerType = providerType;
        this.title = title;
        this.numberLabel = numberLabel;
        this.alertTitle = alertTitle;
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == alertOkCode) {
                // finish() takes the paid form off the back stack, so pressing back from the
                // reports does not return to it.
                startActivity(new Intent(BillPayment.this, ReportTabs.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_recharge);
        // The order is needed: bindOperator uses apiService and spOperator, so setApiClient and
        // setWidgetReferences must run first, and the later steps use the widgets already found.
        setTitleBar();
        setWidgetReferences();
        setApiClient();
        bindOperator();
        bindWidgetEventHandler();
        setBalance();
    }

    private void setBalance() {
        // AppController.balance must not be null. An empty value is shown as 0.
        if (!AppController.balance.isEmpty()) {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " " + AppController.balance);
        } else {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
        }
    }

    private void bindWidgetEventHandler() {
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    // An empty userId counts as logged out. Nothing is sent and this form stays
                    // open, so after logging in the user taps Pay again.
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(BillPayment.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }
                }
            }
        });
    }

    private boolean validateInputs() {
        boolean valid = false;
        // The checks run in order and only the first failure is shown. For Gas, an empty number
        // and an empty amount show only "Enter Consumer Number".
        if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter " + numberLabel);
        } else if (!validateDetails()) {
            // The screen has named what is missing.
        } else if (etAmount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Amount");
        } else if (spOperator.getSelectedItemPosition() < 0) {
            Utils.showSnackBar(etMobileNumber, "Select Provider");
        } else {
            valid = true;
        }
        return valid;
    }

    private void processRecharge() {
        // This replaces the dialog reference left by bindOperator.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The provider code is read at the spinner's position, so providerList and the spinner's
        // adapter must hold the same entries in the same order.
        Call<ResponseBody> responseCall = pay(etAmount.getText().toString(),
                providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(),
                etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves body null for a non-2xx reply. Routing it to onFailure closes
                // the dialog and shows the generic error.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {
                    // string() reads the whole body and closes it, so the body can be read only
                    // this once.
                    jsonString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                Log.e("tag", "result " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException when a key is missing. With result "1" but no
                    // balance, the alert still shows, the exception is caught, and the stored
                    // balance stays as it was.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(BillPayment.this, alertTitle, "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        AppController.balance = jsonObject.getString("balance");
                    } else {
                        Utils.showSnackBar(etMobileNumber, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is reached after success, a server error message or a JSON error, so the
                // dialog always closes on a parsed reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The failure itself is only logged; the user sees a fixed message.
                Utils.showSnackBar(etMobileNumber, MassageConstants.SOMETHING_WENT_WRONG);
            }
        });
    }

    /** What the screen asks for beside the number and the amount; true when it is filled. */
    boolean validateDetails() {
        // No extra fields by default. Insurance overrides this to require a birth date.
        return true;
    }

    Call<ResponseBody> pay(String amount, String providerCode, String number) {
        // This only builds the call; processRecharge enqueues it. The last argument is empty here.
        // LandLine passes its account number there, and Insurance uses processInsurance instead.
        return apiService.processRecharge(amount, providerCode, number, AppController.email, "");
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void bindOperator() {
        // Not cancelable, so the screen stays blocked until the provider call ends either way.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<Operator> call = apiService.getProvider(providerType);
        call.enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(Call<Operator> call, Response<Operator> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed call only logs, so the spinner stays empty and Pay stops at "Select
                // Provider".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Any result other than "1" leaves the spinner empty and shows no message.
                if (response.body().getResult().equalsIgnoreCase("1")) {
                    providerList = response.body().getProviders();
                    spOperator.setAdapter(new OperatorAdapter(getApplicationContext(), providerList));
                }
            }

            @Override
            public void onFailure(Call<Operator> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("tag", "result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        // This must run before bindOperator and before any tap on Pay, both of which use
        // apiService.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    private void setWidgetReferences() {
        etMobileNumber = (EditText) findViewById(R.id.etRechargeMobileNumber);
        tvBalance = (TextView) findViewById(R.id.tvMobileRechargeBalance);
        etAmount = (EditText) findViewById(R.id.etRechargeAmount);
        spOperator = (Spinner) findViewById(R.id.spRechargeSelectOperator);
        btnRecharge = (Button) findViewById(R.id.btnRechargeNow);
        tvBrowsePlan = (TextView) findViewById(R.id.tvRechargeBrowsePlan);
        tvHintOne = (TextView) findViewById(R.id.tvMobileRechargeHintOne);
        tvHintTwo = (TextView) findViewById(R.id.tvMobileRechargeHintTwo);

        // The mobile recharge layout is reused: its labels and button text are replaced and its
        // plan browser is hidden.
        tvHintOne.setText(numberLabel);
        tvHintTwo.setText("Provider");
        btnRecharge.setText("Pay");
        tvBrowsePlan.setVisibility(View.GONE);

        // setFilters replaces any filters the layout gave the field, capping input at 20
        // characters.
        etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }
}
