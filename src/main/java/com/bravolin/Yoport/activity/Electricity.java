/*
 * Runs an electricity bill payment screen on the shared mobile_recharge layout, relabelled for a
 * consumer number, a provider and a Pay button. onCreate wires the widgets, builds the Retrofit
 * service and starts an asynchronous load of the ELECTRICITY provider list into the spinner. The
 * spinner listener, verification, the verify-click log and payment all read that providerList by
 * spinner position, so each of them needs the load to have succeeded. Verification fetches the
 * bill amount for the consumer number and fills it in. Payment validates input, routes logged-out
 * users to login, and after a successful result updates the global balance and, once the alert is
 * confirmed, moves to the reports screen through handler.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class Electricity extends AppCompatActivity {


    Spinner spOperator;
    EditText etMobileNumber, etAmount, etAccountNumber;
    Button btnRecharge, btnVerify;
    TextView tvBalance, tvBrowsePlan, tvHintOne, tvHintTwo, tvHintThree;
    LinearLayout llAccountNumber;

    /**
     * Request code matched in onActivityResult, where a returned amount extra is copied into the
     * amount field.
     */
    final int SELECT_PLAN_CODE = 1;
    final int TO_AIRPORT_CODE = 2;
    CommonAsyncTask asyncTask;
    String operatorCode, circleCode, providerCode, providerName;
    /**
     * Set only when bindOperator gets result "1" and null before that. Spinner positions index it
     * directly because the adapter wraps this same list.
     */
    List<Operator.Provider> providerList;

    /**
     * One field shared by provider loading, verification and payment. Each call replaces it, so
     * callbacks close the most recently created dialog.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_recharge);
        // setWidgetReferences must run before the widgets are used, and setApiClient before
        // bindOperator. bindOperator is asynchronous, so the handlers below are bound before
        // providers arrive.
        setTitleBar();
        setWidgetReferences();
        setApiClient();
        bindOperator();
        bindWidgetEventHandler();
        setBalance();
    }

    private void setBalance() {

        // Read once at creation; an empty global balance is displayed as 0.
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

                // Inputs are validated first, and a missing user id then opens LoginActivity
                // instead of sending the payment.
                if (validateInputs()) {
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(Electricity.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that the consumer number is not empty; the snackbar is anchored on
                // the pay button.
                if (etMobileNumber.getText().toString().isEmpty()) {
                    Utils.showSnackBar(btnRecharge, "Enter Consumer Number");
                } else {
                    verifyNumber();
                }

                // Runs after the branch whether or not verification started, and it indexes
                // providerList, so it too needs the list loaded.
                Log.e("tag", "result " + providerList.get(spOperator.getSelectedItemPosition()).getProvider_code());

           }
        });

        // Shows the verify button for providers that support number verification
        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the position from the spinner, which matches i during this callback. A
                // verify value of "Y" in any case makes the button visible; other values leave its
                // visibility as it is.
                if (providerList.get(spOperator.getSelectedItemPosition()).getVerify().equalsIgnoreCase("Y")) {
                    btnVerify.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fields are checked in order and only the first empty one is reported. Amount is checked for
     * presence only. A provider is missing when the list did not load.
     */
    private boolean validateInputs() {

        boolean valid = false;

        if (etMobileNumber.getText().toString().isEmpty()) {

            Utils.showSnackBar(etMobileNumber, "Enter Consumer Number");

        } else if (etAmount.getText().toString().isEmpty()) {

            Utils.showSnackBar(etMobileNumber, "Enter Amount");
        } else if (spOperator.getSelectedItemPosition() < 0) {

            Utils.showSnackBar(etMobileNumber, "Select Provider");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Reached only after validateInputs, so the spinner position is at least 0 and providerList is
     * loaded.
     */
    private void processRecharge() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // The dialog cannot be cancelled, so each path through the callbacks below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<ResponseBody> responseCall;

        // Positional arguments: amount, provider code, consumer number, the user's email and
        // account number. They must follow the parameter order of ApiInterface.processRecharge.
        responseCall = apiService.processRecharge(etAmount.getText().toString(), providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(),
                    etMobileNumber.getText().toString(), AppController.email, etAccountNumber.getText().toString());


        // Retrofit on Android delivers these callbacks on the main thread, which the widget
        // updates inside them rely on.
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A null body means a non-2xx status. onFailure then closes the dialog and shows
                // the generic error, while a message such as "HTTP 404" goes only to the log.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {

                    // The body can be consumed only once. If reading fails, the IOException takes
                    // the same onFailure path.
                    jsonString = response.body().string();

                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }

                Log.e("tag", "result " + jsonString);

                try {

                    // Any missing key throws JSONException, which is only printed; the dialog is
                    // still closed below.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Log.e("tag", "result " + jsonObject.getString("result"));

                    // Only result "1" counts as a completed payment. Other results show the
                    // server's message.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(Electricity.this, "Bill Payment", "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        // Example: {"result":"1","message":"Paid","balance":"310.00"} shows the
                        // alert, then sets the global balance to "310.00". Without "balance" the
                        // alert still shows, but the balance is not updated.
                        AppController.balance = jsonObject.getString("balance");
                    } else {

                        Utils.showSnackBar(etAmount, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the JSON try block so that a JSON failure still closes the
                // non-cancelable dialog.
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
                // Shared by transport errors, null bodies and read failures, all of which end with
                // this generic snackbar.
                Utils.showSnackBar(etAmount, MassageConstants.SOMETHING_WENT_WRONG);
            }
        });
    }

    /**
     * Sends the provider code and consumer number for lookup. On success the returned bill amount
     * is written into the amount field and the payee name is shown.
     */
    private void verifyNumber() {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<ResponseBody> responseCall;
        responseCall = apiService.verifyNumber(providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(), etMobileNumber.getText().toString());


        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                try {

                    String jsonString = response.body().string();

                    Log.e("tag", "result " + jsonString);

                    try {

                        JSONObject jsonObject = new JSONObject(jsonString);
                        String result = jsonObject.getString("result");
                        // The result is ignored, but if "message" is missing the JSONException
                        // skips both branches below.
                        jsonObject.getString("message");

                        if (result.equalsIgnoreCase("1")) {

                            String payee_name = jsonObject.getString("payee_name");
                            String bill_amount = jsonObject.getString("bill_amount");

                            // Example:
                            // {"result":"1","message":"ok","payee_name":"A","bill_amount":"1200"}
                            // puts 1200 into the amount field and shows "A".
                            etAmount.setText(bill_amount);
                            Utils.showSnackBar(etAmount, payee_name);
                        } else {

                            // The failure text is read from "error_msg", a different key from the
                            // "message" used by processRecharge.
                            String error_msg = jsonObject.getString("error_msg");
                            Utils.showSnackBar(etAmount, error_msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }



                // Runs after either caught exception, so the dialog closes even when reading or
                // parsing failed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("tag", "result " + t.getMessage());
                // Only logs and closes the dialog; no message is shown to the user on a failed
                // lookup.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setSelectedOperator(String provideCode) {

        // Matches codes case-insensitively and does not break, so the last matching entry wins.
        // With no match the selection stays unchanged, and providerList must be loaded.
        for (int i = 0; i < providerList.size(); i++) {

            if (providerList.get(i).getProvider_code().equalsIgnoreCase(provideCode)) {
                spOperator.setSelection(i);
            }
        }
    }

    private void setTitleBar() {

        getSupportActionBar().setTitle("Power");
        // The up arrow shown here is handled by the home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {

            case android.R.id.home:
                // The home arrow finishes this activity instead of navigating to a declared
                // parent.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    /**
     * Requests providers of type "ELECTRICITY". If the result is not "1" or the call fails, the
     * spinner stays empty and providerList stays null; validateInputs then reports "Select
     * Provider" because the position is negative.
     */
    private void bindOperator() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<Operator> call = apiService.getProvider("ELECTRICITY");
        call.enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(Call<Operator> call, Response<Operator> response) {

                // Closed before the null check so every response path dismisses it; onFailure's
                // own check then finds it already closed.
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

                    // Once this adapter is set, a non-empty spinner reports position 0 to the
                    // selection listener, which may reveal the verify button.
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

        // Creates the ApiInterface proxy from ApiClient's Retrofit instance. It must happen before
        // bindOperator, verifyNumber or processRecharge.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    int loginResponseCode = 0;
    int inactiveUserCode = 1;
    /**
     * Sent with the success alert and matched in handler; both places depend on this value, 0.
     */
    int alertOkCode = 0;

    // Opens the reports screen once the success alert is confirmed
    Handler handler = new Handler() {
        // A message whose what equals alertOkCode opens ReportTabs and finishes this activity, so
        // back navigation skips the paid form.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == alertOkCode) {

                startActivity(new Intent(Electricity.this, ReportTabs.class));
                finish();
            }
        }
    };

    private void setWidgetReferences() {

        etMobileNumber = (EditText) findViewById(R.id.etRechargeMobileNumber);
        etAccountNumber = (EditText) findViewById(R.id.etRechargeAccountNumber);
        llAccountNumber = (LinearLayout) findViewById(R.id.llRechargeAccountNumber);
        tvBalance = (TextView) findViewById(R.id.tvMobileRechargeBalance);
        etAmount = (EditText) findViewById(R.id.etRechargeAmount);
        spOperator = (Spinner) findViewById(R.id.spRechargeSelectOperator);
        btnRecharge = (Button) findViewById(R.id.btnRechargeNow);
        btnVerify = (Button) findViewById(R.id.btnVerifyNumber);
        tvBrowsePlan = (TextView) findViewById(R.id.tvRechargeBrowsePlan);
        tvHintOne = (TextView) findViewById(R.id.tvMobileRechargeHintOne);
        tvHintTwo = (TextView) findViewById(R.id.tvMobileRechargeHintTwo);
        tvHintThree = (TextView) findViewById(R.id.tvMobileRechargeHintThree);

        // Relabels the shared recharge layout for bill payment and shows the account number row.
        tvHintOne.setText("Consumer Number");
        tvHintTwo.setText("Provider");
        btnRecharge.setText("Pay");
        tvBrowsePlan.setVisibility(View.GONE);
        llAccountNumber.setVisibility(View.VISIBLE);
        // setFilters replaces the layout's filters and limits the consumer number to 20
        // characters.
        etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only SELECT_PLAN_CODE is handled. A result other than RESULT_OK, or any other request
        // code, leaves the amount field untouched.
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
