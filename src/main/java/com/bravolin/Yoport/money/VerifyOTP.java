/*
 * Presents the shared money_transfer layout as an OTP entry screen for the mobile number and refNo
 * passed in the launching intent. onCreate binds widgets first, then fills them from the intent,
 * and attaches listeners last. After validation, the check-now button picks one of two
 * verification calls according to MoneyTransfer's isGoAllTrip flag. Both calls open ReceiptList on
 * status 0 and show the server's message otherwise. The resend link appears only when that flag is
 * false. Each request shows a non-cancelable progress dialog that its callbacks dismiss.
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

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.money.model.GetRCPResponse;
import com.bravolin.Yoport.money.model.ResendOTPResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for entering an OTP on the shared money_transfer layout. The mobile number comes from the
 * launching intent, and etOTP holds the typed OTP.
 */
public class VerifyOTP extends AppCompatActivity {

    /**
     * etOTP is bound to etMoneyTransferName, the layout's name field, which is relabeled here as
     * the OTP field.
     */
    EditText etMobileNumber, etOTP;
    Button btnCheckNow;
    LinearLayout llCustomerName;
    TextView tvCustomerName, tvHint, tvResendOTP;

    /**
     * Each request overwrites this field, and the callbacks read it when they complete. So
     * overlapping requests all dismiss the most recently created dialog.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    /**
     * Stays empty unless getIntentData finds a RefNo extra. It is sent only on the isGoAllTrip
     * path.
     */
    String refNo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared, so its hint text, button label and visibilities are adjusted in
        // setWidgetReferences.
        setContentView(R.layout.money_transfer);

