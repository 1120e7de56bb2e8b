/*
 * Shows a non-cancelable dialog where the user types a promo code. OK sends the code through
 * ApiInterface.applyCoupon with Retrofit, and Cancel simply dismisses the dialog. A non-cancelable
 * ProgressDialog covers the request. The callback shows the server's message in a snackbar on the
 * code field and hides the progress dialog. A result of 1 also closes this dialog once the
 * snackbar handler posts message 1.
 */
package com.bravolin.Yoport.flight.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.model.CouponCodeResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Utils;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Response;

public class PromoCodeDialogHandler extends Dialog {
    Context context;

    EditText etPromocode;
    ApiInterface apiService;
    ProgressDialog progressDialog;

    public PromoCodeDialogHandler(Context context) {
        super(context);
        this.context = context;

        // With no title and cancel disabled, back and outside taps do nothing, so only the two
        // buttons close the dialog.
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);

        View view = LayoutInflater.from(context).inflate(R.layout.apply_promo_code, null);

        Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnDecline);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
        etPromocode = (EditText) view.findViewById(R.id.etApplyPromoCode);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPromoCode();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    /**
     * Each tap creates a new ProgressDialog and service; the progressDialog field refers to the
     * latest one, which the callback closes.
     */
    private void applyPromoCode() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // The code is sent exactly as typed, including when the field is empty.
        final Call<CouponCodeResponse> responseCall = apiService.applyCoupon(etPromocode.getText().toString());

        // enqueue runs the request in the background. On Android, Retrofit delivers these
        // callbacks on the main thread, so the views can be touched here.
        responseCall.enqueue(new retrofit2.Callback<CouponCodeResponse>() {
            @Override
            public void onResponse(Call<CouponCodeResponse> call, Response<CouponCodeResponse> response) {
                // A response without a body, such as an error status, is passed to onFailure with
                // a message like "HTTP 500". That way the progress dialog still closes.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getMessage());
                Log.e("tag", "fare rules" + response.body().getStatus());

                // Only a result of 1 counts as success; any other value keeps the dialog open for
                // another try.
                if (response.body().getResult() == 1) {
                    // Close the dialog once the snackbar handler reports back
                    Utils.showSnackBarWithHandler(etPromocode, response.body().getMessage(), new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only message 1, matching the value passed to
                            // showSnackBarWithHandler, closes the dialog.
                            if(msg.what==1){
                                dismiss();
                            }
                        }
                    }, 1);

                } else {
                    Utils.showSnackBar(etPromocode, response.body().getMessage());
                }

                // The progress dialog closes right after the snackbar is shown, not when the
                // handler fires.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CouponCodeResponse> call, Throwable t) {
                // Network and HTTP failures are only logged; the user sees the progress dialog
                // close with no message.
                Log.e("tag", "error " + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
