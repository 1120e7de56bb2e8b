/*
 * Registers a bank beneficiary for the customer whose mobile number and name arrive in the
 * launching intent. onCreate finds the views, fills the bank spinner from the local database,
 * reads the extras and then wires the listeners. The shared MoneyTransfer isGoAllTrip flag picks
 * the path. When it is false, choosing a bank calls getBank to decide which controls show, Verify
 * fills the name through getAccountName, and Add calls addRCP and closes on success. When it is
 * true, only Add acts: it calls addRCPGAT and, on success, hands off to VerifyBenficialOTP.
 */
package com.bravolin.Yoport.money;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.money.model.AddBeneficialGATResponse;
import com.bravolin.Yoport.money.model.BankCode;
import com.bravolin.Yoport.money.model.GetAccountNameResponse;
import com.bravolin.Yoport.money.model.GetBankResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBeneficial extends AppCompatActivity {


    TextView tvCustomerName, tvMobileNumber;
    EditText etAccount, etMobileNumber, etName, etIFSC;
    AppCompatSpinner spBank;
    Button btnAdd, btnVerify;
    /**
     * This is the same list the spinner adapter shows, so a spinner position indexes it directly;
     * every request reads the bank code or bank name at that position.
     */
    List<BankCode> bankCodeList;
    LinearLayout llIFSC;
    DatabaseHandler databaseHandler;
    /**
     * Both come from the launching intent; mobileNumber is the first argument of every request and
     * is separate from the beneficiary number typed into etMobileNumber.
     */
    String mobileNumber, customerName;
    /**
     * Each request creates a new non-cancelable dialog and stores it here; the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    ApiInterface apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_beneficial);
        // Views are found before the adapter, labels and listeners use them, and the extras are
        // read before the listeners are wired because getBank and the other requests send
        // mobileNumber.
        setTitleBar();
        setWidgetReferences();
        bindBankList();
        getIntentData();
        bindWidgetEventHandler();
    }

    /**
     * Loads the bank codes stored in the local database and shows them in the spinner; an empty
     * list leaves the spinner without a selection, which validateInputs then rejects.
     */
    private void bindBankList() {
        databaseHandler = new DatabaseHandler(this);
        bankCodeList = databaseHandler.getAllBankCode();

        spBank.setAdapter(new BankAdapter(this, bankCodeList));

    }

    private void getIntentData() {
        if (getIntent() != null) {
            // If an extra key is missing, getString gives null, and the string concatenation below
            // prints it as the text null.
            mobileNumber = getIntent().getExtras().getString(Constants.MobileNumber);
            customerName = getIntent().getExtras().getString(Constants.firstname);
            tvMobileNumber.setText("Mobile : " + mobileNumber);
            tvCustomerName.setText("Name : " + customerName);
            // In isGoAllTrip mode only the mobile label stays visible.
            if (MoneyTransfer.getInstance().isGoAllTrip) {
                tvCustomerName.setVisibility(View.GONE);
            } else {
                tvCustomerName.setVisibility(View.VISIBLE);

            }

        }
    }

    private void bindWidgetEventHandler() {
        spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android spinners usually report their initial selection after layout, so in the
                // non-flag mode getBank runs once for the first bank without any tap.
                Utils.LOGE("tag", "Bank Code " + bankCodeList.get(position).getBankCode());
                // In isGoAllTrip mode the server is not asked about the bank, so the Verify button
                // and IFSC row keep their layout visibility.
                if (!MoneyTransfer.getInstance().isGoAllTrip) {
                    getBank(bankCodeList.get(position).getBankCode());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; in isGoAllTrip mode a non-empty account number
                // leads to no action.
                if (etAccount.getText().toString().isEmpty()) {
                    Utils.showSnackBar(btnVerify, "Enter Account Number");
                } else {
                    if (!MoneyTransfer.getInstance().isGoAllTrip) {
                        getAccountName();
                    }
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateInputs()) {
                    if (MoneyTransfer.getInstance().isGoAllTrip) {
                        addRCPCallGAT();
                    } else {
                        addRCPCall();
                    }
                }

            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, so the user sees one message at a
     * time. For example, account "123" with an empty name shows "Enter Name" and returns false.
     * The IFSC field is never checked.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if (etAccount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Account Number");
        } else if (etName.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Name");
        } else if (etMobileNumber.getText().toString().isEmpty()) {
            Utils.showSnackBar(etMobileNumber, "Enter Mobile Number");
        } else if (!Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
            Utils.showSnackBar(etMobileNumber, "Enter Valid Mobile Number");
        } else if (spBank.getSelectedItemPosition() < 0) {
            // The bank list did not load, so no bank can be chosen.
            Utils.showSnackBar(etMobileNumber, "Select Bank");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void setWidgetReferences() {
        tvCustomerName = (TextView) findViewById(R.id.tvAddBeneficialCustomerName);
        tvMobileNumber = (TextView) findViewById(R.id.tvAddBeneficialMobileNumber);
        etAccount = (EditText) findViewById(R.id.etAddBeneficialAccount);
        etMobileNumber = (EditText) findViewById(R.id.etAddBeneficialMobile);
        etName = (EditText) findViewById(R.id.etAddBeneficialName);
        spBank = (AppCompatSpinner) findViewById(R.id.spAddBeneficialBank);
        btnAdd = (Button) findViewById(R.id.btnAddBeneficial);
        btnVerify = (Button) findViewById(R.id.btnAddBeneficialVerifyAccount);
        llIFSC = (LinearLayout) findViewById(R.id.llAddBeneficialIFSC);
        etIFSC = (EditText) findViewById(R.id.etAddBeneficialIFSC);
    }

    /**
     * Sends the customer mobile, the selected bank code, the account number, the name and the
     * beneficiary mobile as typed; a response status id of 0 closes the screen.
     */
    private void addRCPCall() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetAccountNameResponse> responseCall = apiService.addRCP(mobileNumber, bankCodeList.get(spBank.getSelectedItemPosition()).getBankCode(), etAccount.getText().toString(), etName.getText().toString(), etMobileNumber.getText().toString());
        responseCall.enqueue(new Callback<GetAccountNameResponse>() {
            @Override
            public void onResponse(Call<GetAccountNameResponse> call, Response<GetAccountNameResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit gives a null body for a non-success HTTP status, so that case is sent
                // to onFailure to log the code; the dialog is already gone, and the isShowing
                // check there skips a second dismiss.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                if (response.body().getResponseStatusId() == 0) {
                    finish();
                } else {
                    // Any nonzero status keeps the form open and shows the server message.
                    Utils.showSnackBar(llIFSC, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetAccountNameResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Sends the bank name, not the code, with all spaces removed, so "New Bank" becomes "NewBank".
     * The typed name is stripped the same way, and the other fields are only trimmed. The IFSC
     * text is sent even when its row is hidden or empty.
     */
    private void addRCPCallGAT() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AddBeneficialGATResponse> responseCall = apiService.addRCPGAT(mobileNumber, bankCodeList.get(spBank.getSelectedItemPosition()).getBankName().replace(" ", "").trim(), etAccount.getText().toString().trim(), etName.getText().toString().replace(" ", "").trim(), etMobileNumber.getText().toString().trim(), etIFSC.getText().toString().trim());
        responseCall.enqueue(new Callback<AddBeneficialGATResponse>() {
            @Override
            public void onResponse(Call<AddBeneficialGATResponse> call, Response<AddBeneficialGATResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // On status 0 the OTP screen gets the mobile and name as typed, not the stripped
                // values sent above, plus the server reference number. The screen then finishes,
                // so Back does not return here.
                if (response.body().getResponseStatusId() == 0) {
                    Intent i = new Intent(AddBeneficial.this, VerifyBenficialOTP.class);
                    i.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    i.putExtra(Constants.firstname, etName.getText().toString());
                    i.putExtra(Constants.RefNo, response.body().getGoalltripRefno());
                    startActivity(i);
                    finish();

                } else {
                    Utils.showSnackBar(llIFSC, response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddBeneficialGATResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Asks the server for the account holder's name, using the selected bank code, the account
     * number and AppController.email.
     */
    private void getAccountName() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetAccountNameResponse> responseCall = apiService.getAccountName(mobileNumber, bankCodeList.get(spBank.getSelectedItemPosition()).getBankCode(), etAccount.getText().toString(), AppController.email);
        responseCall.enqueue(new Callback<GetAccountNameResponse>() {
            @Override
            public void onResponse(Call<GetAccountNameResponse> call, Response<GetAccountNameResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // This reply is judged by getStatus, not getResponseStatusId as in addRCPCall;
                // only status 0 overwrites the name field, and both branches show the server
                // message.
                if (response.body().getStatus() == 0) {
                    etName.setText(response.body().getData().getRecipientName());
                    Utils.showSnackBar(btnAdd, response.body().getMessage());
                } else {
                    Utils.showSnackBar(btnAdd, response.body().getMessage());

                }

            }

            @Override
            public void onFailure(Call<GetAccountNameResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Asks the server how the chosen bank is handled and shows or hides the Verify button and the
     * IFSC row to match.
     */
    private void getBank(String bankCode) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetBankResponse> responseCall = apiService.getBank(mobileNumber, bankCode);
        responseCall.enqueue(new Callback<GetBankResponse>() {
            @Override
            public void onResponse(Call<GetBankResponse> call, Response<GetBankResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // Only a response type id of 466 applies the bank settings; any other value just
                // shows the message and leaves the controls as they were.
                if (response.body().getResponseTypeId() == 466) {
                    // The string "1" is compared ignoring case; any other value hides the Verify
                    // button.
                    if (response.body().getData().getIsverificationavailable().equalsIgnoreCase("1")) {
                        btnVerify.setVisibility(View.VISIBLE);
                    } else {
                        btnVerify.setVisibility(View.GONE);

                    }
                    // Status 1 hides the IFSC row; status 3 and every other value show it, so the
                    // 3 branch has the same effect as the else branch.
                    if (response.body().getData().getIfscStatus() == 1) {
                        llIFSC.setVisibility(View.GONE);
                    } else if (response.body().getData().getIfscStatus() == 3) {
                        llIFSC.setVisibility(View.VISIBLE);
                    } else {
                        llIFSC.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showSnackBar(btnAdd, response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<GetBankResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }

    private void setTitleBar() {

        getSupportActionBar().setTitle("Add Beneficial");
        // The Up arrow enabled here is handled in onOptionsItemSelected, where it closes the
        // screen like Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

}
