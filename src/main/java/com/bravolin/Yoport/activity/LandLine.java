/*
 * Adds an account number to the bill payment form. onCreate shows the account number row of the
 * shared layout, and pay sends its text as the last argument of processRecharge.
 */
package com.bravolin.Yoport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Landline bill payment: LANDLINE providers, the landline number, the account number of the
 * connection and an amount.
 */
public class LandLine extends BillPayment {

    EditText etAccountNumber;

    public LandLine() {
        super("LANDLINE", "Landline", "Landline Number", "Bill Payment");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate sets the layout, so it must run before findViewById here.
        super.onCreate(savedInstanceState);
        etAccountNumber = (EditText) findViewById(R.id.etRechargeAccountNumber);
        findViewById(R.id.llRechargeAccountNumber).setVisibility(View.VISIBLE);
    }

    @Override
    Call<ResponseBody> pay(String amount, String providerCode, String number) {
        // validateDetails is not overridden, so an empty account number is sent as an empty
        // string.
        return apiService.processRecharge(amount, providerCode, number, AppController.email,
                etAccountNumber.getText().toString());
    }
}
