/*
 * Runs a metro card payment screen on the shared recharge layout. onCreate sets up the toolbar,
 * relabels the layout for a card number and provider, builds the Retrofit service and loads the
 * METRO providers into the spinner. It then wires the Pay button and shows the cached balance.
 * Pressing Pay validates the form, sends a logged-out user to login, and otherwise posts the
 * amount, the selected provider's code, the card number and the stored email. On success the
 * alert's OK posts alertOkCode to the handler, which opens the report tabs and closes this screen.
 * Each request builds a new dialog and stores it in the shared progressDialog field.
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

public class MetroBill extends AppCompatActivity {
    EditText etMobileNumber, etAmount;
    TextView tvHintOne, tvHintTwo, tvHintThree, tvBalance, tvBrowsePlan;
    Spinner spOperator;
    Button btnRecharge;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    List<Operator.Provider> providerList;
    String providerName, providerCode, operatorCode, circleCode;
    CommonAsyncTask asyncTask;
    int loginResponseCode = 0, inactiveUserCode = 1;
    final int SELECT_PLAN_CODE = 1, TO_AIRPORT_CODE = 2;
    /**
     * Message code handed to Utils.showAlertWithHandler and checked in the handler. The handler
     * reacts only to this value, 0.
     */
    int alertOkCode = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can start activities directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == alertOkCode) {
                // After the success alert is confirmed, the report screen opens and finish()
                // removes this form from the back stack, so Back does not return to a payment that
                // is already done.
                startActivity(new Intent(MetroBill.this, ReportTabs.class));
                finish();
            }
        }
    };

    /**
     * Order matters: setWidgetReferences must run before bindOperator, bindWidgetEventHandler and
     * setBalance, which all use the views. setApiClient must run before bindOperator, which sends
     * the first request.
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
     * Reads the balance string cached in AppController, which processRecharge updates on success.
     * An empty value shows 0. The text is set only here, at creation.
     */
    private void setBalance() {
        if (!AppController.balance.isEmpty()) {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " " + AppController.balance);
        } else {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
        }
    }

    /**
     * Validation runs before the login check, so a logged-out user still sees input errors first.
     * LoginActivity is started without finishing this screen, so the filled form stays underneath.
     */
    private void bindWidgetEventHandler() {
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(MetroBill.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and only the first failure is shown. The amount is only required to be
     * non-empty, not numeric or positive. A provider is missing when the list did not load. All
     * messages are anchored on the number field.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Metro Number");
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
     * The provider code is read from providerList at the spinner's position. validateInputs has
     * already rejected a negative position, which is what an empty spinner reports when the list
     * never loaded. The email comes from AppController, and the last argument is sent as an empty
     * string.
     */
    private void processRecharge() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Non-cancelable, so Back cannot dismiss the dialog while the payment request is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<ResponseBody> responseCall = apiService.processRecharge(etAmount.getText().toString(), providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(),
                etMobileNumber.getText().toString(), AppController.email, "");
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves the body null for non-2xx responses. These go to onFailure with
                // the status code, for example "HTTP 500", so the dialog closes and the generic
                // message appears.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {
                    // string() consumes the body once. A read error is also passed to onFailure,
                    // and the method returns before the JSON step.
                    jsonString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                Log.e("tag", "result " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Log.e("tag", "result " + jsonObject.getString("result"));
                    // "1" is compared as text, case-insensitively. Any other result shows the
                    // server's message.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(MetroBill.this, "Payment",
                                "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        // Updates the shared cached balance that setBalance reads when the next
                        // screen is created.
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
     * Looks up the entered number, then stores the provider name and code plus the plan's operator
     * and circle codes in fields. It selects the matching provider in the spinner. If a key is
     * missing, the fields set before the failing key keep their new values and the rest keep their
     * old ones.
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

                        // The match runs against providerList, so the selection happens only once
                        // bindOperator has filled the list.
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
     * Scans the whole list without stopping and compares codes case-insensitively. When several
     * entries share a code, the selection ends on the last one.
     */
    private void setSelectedOperator(String provideCode) {
        for (int i = 0; i < providerList.size(); i++) {
            if (providerList.get(i).getProvider_code().equalsIgnoreCase(provideCode)) {
                spOperator.setSelection(i);
            }
        }
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Metro");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The home arrow that setTitleBar enables closes this screen. Every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    /**
     * Requests the providers for the "METRO" category. The dialog is dismissed first, so it closes
     * on every path, including a null body that is rerouted to onFailure.
     */
    private void bindOperator() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Operator> call = apiService.getProvider("METRO");
        call.enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(Call<Operator> call, Response<Operator> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getResult());
                // Only result "1" fills the list. Otherwise providerList stays null and the
                // spinner stays empty, so validateInputs stops at the provider check.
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

    /**
     * Must run before any request, since every call goes through apiService.
     */
    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Reuses the mobile recharge layout and retitles the hints and button for card payment. It
     * hides the browse-plan link.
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
        tvHintOne.setText("Card Number");
        tvHintTwo.setText("Provider");
        btnRecharge.setText("Pay");
        tvBrowsePlan.setVisibility(View.GONE);
        // LengthFilter caps both typed and pasted input at 20 characters.
        etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * Only SELECT_PLAN_CODE with RESULT_OK is handled. The returned Constants.Amount extra
     * replaces the amount field, and a cancelled result leaves it as it was.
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
