/*
 * Screen for topping up the user's wallet. It shows the session's stored balance and lets the user
 * type an amount or pick 100, 200 or 500. The add button hands a random order id and the amount to
 * TraknpayRequestActivity in LIVE mode. The balance is reread from SessionManager on every resume,
 * while the amount is checked only for emptiness before leaving this screen.
 */
package com.bravolin.Yoport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.trackpay.TraknpayRequestActivity;
import com.bravolin.Yoport.utils.SessionManager;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class AddMoney extends AppCompatActivity {
    private static final String TAG = "AddMoney";
    Button btnAddMoney;
    EditText etMoney;
    SessionManager session;
    HashMap<String, String> user;
    String userBalance;
    TextView tvBalance, tvHundred, tvTwoHundred, tvFiveHundred;
    long lastBackPressTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_money);
        session = new SessionManager(getApplicationContext());
        setWidgetReferences();
        bindWidgetEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from the payment step, which may have changed the balance.
        setBalance();
    }

    private void setWidgetReferences() {
        tvHundred = (TextView) findViewById(R.id.tvAddMoneyHundred);
        tvTwoHundred = (TextView) findViewById(R.id.tvAddMoneyTwoHundred);
        tvFiveHundred = (TextView) findViewById(R.id.tvAddMoneyFiveHundred);
        tvBalance = (TextView) findViewById(R.id.tvUserBalance);
        etMoney = (EditText) findViewById(R.id.etAddMoneyAmount);
        btnAddMoney = (Button) findViewById(R.id.btnAddMoney);
    }

    /**
     * Shows the balance string exactly as stored in the session's user details, without parsing
     * it; a logged-out session shows 0 instead.
     */
    private void setBalance() {
        if (session.checkLogin()) {
            user = session.getUserDetails();
            userBalance = user.get("balance");
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " " + userBalance);
            tvBalance.setVisibility(View.VISIBLE);
        } else {
            tvBalance.setText("Balance : " + getResources().getString(R.string.rs) + " 0");
        }
    }

    private void bindWidgetEventHandler() {
        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    onPayButtonClicked();
                }
            }
        });

        // The preset chips only overwrite the amount field; nothing is sent until the add button
        // passes validation.
        tvHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("100");
            }
        });
        tvTwoHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("200");
            }
        });
        tvFiveHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("500");
            }
        });
    }

    /**
     * Reads the amount text twice, once for the log and once for the extra, so both carry the same
     * raw string; no number parsing happens here.
     */
    public void onPayButtonClicked() {

        // randomString(0, 999999) calls nextInt(1000000), giving 0 to 999999 inclusive as plain
        // decimal text with no padding, so 42 becomes "42", not "000042".
        String order_id = randomString(0, 999999);
        Log.d(TAG, "Order Id: " + order_id);
        Log.d(TAG, "Amount: " + etMoney.getText().toString());

        Intent intent = new Intent(this, TraknpayRequestActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("amount", etMoney.getText().toString());
        intent.putExtra("mode", "LIVE");
        startActivity(intent);
    }

    private boolean validateInputs() {
        boolean valid = true;
        // Only an empty field fails; text such as a single space passes and is forwarded as the
        // amount.
        if (etMoney.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMoney, "Enter Amount");
            valid = false;
        }
        return valid;
    }

    /**
     * Both bounds are inclusive: the bound passed to nextInt is max - min + 1, then min is added
     * back. If max is below min, the bound is zero or negative and nextInt throws
     * IllegalArgumentException.
     */
    private String randomString(int min, int max) {
        Random r = new SecureRandom();
        int randomValue = r.nextInt((max - min) + 1) + min;
        return Integer.toString(randomValue);
    }
}
