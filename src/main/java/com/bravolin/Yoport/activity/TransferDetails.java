/*
 * Second step of a wallet transfer: shows the recipient chosen earlier, read from
 * TransferActivity's static Name and Email, next to the agent's balance from the session, then
 * asks the server to send an OTP for the entered amount. setApiClient must run before sendOtp can
 * use apiService. On result "1" TransferOTP opens and reads the amount back from the static
 * senderAmount, so that field is set before sendOtp is called.
 */
package com.bravolin.Yoport.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.WalletOtpResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferDetails extends AppCompatActivity
{
    Button BtnSend, BtnCancel;
    EditText editamount;
    TextView uname, uemail, ubalance;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    /**
     * Static so TransferOTP can read the amount this screen submitted; it keeps its last value
     * until the next send.
     */
    public static  String senderAmount;
    public static String agentEmail, agentMobile;

    SessionManager session;
    HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_details);

        session = new SessionManager(getApplicationContext());
        user = session.getUserDetails();

        // Re-read from the session on every onCreate, so these statics follow the user stored in
        // the session.
        agentEmail = user.get("email");
        agentMobile = user.get("mobile");

        editamount = (EditText) findViewById(R.id.Tamount);
        uname = (TextView) findViewById(R.id.name);
        uemail = (TextView) findViewById(R.id.email);
        ubalance = (TextView) findViewById(R.id.balance);

        uname.setText("Name : " + TransferActivity.Name);
        uemail.setText("Email : " + TransferActivity.Email);
        // The balance shown is the session's stored value, not AppController.balance, which
        // TransferOTP updates after a transfer.
        ubalance.setText("My Balance : " + user.get("balance"));

        setApiClient();
        BtnSend = (Button) findViewById(R.id.btnSend);
        BtnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; any other text is sent unchanged as the amount.
                if (editamount.getText().toString().equals("")) {
                    Toast.makeText(TransferDetails.this, "Enter valid amount", Toast.LENGTH_SHORT).show();
                } else {
                    senderAmount = editamount.getText().toString();
                    sendOtp(agentMobile, senderAmount,agentEmail);
                }
            }
        });
    }

    private void sendOtp(String senderMobile, String amount, String email) {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<WalletOtpResponse> call = apiService.walletOtp(senderMobile,amount,email);
        call.enqueue(new Callback<WalletOtpResponse>() {
            @Override
            public void onResponse(Call<WalletOtpResponse> call, Response<WalletOtpResponse> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A missing body, as with an HTTP error status, is routed through onFailure with
                // the status code as its message, so it ends up logged like a network failure.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Result "1" means the OTP was sent; any other value shows the server's own
                // message and stays on this screen.
                if (response.body().getResult().equals("1")) {
                    Intent intent = new Intent(TransferDetails.this,TransferOTP.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(TransferDetails.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WalletOtpResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Log error here since request failed
                Log.e("tag", "error result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }
}