        setTitleBar();
        setWidgetReferences();
        // Runs after setWidgetReferences, because it writes the MobileNumber extra into
        // etMobileNumber.
        getIntentData();
        bindWidgetEventHandler();
    }

    private void getIntentData() {
        // Prefills the mobile field, which stays editable. Validation and requests read the
        // field's current text, not the extra.
        if (getIntent() != null) {
            etMobileNumber.setText(getIntent().getExtras().getString(Constants.MobileNumber));
            refNo = getIntent().getExtras().getString(Constants.RefNo);
        }
    }

    private void bindWidgetEventHandler() {

        btnCheckNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, not at startup. If isGoAllTrip is true, the
                // request goes to verifyCustomerGAT with refNo; otherwise it goes to
                // verifyCustomer without it.
                if (validateInputs())
                    if (MoneyTransfer.getInstance().isGoAllTrip) {
                        verifyCustomerGAT();
                    } else {
                        verifyCustomer();
                    }
            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
    }

    /**
     * Stops at the first failing check, and both snackbars are anchored on etMobileNumber. For
     * example, an invalid number with an OTP typed in still shows only "Enter Mobile Number" and
     * returns false.
     */
    private boolean validateInputs() {
        if (!Utils.isValidPhoneNumber(etMobileNumber.getText().toString()))
            Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
        else if (etOTP.getText().toString().isEmpty())
            Utils.showSnackBar(etMobileNumber, "Enter OTP");
        else
            return true;

        return false;
    }

    private void setWidgetReferences() {
        etMobileNumber = (EditText) findViewById(R.id.etMoneyTransferMobileNumber);
        etOTP = (EditText) findViewById(R.id.etMoneyTransferName);
        llCustomerName = (LinearLayout) findViewById(R.id.llMoneyTransferCustomerName);
        tvCustomerName = (TextView) findViewById(R.id.tvMoneyTransferCustomerName);
        btnCheckNow = (Button) findViewById(R.id.btnMoneyTransferCheckNow);
        tvResendOTP = (TextView) findViewById(R.id.tvMoneyTransferResendOTP);
        tvHint = (TextView) findViewById(R.id.tvMoneyTransferHintTwo);

        // Repurposes the shared layout's second hint and action button for OTP verification.
        tvHint.setText("OTP");
        btnCheckNow.setText("Verify OTP");

        // Reveals the customer-name row. This class never writes into tvCustomerName, except that
        // getRCP reads it.
        llCustomerName.setVisibility(View.VISIBLE);
        // Resend is offered only off the isGoAllTrip path. When the flag is true, the link keeps
        // its layout-defined visibility.
        if (!MoneyTransfer.getInstance().isGoAllTrip) {
            tvResendOTP.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a new OTP for the mobile number currently in the field and shows the server's
     * message for any status.
     */
    private void resendOTP() {
        progressDialog = new ProgressDialog(VerifyOTP.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Builds a new service proxy from ApiClient's client on every call.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResendOTPResponse> responseCall = apiService.resendOTP(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                // Dismissing first means the dialog closes even when the body turns out to be
                // null.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A missing body, as with a non-2xx reply, is passed to onFailure as, for example,
                // "HTTP 404". That call logs the message and dismisses the dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // Both branches show the same message, so success and failure look alike to the
                // user.
                if (response.body().getStatus() == 0) {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Verifies the OTP and mobile number without refNo. On status 0 it starts ReceiptList and then
     * finishes, so Back from ReceiptList skips this screen.
     */
    private void verifyCustomer() {
        progressDialog = new ProgressDialog(VerifyOTP.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResendOTPResponse> responseCall = apiService.verifyCustomer(etOTP.getText().toString(), etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                if (response.body().getStatus() == 0) {
                    Intent intent = new Intent(VerifyOTP.this, ReceiptList.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    // Forwards the firstname extra from the intent that launched this screen, not
                    // any text shown on it.
                    intent.putExtra(Constants.firstname, getIntent().getExtras().getString(Constants.firstname));
                    startActivity(intent);
                    // Removes this screen from the back stack once the verification succeeds.
                    VerifyOTP.this.finish();
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the OTP, the mobile number and refNo to verifyCustomerGAT. On status 0 it starts
     * ReceiptList but does not finish, so this screen remains underneath.
     */
    private void verifyCustomerGAT() {
        progressDialog = new ProgressDialog(VerifyOTP.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Logs refNo before the request, which shows whether an empty or null value is being sent.
        Utils.LOGE("tag", "Ref " + refNo);
        Call<ResendOTPResponse> responseCall = apiService.verifyCustomerGAT(etOTP.getText().toString(), etMobileNumber.getText().toString(), refNo);
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // Any nonzero status keeps the user here with the server's message, so they can
                // correct the OTP and retry.
                if (response.body().getStatus() == 0) {
                    Intent intent = new Intent(VerifyOTP.this, ReceiptList.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    intent.putExtra(Constants.firstname, getIntent().getExtras().getString(Constants.firstname));
                    startActivity(intent);
                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the recipients for the mobile number and reads success from getResponseStatusId,
     * unlike the other calls, which use getStatus.
     */
    private void getRCP() {
        progressDialog = new ProgressDialog(VerifyOTP.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetRCPResponse> responseCall = apiService.getRCP(etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<GetRCPResponse>() {
            @Override
            public void onResponse(Call<GetRCPResponse> call, Response<GetRCPResponse> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("tag", "result " + response.body().getMessage());
                if (response.body().getResponseStatusId() == 0) {
                    Log.e("tag", "result " + response.body().getData().getRecipientList().size());
                    // Hands the list over through the static AppController.recipientList before
                    // ReceiptList starts, rather than through intent extras.
                    AppController.recipientList = response.body().getData().getRecipientList();
                    Intent intent = new Intent(VerifyOTP.this, ReceiptList.class);
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    // Passes the text of tvCustomerName as firstname. This class sets no text on
                    // that view.
                    intent.putExtra(Constants.firstname, tvCustomerName.getText().toString());
                    startActivity(intent);

                } else {
                    Utils.showSnackBar(btnCheckNow, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetRCPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Sets the "Verify OTP" title and enables the Up arrow that onOptionsItemSelected handles.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("Verify OTP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity rather than navigating to a declared parent. Other menu items
        // go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
