/*
 * Collects the sign-up form, checks it field by field, then posts it through CommonAsyncTask
 * together with a request code and the shared handler. handleMessage dispatches on msg.what to the
 * matching parser, which reads the reply with asyncTask.get(). The OTP step resends the mobile
 * text still held by the hidden form field. Only one request is tracked at a time, in asyncTask.
 */
package com.bravolin.Yoport.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.MainActivity;
import com.bravolin.Yoport.asynctask.CommonAsyncTask;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers a new agent in two steps: the form is sent to REGISTER_URL, which sends an OTP to
 * the mobile number; the OTP is then sent with the mobile number to CONFIRM_REGISTER_URL. Once
 * confirmed, the agent is taken to Login.
 */
public class SignUp extends BaseFragment {

    /**
     * Form and OTP inputs; etMobile feeds both requests, and etReferalCode is sent without any
     * check, so it may be empty.
     */
    EditText etFirstName, etLastName, etEmail, etMobile, etPassword, etReferalCode, etOtp;
    LinearLayout llForm, llOtp;
    Button btnSignUp, btnConfirm;
    /**
     * Latest request started; both parsers read its result, so it must still be the task whose
     * message is being handled when handleMessage runs.
     */
    CommonAsyncTask asyncTask;
    /**
     * Request codes passed to CommonAsyncTask and compared with msg.what; they must stay distinct
     * or a confirm reply would be parsed as a register reply.
     */
    int registerResponseCode = 0;
    int confirmResponseCode = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the parsers and their view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any msg.what other than 0 or 1 is ignored.
            if (msg.what == registerResponseCode) {
                parseRegisterData();
            } else if (msg.what == confirmResponseCode) {
                parseConfirmData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_up, null);
        // Views are looked up before listeners are bound, since binding dereferences btnSignUp and
        // btnConfirm.
        setWidgetReferences(view);
        bindWidgetEventHandler();
        return view;
    }

    private void setWidgetReferences(View view) {
        llForm = (LinearLayout) view.findViewById(R.id.llSignUpForm);
        llOtp = (LinearLayout) view.findViewById(R.id.llSignUpOtp);
        etFirstName = (EditText) view.findViewById(R.id.etSignUpFirstName);
        etLastName = (EditText) view.findViewById(R.id.etSignUpLastName);
        etEmail = (EditText) view.findViewById(R.id.etSignUpEmail);
        etMobile = (EditText) view.findViewById(R.id.etSignUpMobile);
        etPassword = (EditText) view.findViewById(R.id.etSignUpPassword);
        etReferalCode = (EditText) view.findViewById(R.id.etSignUpReferalCode);
        etOtp = (EditText) view.findViewById(R.id.etSignUpOtp);
        btnSignUp = (Button) view.findViewById(R.id.btnSignUp);
        btnConfirm = (Button) view.findViewById(R.id.btnSignUpConfirm);
    }

    private void bindWidgetEventHandler() {
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    register();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty OTP text is sent as is.
                if (etOtp.getText().toString().isEmpty()) {
                    Utils.showSnackBar(etOtp, "Enter OTP");
                } else {
                    confirmRegistration();
                }
            }
        });
    }

    /**
     * Checks run in field order and stop at the first failure, showing one snackbar on that field;
     * for example, an empty last name and a bad email report only "Enter Last Name". Returns true
     * only when all five checks pass.
     */
    private boolean validateInputs() {
        boolean result = false;
        if (etFirstName.getText().toString().isEmpty()) {
            Utils.showSnackBar(etFirstName, "Enter First Name");
        } else if (etLastName.getText().toString().isEmpty()) {
            Utils.showSnackBar(etLastName, "Enter Last Name");
        } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
            Utils.showSnackBar(etEmail, "Enter valid Email");
        } else if (!Utils.isValidPhoneNumber(etMobile.getText().toString())) {
            Utils.showSnackBar(etMobile, "Enter valid Mobile");
        } else if (etPassword.getText().toString().isEmpty()) {
            Utils.showSnackBar(etPassword, "Enter Password");
        } else {
            result = true;
        }
        return result;
    }

    private void register() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("firstname", etFirstName.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("lastname", etLastName.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("email", etEmail.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("mobile", etMobile.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("password", etPassword.getText().toString()));
        // An empty referral code is still sent, as an empty string value.
        nameValuePairs.add(new BasicNameValuePair("referral_code", etReferalCode.getText().toString()));
        asyncTask = new CommonAsyncTask(getActivity(), btnSignUp,
                Constants.REGISTER_URL, nameValuePairs, registerResponseCode,
                "Sign Up", handler);
        asyncTask.execute();
    }

    private void confirmRegistration() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The form is hidden after a successful register, so this field still holds the number
        // that was registered.
        nameValuePairs.add(new BasicNameValuePair("mobile", etMobile.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("otp", etOtp.getText().toString()));
        asyncTask = new CommonAsyncTask(getActivity(), btnConfirm,
                Constants.CONFIRM_REGISTER_URL, nameValuePairs, confirmResponseCode,
                "Sign Up", handler);
        asyncTask.execute();
    }

    /**
     * A registered agent gets the OTP step in place of the form; otherwise the server's message.
     */
    private void parseRegisterData() {
        try {
            // get() returns the finished task's reply, waiting if needed; an interruption or task
            // failure is only printed, leaving the screen unchanged with no message shown.
            String response = asyncTask.get();
            // The result key is compared case-insensitively with "1"; any other value keeps the
            // form on screen so the agent can correct it and resend.
            if (Utils.getSelectedJsonString(response, Constants.result).equalsIgnoreCase("1")) {
                llForm.setVisibility(View.GONE);
                llOtp.setVisibility(View.VISIBLE);
            }
            // The server message is shown on both outcomes, anchored to the sign-up button.
            Utils.showSnackBar(btnSignUp, Utils.getSelectedJsonString(response, Constants.message));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void parseConfirmData() {
        try {
            String response = asyncTask.get();
            // On success the message goes to a toast and Login replaces this fragment; on failure
            // it shows as a snackbar and the OTP step stays for another try.
            if (Utils.getSelectedJsonString(response, Constants.result).equalsIgnoreCase("1")) {
                Utils.showToast(getActivity(), Utils.getSelectedJsonString(response, Constants.message));
                ((MainActivity) getActivity()).replaceFragment(new Login(), null, false, false, "Login");
            } else {
                Utils.showSnackBar(btnConfirm, Utils.getSelectedJsonString(response, Constants.message));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
