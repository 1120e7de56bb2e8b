/*
 * Builds a material-style dialog from a custom layout. The library's own title is cleared, and the
 * layout's title text, message text and OK button are filled in instead. The constructor does not
 * show the dialog, so callers must call show() on it.
 */
package com.bravolin.Yoport.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravolin.Yoport.R;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

/**
 * A plain alert with a title, a message and an OK button that dismisses it.
 */
public class AlertDialogCustom extends Dialog {

    public AlertDialogCustom(Context context, String title, String message) {
        super(context);
        // Clearing the built-in title keeps a second title from appearing above the layout's own
        // title view.
        setTitle(null);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        Button btnAlertOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        ((TextView) view.findViewById(R.id.tvAlertDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAlertDialogMessage)).setText(message);
        btnAlertOk.setText("OK");
        btnAlertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
