/*
 * Adds a date of birth to the bill payment form. A hidden row of the shared layout is shown, and
 * tapping it opens a date picker capped at today. The picked date is written into tvBirthDate.
 * validateDetails blocks payment while no date is set, and pay sends the date to processInsurance
 * instead of processRecharge.
 */
package com.bravolin.Yoport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.utils.MassageConstants;
import com.bravolin.Yoport.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Insurance premium payment: INSURANCE providers, the policy number, the insured's date of birth
 * (dd/MM/yyyy, from a date picker) and an amount, paid through processInsurance.
 */
public class Insurance extends BillPayment implements DatePickerDialog.OnDateSetListener {

    TextView tvBirthDate;

    public Insurance() {
        super("INSURANCE", "Insurance", "Policy Number", "Insurance Payment");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first so the layout is set before findViewById. The base flow,
        // including the provider call and the Pay button, is wired by then.
        super.onCreate(savedInstanceState);
        tvBirthDate = (TextView) findViewById(R.id.tvRechargeBirthDate);
        findViewById(R.id.llRechargeBirthDate).setVisibility(View.VISIBLE);
        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on today's date; a birth date cannot be later.
                Calendar today = Calendar.getInstance();
                // Calendar months are zero-based, and the picker takes them the same way, so they
                // are passed unchanged.
                DatePickerDialog dpd = DatePickerDialog.newInstance(Insurance.this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(today);
                dpd.show(getFragmentManager(), "Select Date");
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear arrives zero-based, as from Calendar; formatting is left to Utils.onDateSet.
        tvBirthDate.setText(Utils.onDateSet(year, monthOfYear, dayOfMonth));
    }

    @Override
    boolean validateDetails() {
        // Empty text means no date has been picked since the screen opened.
        if (tvBirthDate.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, MassageConstants.ERR_Please_Enter_Birth_Date);
            return false;
        }
        return true;
    }

    @Override
    Call<ResponseBody> pay(String amount, String providerCode, String number) {
        // The birth date goes as the last argument, as the text shown, so its format is whatever
        // Utils.onDateSet produced.
        return apiService.processInsurance(amount, providerCode, number, AppController.email,
                tvBirthDate.getText().toString());
    }
}
