/*
 * Screen for recharging a DTH account, built on the mobile recharge layout. On creation it loads
 * the DTH provider list into the spinner. The recharge button validates the form and sends a
 * logged-out user to LoginActivity; otherwise it posts the amount, provider code, number and email
 * to the recharge API. A successful reply updates the app-wide balance and shows an alert whose OK
 * message, routed through the handler, opens ReportTabs and closes this screen. Each network call
 * shows a non-cancellable progress dialog, and providerList turns a spinner position into a
 * provider code.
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
import com.bravolin.Yoport.asynctask.CommonAsyncTask;
import com.bravolin.Yoport.model.Operator;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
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

public class DTHRecharge extends AppCompatActivity {
    EditText etMobileNumber, etAmount;
    TextView tvBrowsePlan, tvBalance, tvHintOne, tvHintTwo, tvHintThree;
    Spinner spOperator;
    Button btnRecharge;
    ApiInterface apiService;
    CommonAsyncTask asyncTask;
    ProgressDialog progressDialog;
    String operatorCode, circleCode;
    int loginResponseCode = 0, inactiveUserCode = 1;
    /**
     * Null until the provider request succeeds with result "1". The spinner adapter is built from
     * this same list, so a spinner position is also an index into it.
     */
    List<Operator.Provider> providerList;
    final int SELECT_PLAN_CODE = 1, TO_AIRPORT_CODE = 2;
    String providerName, providerCode;
    /**
     * Passed as the message code to the success alert and matched in handler; the two must stay
     * equal for OK to leave the screen.
     */
    int alertOkCode = 0;

    /**
     * Widgets and the API client must be set before bindOperator, because its request uses
     * apiService and its callback fills spOperator.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_recharge);
        setTitleBar();
        setWidgetReferences();
        setApiClient();
        bindOperator();
        bindWidgetEventHandler();
        setBalance();
    }

    /**
     * Reads the app-wide balance once, at creation. A recharge updates AppController.balance but
     * this label is not refreshed, since the screen closes right after success.
     */
    private void setBalance() {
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
                    // An empty app-wide userId counts as logged out. The user goes to
                    // LoginActivity and must tap the button again afterwards, because the recharge
                    // is not resumed.
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(DTHRecharge.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }

                }
            }
        });
    }

    /**
     * Stops at the first empty field, then needs an operator, which is missing when the list did
     * not load. All snackbars anchor on the number field.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
        } else if (etAmount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Amount");
        } else if (spOperator.getSelectedItemPosition() < 0) {
            Utils.showSnackBar(etMobileNumber, "Select Operator");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Retrofit delivers both callbacks on the main thread, so they may touch views and the dialog
     * directly.
     */
    private void processRecharge() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The final argument is sent as an empty string. Validation guarantees a non-negative
        // position, which indexes providerList for the provider code.
        Call<ResponseBody> responseCall = apiService.processRecharge(etAmount.getText().toString(), providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(), etMobileNumber.getText().toString(), AppController.email, "");
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit gives a null body for non-2xx replies; routing to onFailure reuses its
                // dismissal and error snackbar.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {
                    // string() reads the whole body once; a read error also goes to onFailure.
                    jsonString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                Log.e("tag", "result " + jsonString);

                // A malformed reply or a missing key is only printed. Control still reaches the
                // dismissal below, because it sits outside this try.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Log.e("tag", "result " + jsonObject.getString("result"));
                    // Success is the string "1", compared case-insensitively. Any other result
                    // shows the server's message.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(DTHRecharge.this, "DTH Recharge", "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        // The alert is shown before the balance is stored, but both run on the
                        // main thread, so the handler's OK message cannot run in between.
                        AppController.balance = jsonObject.getString("balance");
                    } else {
                        Utils.showSnackBar(etMobileNumber, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
                Utils.showSnackBar(etMobileNumber, MassageConstants.SOMETHING_WENT_WRONG);
            }
        });
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it runs on
     * the main looper. Only alertOkCode is acted on: it opens ReportTabs and finishes, so back
     * does not return to the filled form.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == alertOkCode) {
                startActivity(new Intent(DTHRecharge.this, ReportTabs.class));
                finish();
            }
        }
    };

    /**
     * Looks up the provider and plan codes for the typed number and preselects the matching
     * spinner row. The inner catch keeps a JSON error from skipping the dismissal, and an
     * IOException from reading the body also falls through to it.
     */
    private void getOperator() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<ResponseBody> responseCall = apiService.getOperator(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String jsonString = response.body().string();
                    Log.e("tag", "result " + jsonString);

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject recharge_details = jsonObject.getJSONObject("recharge_details");
                        Log.e("tag", "result " + recharge_details.getString("provider_name"));
                        providerName = recharge_details.getString("provider_name");
                        providerCode = recharge_details.getString("provider_code");
                        JSONObject plan_details = jsonObject.getJSONObject("plan_details");
                        operatorCode = plan_details.getString("operator_code");
                        circleCode = plan_details.getString("circle_code");

                        setSelectedOperator(providerCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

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
            }
        });
    }

    /**
     * Compares codes case-insensitively and does not stop at a match, so the last matching row
     * wins; with no match the selection is left unchanged.
     */
    private void setSelectedOperator(String provideCode) {
        for (int i = 0; i < providerList.size(); i++) {
            if (providerList.get(i).getProvider_code().equalsIgnoreCase(provideCode)) {
                spOperator.setSelection(i);
            }
        }
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("DTH");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // The up arrow simply finishes, returning to whatever screen started this one.
        if (id == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Requests providers of category "DTH". Only a result of "1" sets the adapter; any other
     * result or a failure leaves the spinner empty, so validateInputs then blocks with Select
     * Operator.
     */
    private void bindOperator() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Operator> call = apiService.getProvider("DTH");
        call.enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(Call<Operator> call, Response<Operator> response) {

                // Dismissed before the null check so every path closes the dialog; the isShowing
                // guard lets onFailure call dismiss again harmlessly.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getResult());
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
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Adapts the shared mobile recharge layout: it relabels the first hint as DTH Number and hides
     * the plan browser link.
     */
    private void setWidgetReferences() {
        etMobileNumber = (EditText) findViewById(R.id.etRechargeMobileNumber);
        tvBalance = (TextView) findViewById(R.id.tvMobileRechargeBalance);
        etAmount = (EditText) findViewById(R.id.etRechargeAmount);
        spOperator = (Spinner) findViewById(R.id.spRechargeSelectOperator);
        btnRecharge = (Button) findViewById(R.id.btnRechargeNow);
        tvBrowsePlan = (TextView) findViewById(R.id.tvRechargeBrowsePlan);
        tvHintOne = (TextView) findViewById(R.id.tvMobileRechargeHintOne);
        tvHintTwo = (TextView) findViewById(R.id.tvMobileRechargeHintTwo);
        tvHintThree = (TextView) findViewById(R.id.tvMobileRechargeHintThree);
        tvHintOne.setText("DTH Number");
        tvBrowsePlan.setVisibility(View.GONE);
        // setFilters replaces any filters set in the layout, so typed input is capped at 20
        // characters whatever the XML allows.
        etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * Only SELECT_PLAN_CODE with RESULT_OK is handled, copying the Constants.Amount extra into the
     * amount field; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PLAN_CODE:
                if (resultCode == RESULT_OK) {
                    Utils.LOGE("tag", "Amount " + data.getStringExtra(Constants.Amount));
                    etAmount.setText(data.getStringExtra(Constants.Amount));
                }
                break;
        }

    }
}
