/*
 * Shows a short toast built from the custom toast_view layout, with the message at 18sp in the
 * shared AppController.bariolBold typeface when one is set.
 */
package com.bravolin.Yoport.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;

public class CustomToast {
    public static void showToast(Context context, String msg){
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        RelativeLayout rltView = (RelativeLayout)view.findViewById(R.id.rltToastView);
        TextView tvMsg = (TextView)view.findViewById(R.id.textViewMsg);
        // When the shared typeface is null this step is skipped, and the text keeps the layout's
        // own typeface.
        if(AppController.bariolBold !=null) {
            tvMsg.setTypeface(AppController.bariolBold);
        }
        tvMsg.setTextSize(18);
        tvMsg.setText(msg);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
