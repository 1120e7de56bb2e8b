/*
 * Collects an amount for one recipient picked in ReceiptList and submits the transfer. The intent
 * carries the mobile number and an index into AppController.recipientList; the account and name
 * fields are filled from that entry and locked. On tap the inputs are checked. An empty user id
 * sends the user to login; otherwise the request goes to one of two endpoints, chosen by
 * MoneyTransfer's isGoAllTrip flag. The bank code sent is found by matching the recipient's bank
 * name against the local bank-code table. On success an alert is shown, and its OK is routed
 * through handler, which closes the screen.
 */
package com.bravolin.Yoport.money;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.activity.LoginActivity;
import com.bravolin.Yoport.dbhandler.DatabaseHandler;
import com.bravolin.Yoport.money.model.BankCode;
import com.bravolin.Yoport.money.model.SendMoneyResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendMoney extends AppCompatActivity {

    EditText etAccount, etAmount, etName, etIFSC;
    LinearLayout llIFSC;
    Button btnAdd;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    AppCompatSpinner spPaymentType;
    DatabaseHandler databaseHandler;
    List<BankCode> bankCodeList;
    /**
     * alertOkCode is the code given to the success alert and checked in handler.
     */
    int selectedAccount,customerName,alertOkCode=0;
    TextView tvCustomerName,tvMobileNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_money);
        setTitleBar();
        setWidgetReferences();
        getIntentData();
        bindWidgetEventHandler();
    }

    private void bindBankList(){
        databaseHandler=new DatabaseHandler(SendMoney.this);
        bankCodeList=databaseHandler.getAllBankCode();
        spPaymentType.setAdapter(new BankAdapter(SendMoney.this,bankCodeList));
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // The index must be valid in AppController.recipientList as ReceiptList loaded it.
            // Both fields are disabled so the transfer goes to exactly that recipient.
            selectedAccount = getIntent().getExtras().getInt(Constants.SelectedAccount);
            etAccount.setText(AppController.recipientList.get(selectedAccount).getAccount());
            etName.setText(AppController.recipientList.get(selectedAccount).getRecipientName());
            etAccount.setEnabled(false);
            etName.setEnabled(false);
        }
    }

    private void bindWidgetEventHandler() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.LOGE("tag","bankcode "+getBankCode(AppController.recipientList.get(selectedAccount).getBank()));
                if (validateInputs()) {
                    // An empty user id means nobody is signed in. The user is sent to
                    // LoginActivity and no transfer is sent on this tap.
                    if (AppController.userId.isEmpty()) {
                        startActivity(new Intent(SendMoney.this, LoginActivity.class));
                    } else {
                        if (MoneyTransfer.getInstance().isGoAllTrip) {
                            sendMoneyGAT();
                        }else sendMoney();
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, so only one snackbar appears.
     * For example, with name and amount both empty, only "Enter Name" is shown. The amount is
     * checked only for being empty.
     */
    private boolean validateInputs() {
        boolean result = false;
        if (etAccount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etAmount, "Enter Account Number");
        } else if (etName.getText().toString().isEmpty()) {
            Utils.showSnackBar(etAmount, "Enter Name");
        } else if (etAmount.getText().toString().isEmpty()) {
            Utils.showSnackBar(etAmount, "Enter Amount");
        } else result = true;
        return result;
    }

    private void setWidgetReferences() {
        etAccount = (EditText) findViewById(R.id.etTransferMoneyAccountNumber);
        etAmount = (EditText) findViewById(R.id.etTransferMoneyAmount);
        etName = (EditText) findViewById(R.id.etTransferMoneyAccountHolderName);
        etIFSC = (EditText) findViewById(R.id.etTransferMoneyIFSC);
        llIFSC = (LinearLayout) findViewById(R.id.llTransferMoneyIFSC);
        spPaymentType = (AppCompatSpinner) findViewById(R.id.spTransferMoneyPaymentType);
        btnAdd = (Button) findViewById(R.id.btnTransferMoney);
    }

    private void sendMoney() {
        // Same dialog pattern as ReceiptList: the callbacks dismiss whatever dialog the field
        // holds when the reply arrives.
        progressDialog = new ProgressDialog(SendMoney.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Utils.LOGE("tag","bankcode "+getBankCode(AppController.recipientList.get(selectedAccount).getBank()));
        Utils.LOGE("tag","account "+ etAccount.getText().toString());
        Utils.LOGE("tag","recipientId "+AppController.recipientList.get(selectedAccount).getRecipientId());
        Utils.LOGE("tag","payment "+(spPaymentType.getSelectedItemPosition()+1));
        Utils.LOGE("tag","amount "+ etAmount.getText().toString());
        // Arguments in order: the mobile number from the intent, the signed-in email, the bank
        // code looked up by name, the account, the amount text as typed, the recipient id, and the
        // payment type as spinner position plus one. For example, the first entry is sent as 1.
        // getBankCode returns an empty string when no bank matches, and the call is then made with
        // that empty code.
        Call<SendMoneyResponse> responseCall = apiService.transaction(getIntent().getExtras().getString(Constants.MobileNumber), AppController.email, getBankCode(AppController.recipientList.get(selectedAccount).getBank()).trim(), etAccount.getText().toString().trim(), etAmount.getText().toString(),
                AppController.recipientList.get(selectedAccount).getRecipientId().trim(),(spPaymentType.getSelectedItemPosition()+1));
        responseCall.enqueue(new Callback<SendMoneyResponse>() {
            @Override
            public void onResponse(Call<SendMoneyResponse> call, Response<SendMoneyResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // Success is a case-insensitive match on the status string. The transaction id is
                // shown in an alert given handler and alertOkCode. Any other status keeps the form
                // open and shows the server message.
                if (response.body().getStatus().equalsIgnoreCase("success")) {
                    Utils.showAlertWithHandler(SendMoney.this,"Money Transfer","OK","","Transaction ID : "+response.body().getTid(),false,handler,alertOkCode);
                } else
                    Utils.showSnackBar(llIFSC, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<SendMoneyResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

        });
    }

    private void sendMoneyGAT() {
        progressDialog = new ProgressDialog(SendMoney.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);

        Utils.LOGE("tag","bankcode "+getBankCode(AppController.recipientList.get(selectedAccount).getBank()));
        Utils.LOGE("tag","account "+ etAccount.getText().toString());
        Utils.LOGE("tag","recipientId "+AppController.recipientList.get(selectedAccount).getRecipientId());
        Utils.LOGE("tag","payment "+(spPaymentType.getSelectedItemPosition()+1));
        Utils.LOGE("tag","amount "+ etAmount.getText().toString());

        // The GoAllTrip request sends the same arguments plus the recipient's IFSC, taken from the
        // shared list rather than from the etIFSC field.
        Call<SendMoneyResponse> responseCall = apiService.transactionGAT(getIntent().getExtras().getString(Constants.MobileNumber), AppController.email, getBankCode(AppController.recipientList.get(selectedAccount).getBank()).trim(), etAccount.getText().toString().trim(), etAmount.getText().toString(),
                AppController.recipientList.get(selectedAccount).getRecipientId().trim(), (spPaymentType.getSelectedItemPosition()+1),AppController.recipientList.get(selectedAccount).getIfsc());
        responseCall.enqueue(new Callback<SendMoneyResponse>() {
            @Override
            public void onResponse(Call<SendMoneyResponse> call, Response<SendMoneyResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                if (response.body().getStatus().equalsIgnoreCase("success")) {
                    Utils.showAlertWithHandler(SendMoney.this,"Mobile Transfer","OK","","Transaction ID : "+response.body().getTid(),false,handler,alertOkCode);
                } else
                    Utils.showSnackBar(llIFSC, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<SendMoneyResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

        });
    }

    /**
     * Linear, case-insensitive search by bank name over the full table, read from the database on
     * each call. The first match wins, and an empty string is returned when nothing matches.
     */
    private String getBankCode(String bankName){
        String code="";
        List<BankCode> bankCodeList= new DatabaseHandler(SendMoney.this).getAllBankCode();
        for (int i=0;i<bankCodeList.size();i++){
            Utils.LOGE("tag","Bank Name "+bankCodeList.get(i).getBankName());
            if (bankName.equalsIgnoreCase(bankCodeList.get(i).getBankName())){
                code=bankCodeList.get(i).getBankCode();
                break;
            }
        }
        return code;
    }

    /**
     * Closes the screen when the success alert reports alertOkCode. This returns to ReceiptList,
     * whose onResume then reloads the list.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==alertOkCode){
                finish();
            }
        }
    };

    private void setTitleBar() {
        getSupportActionBar().setTitle("Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setTitleBar only closes this screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
