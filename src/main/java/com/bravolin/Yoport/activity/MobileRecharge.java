/*
 * Runs a mobile top-up screen on the shared recharge layout. onCreate loads the MOBILE providers
 * into the spinner and wires three handlers. Typing a number of exactly 10 characters triggers
 * getOperator, which fills providerCode, operatorCode and circleCode and selects the matching
 * provider. Browse Plan passes the operator and circle codes to PlanTabs, and onActivityResult
 * copies the chosen plan amount into the amount field. Pay validates the form, sends a logged-out
 * user to login, and otherwise posts the recharge. On success an alert leads through the handler
 * to the report tabs. Each request builds a new dialog and stores it in the shared progressDialog
 * field.
 */
package com.bravolin.Yoport.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

public class MobileRecharge extends AppCompatActivity {
    EditText etMobileNumber, etAmount;
    TextView tvHintOne, tvHintTwo, tvHintThree, tvBalance, tvBrowsePlan;
    Spinner spOperator;
    Button btnRecharge;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    List<Operator.Provider> providerList;
    String providerName, providerCode, operatorCode, circleCode;
    CommonAsyncTask asyncTask;
    /**
     * SELECT_PLAN_CODE is the request code for PlanTabs and is the only case onActivityResult
     * handles.
     */
    final int SELECT_PLAN_CODE = 1, TO_AIRPORT_CODE = 2;
    /**
     * Message code passed to the success alert. The handler acts only on this value.
     */
    int alertOkCode = 0;
    /**
     * Bound to the main thread's Looper because the activity is built there, so it can start the
     * report screen and finish this one.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == alertOkCode) {
                startActivity(new Intent(MobileRecharge.this, ReportTabs.class));
                finish();
            }
        }
    };

    /**
     * The views and apiService must exist before bindOperator sends its request and before the
     * listeners and balance text are set, which is why these calls run in this order.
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
     * Shows the balance cached in AppController, or 0 when it is empty. A successful recharge
     * replaces the cached value, and the next screen to run setBalance shows it.
     */
    private void setBalance() {
        if (!AppController.balance.isEmpty()) {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " " + AppController.balance);
        } else {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
        }
    }

    private void bindWidgetEventHandler() {
        // onTextChanged fires on every edit, and the lookup runs only when the length is exactly
        // 10. Typing ten digits triggers it once, on the tenth. An eleventh digit triggers
        // nothing, and deleting back to ten triggers it again. A single paste of twelve digits
        // never triggers it.
        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utils.LOGE("tag", "count " + etMobileNumber.getText().length());
                if (etMobileNumber.getText().length() == 10) {
                    getOperator();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvBrowsePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked. operatorCode and circleCode come from the latest
                // getOperator response, so they are null until a lookup succeeds. After a
                // different number is typed, they hold the previous number's values until its
                // lookup returns.
                if (etMobileNumber.getText().length() == 10) {
                    Intent intent = new Intent(MobileRecharge.this, PlanTabs.class);
                    intent.putExtra(Constants.operator_code, operatorCode);
                    intent.putExtra(Constants.circle_code, circleCode);
                    // The chosen plan comes back through onActivityResult under SELECT_PLAN_CODE.
                    startActivityForResult(intent, SELECT_PLAN_CODE);
                } else {
                    Utils.showSnackBar(tvBrowsePlan, "Please Enter Mobile Number");
                }
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    // Validation comes first. A logged-out user is sent to LoginActivity and this
                    // screen stays open underneath.
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(MobileRecharge.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. The number must be non-empty and then
     * pass Utils.isValidPhoneNumber, the amount need only be non-empty, and an operator must be
     * selected, which is missing when the list did not load. All messages are anchored on the
     * number field.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
        } else if (!Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
            Utils.showSnackBar(etMobileNumber, "Enter Valid Mobile Number");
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
     * The provider code is taken from providerList at the spinner's position, which validateInputs
     * has already checked is not negative. The email is read from AppController.
     */
    private void processRecharge() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Non-cancelable, so Back cannot close the dialog while the request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<ResponseBody> responseCall = apiService.processRecharge(etAmount.getText().toString(), providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(),
                etMobileNumber.getText().toString(), AppController.email, "");
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, which Retrofit returns for non-2xx responses, is rerouted to
                // onFailure. The dialog closes and the user sees the generic message, for example
                // after "HTTP 404".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {
                    // The body can be read only once. A read error is handed to onFailure and the
                    // method stops here.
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
                    // Success is the text "1", matched case-insensitively. Other results show the
                    // server's message.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(MobileRecharge.this, "Mobile Recharge",
                                "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        // Stores the returned balance for setBalance on later screens. If
                        // "balance" is missing, the alert has already been shown and the
                        // JSONException is only printed.
                        AppController.balance = jsonObject.getString("balance");
                    } else {
                        Utils.showSnackBar(etMobileNumber, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both the success and the error message paths, and after a JSON
                // error, so the dialog closes in each case.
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
     * Runs on each 10-character edit and replaces the dialog reference every time. A null body is
     * routed to onFailure, which closes the dialog without showing a message.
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
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                try {
                    String jsonString = response.body().string();
                    Log.e("tag", "result " + jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // The fields are set one key at a time. If "plan_details" is missing,
                        // providerName and providerCode already hold the new values, but
                        // operatorCode and circleCode keep the old ones and the spinner is not
                        // changed.
                        JSONObject recharge_details = jsonObject.getJSONObject("recharge_details");
                        Log.e("tag", "result " + recharge_details.getString("provider_name"));
                        providerName = recharge_details.getString("provider_name");
                        providerCode = recharge_details.getString("provider_code");

                        JSONObject plan_details = jsonObject.getJSONObject("plan_details");
                        operatorCode = plan_details.getString("operator_code");
                        circleCode = plan_details.getString("circle_code");

                        // Selecting by code depends on providerList, which bindOperator fills
                        // asynchronously.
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

    private void setSelectedOperator(String provideCode) {
        // Matching is case-insensitive with no early exit, so the last match wins. No match, or no
        // list loaded, leaves the selection as it was.
        if (providerList == null) {
            return;
        }
        for (int i = 0; i < providerList.size(); i++) {
            if (providerList.get(i).getProvider_code().equalsIgnoreCase(provideCode)) {
                spOperator.setSelection(i);
            }
        }
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Mobile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The home arrow enabled in setTitleBar closes the screen. Other items fall through to the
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
     * Fetches the "MOBILE" category. The dialog is dismissed before the body is checked, so it
     * closes even when the response is rerouted to onFailure.
     */
    private void bindOperator() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<Operator> call = apiService.getProvider("MOBILE");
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
                // Only result "1" sets providerList and the adapter. Any other result leaves the
                // spinner empty, so validateInputs reports "Select Operator".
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
     * Builds the service from ApiClient's shared client. Every request method depends on it.
     */
    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Keeps the layout's own labels and the visible browse-plan link. Unlike the metro screen, it
     * adds no length filter here.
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
    }

    /**
     * On RESULT_OK for SELECT_PLAN_CODE, the Constants.Amount extra from PlanTabs replaces the
     * amount field. A cancelled result or any other request code leaves the field as it was.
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
