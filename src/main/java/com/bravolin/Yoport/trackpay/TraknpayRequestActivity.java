/*
 * onCreate reads the order extras, shows order id and amount, calls PaymentGateway.pay and hands
 * its transaction id and response code straight to addMoney, so posting to the backend follows the
 * payment within the same onCreate. addMoney shows a progress dialog, posts the session's mobile
 * and email with the tid, the code and the same amount, and parses the raw reply as JSON. The
 * reply's message goes both to tvResult and to an alert whose OK button posts alertOkCode to
 * handler, and handler finishes the activity only for that code.
 */
package com.bravolin.Yoport.trackpay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.SessionManager;
import com.bravolin.Yoport.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import traknpay.gateway.PaymentGateway;

/**
 * Payment step of AddMoney: sends the order (extras order_id, amount, mode) to the Traknpay
 * gateway, reports the gateway's transaction id and response code with addMoney, shows the
 * backend's message and keeps the balance it returns. OK on the message closes this screen.
 */
public class TraknpayRequestActivity extends AppCompatActivity {

    TextView tvOrderId, tvAmount, tvResult;
    String orderId, amount, mode;
    SessionManager session;
    ProgressDialog progressDialog;
    ApiInterface apiService;
    /**
     * Code the alert sends back on OK; handler compares msg.what with it, so the value passed to
     * showAlertWithHandler and the check in handleMessage must stay this same field.
     */
    int alertOkCode = 0;

    /**
     * Created without a Looper argument, this Handler is bound to the thread that builds the
     * activity, the main thread, so finish() runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == alertOkCode) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traknpay_request);
        getSupportActionBar().setTitle("Payment");
        session = new SessionManager(getApplicationContext());
        apiService = ApiClient.getClient().create(ApiInterface.class);

        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        mode = getIntent().getStringExtra("mode");

        tvOrderId = (TextView) findViewById(R.id.tvTraknpayRequestOrderId);
        tvAmount = (TextView) findViewById(R.id.tvTraknpayRequestAmount);
        tvResult = (TextView) findViewById(R.id.tvTraknpayRequestResult);
        tvOrderId.setText("Order Id : " + orderId);
        tvAmount.setText("Amount : " + getResources().getString(R.string.rs) + " " + amount);

        // pay returns its result directly, so addMoney is only called once the gateway call has
        // returned.
        PaymentGateway.PaymentResult result = PaymentGateway.pay(orderId, amount, mode);
        addMoney(result.getTransactionId(), result.getResponseCode());
    }

    private void addMoney(String tid, String responseCode) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // getUserDetails also copies a non-empty AppController.balance into the session before
        // reading, so a balance kept by an earlier payment is stored by the time mobile and email
        // are read here.
        HashMap<String, String> user = session.getUserDetails();
        Call<ResponseBody> responseCall = apiService.addMoney(user.get("mobile"), user.get("email"), tid, responseCode, amount);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String jsonString = null;
                try {
                    jsonString = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("tag", "result " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only a credited payment ("1") carries a new balance.
                    if (jsonObject.getString("result").equalsIgnoreCase("1")) {
                        // Any other result leaves AppController.balance as it was; the message is
                        // shown in either case.
                        AppController.balance = jsonObject.getString("balance");
                    }
                    tvResult.setText(jsonObject.getString("message"));
                    Utils.showAlertWithHandler(TraknpayRequestActivity.this, "Add Money", "OK", "", jsonObject.getString("message"), false, handler, alertOkCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed only after the alert is up, so the wait stays on screen while the
                // reply is parsed; the isShowing check keeps dismiss from running on a dialog
                // already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure only the dialog closes: no alert is shown, so the screen stays open
                // until the user leaves it.
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
