/*
 * Shows a modal material dialog built from the alert_dialog layout, with the title, message and
 * button labels taken from the constructor arguments. Pressing the okay button closes the dialog
 * and then sends the given code as an empty message to the caller's Handler, so the caller reacts
 * on that Handler's thread. The decline button only closes the dialog.
 */
package com.bravolin.Yoport.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

public class AlertDialogHandler extends Dialog {


    public AlertDialogHandler(Context context, String title, String buttonOkayText, String buttonCancelText, String message, final Boolean isCancelRequired, final Handler handler, final int code) {
        super(context);
        setTitle(null);
        // The dialog can't be cancelled, so closing it goes through one of the two buttons.
        setCancelable(false);
        setOnCancelListener(null);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        Button btnAlertOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        Button btnDecline = (Button) view.findViewById(R.id.btnDecline);
        TextView txtAlertViewTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
        TextView txtAlertViewBody = (TextView) view.findViewById(R.id.tvAlertDialogMessage);
        txtAlertViewTitle.setText(title);
        btnAlertOk.setText(buttonOkayText);
        btnDecline.setText(buttonCancelText);
        // The decline button is only ever made visible here; when isCancelRequired is false it
        // keeps whatever visibility the layout gives it.
        if (isCancelRequired)
            btnDecline.setVisibility(View.VISIBLE);
        txtAlertViewBody.setText(message);
        btnAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(code);
            }
        });
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);
    }


}
