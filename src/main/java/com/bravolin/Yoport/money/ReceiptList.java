/*
 * Shows the customer's saved money-transfer recipients and lets the user add, delete or pay one.
 * onResume fetches the list from one of two endpoints, chosen by MoneyTransfer's isGoAllTrip flag,
 * stores it in the shared AppController.recipientList and builds a ReceiptListAdapter over it. The
 * adapter reports a row tap by recording the row in selectedRCP and posting a message to handler,
 * which then either runs the matching delete call or opens SendMoney with that row index. Each
 * network call shows a non-cancelable progress dialog held in the single progressDialog field and
 * dismisses it in both callbacks.
 */
package com.bravolin.Yoport.money;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.money.model.GetRCPResponse;
import com.bravolin.Yoport.money.model.ResendOTPResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiptList extends AppCompatActivity {

    TextView tvCustomerName, tvMobileNumber;
    ListView lvReceiptList;
    Button btnAddBeneficial;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    ReceiptListAdapter adapter;
    String mobileNumber, customerName;
    /**
     * Message codes read by handler. ReceiptListAdapter posts the literal values 0 for the delete
     * icon and 1 for the transfer button, so these two fields must keep those numbers.
     */
    int deleteRCP = 0, transferMoney = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_list);
        setTitleBar();
        // setWidgetReferences has to run before getIntentData, which writes into the text views it
        // looks up. The list itself is not loaded here but in onResume, which also runs after
        // onCreate.
        setWidgetReferences();
        getIntentData();
        bindWidgetEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a recipient added in AddBeneficial shows up on return. The
        // same isGoAllTrip flag also picks the delete endpoint in the handler. Not while a request
        // still runs: a reload would take the dialog field and leave that request's dialog up.
        if (progressDialog != null && progressDialog.isShowing()) return;
        if (MoneyTransfer.getInstance().isGoAllTrip){
            getRCPGAT();
        }else getRCP();
    }

    private void setAdapter() {
        // The adapter keeps the same list object that the delete callbacks remove from, so
        // notifyDataSetChanged is enough to show a removal. A new adapter is built on every load
        // because each load replaces the static list with a new object.
        adapter = new ReceiptListAdapter(ReceiptList.this, AppController.recipientList, handler);
        lvReceiptList.setAdapter(adapter);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // getExtras() is used without a check, so any Intent that starts this screen must
            // carry the mobile-number and first-name extras.
            mobileNumber = getIntent().getExtras().getString(Constants.MobileNumber);
            customerName = getIntent().getExtras().getString(Constants.firstname);
            tvMobileNumber.setText("Mobile : " + mobileNumber);
            tvCustomerName.setText("Name : " + customerName);
            // In GoAllTrip mode the name row is filled in but hidden, so only the mobile number
            // shows.
            if (MoneyTransfer.getInstance().isGoAllTrip) {
                tvCustomerName.setVisibility(View.GONE);
            } else tvCustomerName.setVisibility(View.VISIBLE);
        }
    }

    private void bindWidgetEventHandler() {
        btnAddBeneficial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddBeneficial gets the same two extras this screen was started with. No result
                // is read back; the list refreshes through onResume when the user returns.
                Intent intent = new Intent(ReceiptList.this, AddBeneficial.class);
                intent.putExtra(Constants.MobileNumber, mobileNumber);
                intent.putExtra(Constants.firstname, customerName);
                startActivity(intent);
            }
        });
    }

    private void setWidgetReferences() {
        tvCustomerName = (TextView) findViewById(R.id.tvReceiptListCustomerName);
        tvMobileNumber = (TextView) findViewById(R.id.tvReceiptListMobileNumber);
        lvReceiptList = (ListView) findViewById(R.id.lvReceiptList);
        btnAddBeneficial = (Button) findViewById(R.id.btnReceiptListAddBeneficial);
    }

    private void getRCP() {
        // Replaces progressDialog with a fresh dialog. The callbacks read the field, not a local,
        // which is why onResume skips a reload while a dialog is showing.
        progressDialog = new ProgressDialog(ReceiptList.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The mobile number from the launching intent selects whose recipients the server returns.
        Call<GetRCPResponse> responseCall = apiService.getRCP(mobileNumber);
        responseCall.enqueue(new Callback<GetRCPResponse>() {
            @Override
            public void onResponse(Call<GetRCPResponse> call, Response<GetRCPResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // A null body, as Retrofit gives for an HTTP error status, is passed to onFailure
                // with the status code as the message. It is then logged the same way as a
                // transport error.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // Status id 0 means success. Any other value shows the server's message in a
                // snackbar and leaves the previous list and adapter in place.
                if (response.body().getResponseStatusId() == 0) {
                    Log.e("tag", "result " + response.body().getData().getRecipientList().size());
                    // Replaces the shared static list. SendMoney later reads this list by the
                    // index it is given.
                    AppController.recipientList = response.body().getData().getRecipientList();
                    setAdapter();
                } else Utils.showSnackBar(lvReceiptList, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<GetRCPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    private void getRCPGAT() {
        progressDialog = new ProgressDialog(ReceiptList.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetRCPResponse> responseCall = apiService.getRCPGAT(mobileNumber);
        responseCall.enqueue(new Callback<GetRCPResponse>() {
            @Override
            public void onResponse(Call<GetRCPResponse> call, Response<GetRCPResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                if (response.body().getResponseStatusId() == 0) {
                    // Unlike getRCP, this path accepts a success reply with no data. It shows a
                    // snackbar instead of building the adapter, and any earlier list stays on
                    // screen.
                    if (response.body().getData() != null) {
                        AppController.recipientList = response.body().getData().getRecipientList();
                        setAdapter();
                    }else Utils.showSnackBar(lvReceiptList, "No Any Recipient");

                } else Utils.showSnackBar(lvReceiptList, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<GetRCPResponse> call, Throwable t) {
                Log.e("tag", "result " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    private void deleteRecipient() {
        // Deletes the row whose index the adapter stored in selectedRCP before it posted the
        // message. The index is read again in the callback, so it must still point at the same row
        // when the reply arrives.
        progressDialog = new ProgressDialog(ReceiptList.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Log.e("tag", "input " + getIntent().getExtras().getString(Constants.MobileNumber) + " " + AppController.recipientList.get(adapter.selectedRCP).getRecipientId());
        // Sends the mobile number from the launching intent, an empty string as the second
        // argument, and the selected row's recipient id.
        Call<ResendOTPResponse> responseCall = apiService.deleteRCP(getIntent().getExtras().getString(Constants.MobileNumber), "", AppController.recipientList.get(adapter.selectedRCP).
                getRecipientId());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                // This reply uses getStatus, where 0 is success. The row is removed locally
                // instead of reloading. For example, deleting row 2 of 5 leaves 4 rows and moves
                // the later rows up one index.
                if (response.body().getStatus() == 0) {
                    AppController.recipientList.remove(adapter.selectedRCP);
                    adapter.notifyDataSetChanged();
                } else Utils.showSnackBar(lvReceiptList, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * Same as deleteRecipient, against the GoAllTrip endpoint.
     */
    private void deleteRecipientGAT() {
        progressDialog = new ProgressDialog(ReceiptList.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);
        Log.e("tag", "input " + getIntent().getExtras().getString(Constants.MobileNumber) + " " + AppController.recipientList.get(adapter.selectedRCP).getRecipientId());
        Call<ResendOTPResponse> responseCall = apiService.deleteRCPGAT(getIntent().getExtras().getString(Constants.MobileNumber), "", AppController.recipientList.get(adapter.selectedRCP).
                getRecipientId());
        responseCall.enqueue(new Callback<ResendOTPResponse>() {
            @Override
            public void onResponse(Call<ResendOTPResponse> call, Response<ResendOTPResponse> response) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                if (response.body().getStatus() == 0) {
                    AppController.recipientList.remove(adapter.selectedRCP);
                    adapter.notifyDataSetChanged();
                } else Utils.showSnackBar(lvReceiptList, response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ResendOTPResponse> call, Throwable t) {
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /**
     * Receives row actions from ReceiptListAdapter on the main thread. msg.what picks the action
     * and adapter.selectedRCP holds the row. Delete follows the same isGoAllTrip flag as loading,
     * so while the flag is unchanged a list is deleted from the backend it was loaded from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == deleteRCP) {
                if (MoneyTransfer.getInstance().isGoAllTrip) {
                    deleteRecipientGAT();
                }else deleteRecipient();

            } else if (msg.what == transferMoney) {
                Intent intent = new Intent(ReceiptList.this, SendMoney.class);
                intent.putExtra(Constants.MobileNumber, mobileNumber);
                // SendMoney receives the row index, not the recipient. It reads the details back
                // from AppController.recipientList, so that list must not be replaced in between.
                intent.putExtra(Constants.SelectedAccount, adapter.selectedRCP);
                startActivity(intent);
            }
        }
    };

    private void setTitleBar() {
        getSupportActionBar().setTitle("Money Transfer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setTitleBar only closes this screen and returns to whatever
        // started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
