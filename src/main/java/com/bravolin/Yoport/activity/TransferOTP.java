/*
 * Final step of a wallet transfer: collects the OTP and asks the server to confirm the payment.
 * The request combines state left by earlier screens, the receiver mobile from TransferActivity
 * and the amount from TransferDetails.senderAmount, with the agent email read from the session in
 * onCreate. On result "1" it stores the returned balance in AppController.balance, which other
 * screens such as WaterBill display, and shows a success dialog whose OK button restarts
 * MainActivity in a fresh task.
 */
package com.bravolin.Yoport.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.WalletConfirmResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferOTP extends AppCompatActivity
{
    Button BtnSend, BtnCancel;
    EditText ediOtp;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    /**
     * Reloaded from the session on each onCreate; only agentEmail goes into the confirm request.
     */
    public static String agentEmail, agentMobile;

    SessionManager session;
    HashMap<String, String> user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_otp);

        ediOtp = (EditText)findViewById(R.id.edit_otp);

        session = new SessionManager(getApplicationContext());
        user = session.getUserDetails();

        agentEmail = user.get("email");
        agentMobile = user.get("mobile");

        setApiClient();

        BtnSend = (Button) findViewById(R.id.btnSend);
        BtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server checks the OTP it sent before it moves the money.
                if (!ediOtp.getText().toString().equals("")) {
                    // Receiver and amount do not come through the Intent; they are read from
                    // static fields, so they hold whatever the earlier screens last set.
                    walletConfirm(TransferActivity.receiverMobile,TransferDetails.senderAmount,agentEmail,ediOtp.getText().toString());
                } else {
                    Toast.makeText(TransferOTP.this, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void walletConfirm(String receiverMobile, String amount, String email, String otp) {
        // While this non-cancellable dialog is shown, the Send button cannot be tapped again; both
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<WalletConfirmResponse> call = apiService.walletConfirm(receiverMobile,amount,email,otp);
        call.enqueue(new Callback<WalletConfirmResponse>() {
            @Override
            public void onResponse(Call<WalletConfirmResponse> call, Response<WalletConfirmResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // An empty body, such as from an HTTP error, is handed to onFailure with the
                // status code, so it is only logged.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getResult().equals("1")) {
                    // Stored before the dialog so the new balance is in place whichever screen the
                    // user reaches next.
                    AppController.balance = response.body().getBalance();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TransferOTP.this);
                    alertDialogBuilder.setTitle("Success");
                    alertDialogBuilder.setIcon(R.drawable.transaction);
                    alertDialogBuilder.setMessage("Your Transaction is completed.");
                    // Non-cancellable, so OK is the only way out of the dialog.
                    alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent i = new Intent(TransferOTP.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity of the transfer flow
                            // from the back stack, so Back from MainActivity cannot return to this
                            // OTP screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // Any result other than "1" shows this fixed text; the server's message is not
                    // displayed.
                    Toast.makeText(TransferOTP.this, "Transfer not allowed", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<WalletConfirmResponse> call, Throwable t) {
                // Failures only dismiss the dialog and log; the user gets no on-screen message.
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("tag", "error result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }
}
