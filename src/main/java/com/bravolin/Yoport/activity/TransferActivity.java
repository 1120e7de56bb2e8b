/*
 * Starts a money transfer by looking up the receiver's mobile number. The send button checks the
 * typed number, stores it in a static field and asks the server for the matching agent. On result
 * "1", the agent's email and name are stored in static fields too and TransferDetails opens, where
 * all three can be read from this class. Cancel just closes the screen.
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
import android.widget.Toast;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.model.GetAgentResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferActivity extends AppCompatActivity {

    ApiInterface apiService;
    EditText editmobile;
    Button BtnCancel, BtnSend;
    /**
     * Static, so the values outlive this activity. receiverMobile is set on every accepted tap,
     * while Email and Name change only when a lookup returns "1".
     */
    public static String receiverMobile, Email, Name;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer);

        editmobile = findViewById(R.id.Tmobile);

        // The service is built before the listeners are set, because getAgentDetails relies on
        // apiService.
        setApiClient();

        BtnCancel = findViewById(R.id.btnCancel);

        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BtnSend = findViewById(R.id.btnSend);
        BtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any text of 10 or more characters passes, including spaces and symbols. For
                // example, 9 digits are refused, while 10 digits are sent as typed.
                if (!editmobile.getText().toString().equals("") && editmobile.getText().toString().length() >= 10) {

                    receiverMobile = editmobile.getText().toString();
                    getAgentDetails(receiverMobile);
                }else{
                    Toast.makeText(TransferActivity.this,"Enter valid number",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * The dialog cannot be cancelled, so the screen stays blocked until a callback closes it.
     */
    private void getAgentDetails(String number) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<GetAgentResponse> call = apiService.getAgent(number);

        call.enqueue(new Callback<GetAgentResponse>() {
            @Override
            public void onResponse(Call<GetAgentResponse> call, Response<GetAgentResponse> response) {
                // The dialog is closed first, so the onFailure call for an empty body only logs
                // the HTTP code.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // This compares with equals, so only an exact "1" counts as found. Any other
                // result shows the not-registered message and leaves Email and Name as they were.
                if (response.body().getResult().equals("1")) {
                    Email = response.body().getEmail();
                    Name = response.body().getName();
                   Intent intent = new Intent(TransferActivity.this, TransferDetails.class );
                   startActivity(intent);
                }else{
                    Toast.makeText(TransferActivity.this,"Number is not registered",Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onFailure(Call<GetAgentResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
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
