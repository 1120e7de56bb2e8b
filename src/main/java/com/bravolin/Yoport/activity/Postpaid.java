/*
 * Runs the postpaid bill payment screen on the shared mobile recharge layout. onCreate relabels
 * the layout, builds the REST service and loads the postpaid providers into the operator spinner.
 * The button handlers then look up the chosen provider in providerList by spinner position.
 * Verifying a number asks the server for the payee and the bill, which fills the amount field.
 * Recharging sends the amount, provider code, number, the stored email and the account number; on
 * success it stores the new balance in AppController and, once the alert is confirmed, opens the
 * reports. Each network call shows a blocking progress dialog that its callbacks dismiss.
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

public class Postpaid extends AppCompatActivity {
    EditText etMobileNumber, etAmount, etAccountNumber;
    LinearLayout llAccountNumber;
    TextView tvHintOne, tvHintTwo, tvHintThree;
    Spinner spOperator;
    TextView tvBalance, tvBrowsePlan;
    Button btnRecharge, btnVerify;

    String circleCode, operatorCode, providerCode, providerName;

    final int SELECT_PLAN_CODE = 1;
    final int TO_AIRPORT_CODE = 2;
    int alertOkCode = 0;
    ApiInterface apiService;

    ProgressDialog progressDialog;

    CommonAsyncTask asyncTask;
    List<Operator.Provider> providerList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setApiClient must run before bindOperator, which uses apiService at once. The provider
        // list arrives later, so the spinner stays empty until that response lands.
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
     * Reads the balance kept in AppController; an empty value is shown as 0 rather than left
     * blank.
     */
    private void setBalance() {

        if (!AppController.balance.isEmpty()) {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " " + AppController.balance);
        }
        else {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
        }
    }

    private void bindWidgetEventHandler() {


        // A user with no stored userId is sent to LoginActivity instead of recharging. Since that
        // activity is started without asking for a result, the recharge is not resumed afterwards
        // and needs another tap.
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validateInputs()) {
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(Postpaid.this, LoginActivity.class));
                    } else {
                        processRecharge();
                    }
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the number is checked here; the provider is taken from the current spinner
                // position.
                if (etMobileNumber.getText().toString().isEmpty()) {
                    Utils.showSnackBar(btnRecharge, "Enter Postpaid Number");
                } else {
                    verifyNumber();
                }

            }
        });

        // Shows the verify button for providers that support number verification
        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes providerList directly, which lines up with the spinner
                // because the adapter is built from that same list. A provider flagged "Y", in any
                // case, shows the verify button; any other flag hides it.
                btnVerify.setVisibility(providerList.get(i).getVerify().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }


    /**
     * Reports only the first missing field, number before amount, then a missing operator, as
     * when the list did not load. The account number is not checked and is sent as typed, even
     * when empty.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Postpaid Number");
        }
        else if (etAmount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Amount");
        }
        else if (spOperator.getSelectedItemPosition() < 0) {
            Utils.showSnackBar(etMobileNumber, "Select Operator");
        }
        else {
            isValid = true;
        }

        return isValid;
    }



    // After the success alert is confirmed, open the reports and close this screen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // alertOkCode is 0, the same code passed with this handler to
            // Utils.showAlertWithHandler in processRecharge, so only that alert's message moves on
            // to the reports.
            if (msg.what == alertOkCode) {
                startActivity(new Intent(Postpaid.this, ReportTabs.class));
                finish();
            }
        }
    };
    /**
     * The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
     * dismisses it. The provider code comes from providerList at the spinner's selected position.
     */
    private void processRecharge() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<ResponseBody> responseCall = apiService.processRecharge(etAmount.getText().toString(), providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(), etMobileNumber.getText().toString(), AppController.email, etAccountNumber.getText().toString());

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An empty body is routed to this callback's own onFailure, which dismisses the
                // dialog and shows the generic error.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String jsonString = null;
                try {
                    // A response body can be read only once. If the read fails, it also goes
                    // through onFailure, and the return skips the dismiss below because onFailure
                    // has already done it.
                    jsonString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                Log.e("tag", "result "+ jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Log.e("tag", "result "+ jsonObject.getString("result"));
                    // Only result "1" (case-insensitive) shows the alert and stores the new
                    // balance. Any other result shows the server's message.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        Utils.showAlertWithHandler(Postpaid.this, "Postpaid", "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                        AppController.balance = jsonObject.getString("balance");
                    } else {
                        Utils.showSnackBar(etAmount, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after either result branch, so the dialog closes behind the success
                // alert or the snackbar.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("tag", "result "+t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Utils.showSnackBar(etAmount, MassageConstants.SOMETHING_WENT_WRONG);
            }
        });

    }


    /**
     * Asks the server to check the typed number against the provider selected in the spinner.
     */
    private void verifyNumber() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e("tag", "Provider Code " + providerList.get(spOperator.getSelectedItemPosition()).getProvider_code());
        Call<ResponseBody> responseCall = apiService.verifyNumber(providerList.get(spOperator.getSelectedItemPosition()).getProvider_code(), etMobileNumber.getText().toString());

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
                        // getString throws JSONException when a key is missing. A reply without
                        // "message", or a success that lacks "payee_name" or "bill_amount",
                        // therefore shows nothing, and only the dialog is dismissed.
                        String message = jsonObject.getString("message");


                        if (result.equalsIgnoreCase("1")) {
                            String payee_name = jsonObject.getString("payee_name");
                            String bill_amount = jsonObject.getString("bill_amount");
                            // The server's bill amount replaces whatever was typed, and the payee
                            // name appears as a snackbar.
                            etAmount.setText(bill_amount);

                            Utils.showSnackBar(etAmount, payee_name);
                        } else {
                            String error_msg = jsonObject.getString("error_msg");
                            Utils.showSnackBar(etAmount, error_msg);
                        }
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
                Log.e("tag", "result "+t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    /**
     * Compares codes case-insensitively and keeps looping after a match, so with duplicate codes
     * the last match stays selected. If nothing matches, the spinner keeps its current selection.
     */
    private void setSelectedOperator(String provideCode){

        for (int i=0; i<providerList.size(); i++) {
            if (providerList.get(i).getProvider_code().equalsIgnoreCase(provideCode)){
                spOperator.setSelection(i);


            }
        }
    }


    private void setTitleBar() {

        getSupportActionBar().setTitle("Postpaid");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionSelected;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isOptionSelected = true;
        } else {

            isOptionSelected = super.onOptionsItemSelected(item);
        }
        return isOptionSelected;
    }



    /**
     * Loads the providers of type POSTPAID. Only result "1", in any case, replaces providerList
     * and rebuilds the spinner. Any other result, or a failure, leaves the spinner empty, and
     * validateInputs then reports this as a missing operator.
     */
    private void bindOperator() {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<Operator> call = apiService.getProvider("POSTPAID");

        call.enqueue(new Callback<Operator>() {
            @Override
            public void onResponse(Call<Operator> call, Response<Operator> response) {

                // The dialog is closed first, so the onFailure call for an empty body finds it
                // already dismissed.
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

        apiService = ApiClient.getClient().create(ApiInterface.class);
    }


    /**
     * The layout is shared with mobile recharge, so this relabels it for postpaid: plan browsing
     * is hidden, the account field is shown, and the number is capped at 20 characters.
     */
    private void setWidgetReferences() {
        etMobileNumber = findViewById(R.id.etRechargeMobileNumber);
        etAccountNumber = findViewById(R.id.etRechargeAccountNumber);
        llAccountNumber = findViewById(R.id.llRechargeAccountNumber);

        tvBalance = findViewById(R.id.tvMobileRechargeBalance);
        etAmount = findViewById(R.id.etRechargeAmount);
        spOperator = findViewById(R.id.spRechargeSelectOperator);
        btnRecharge = findViewById(R.id.btnRechargeNow);
        btnVerify = findViewById(R.id.btnVerifyNumber);
        tvBrowsePlan = findViewById(R.id.tvRechargeBrowsePlan);
        tvHintOne = findViewById(R.id.tvMobileRechargeHintOne);
        tvHintTwo = findViewById(R.id.tvMobileRechargeHintTwo);
        tvHintThree = findViewById(R.id.tvMobileRechargeHintThree);

        tvHintOne.setText("Postpaid Number");
        tvBrowsePlan.setVisibility(View.GONE);
        llAccountNumber.setVisibility(View.VISIBLE);
        etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

    }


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
