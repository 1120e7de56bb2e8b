package com.bravolin.Yoport.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.bravolin.Yoport.utils.Constants;
import com.bravolin.Yoport.utils.Utils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form to a web service URL while a progress dialog shows, then sends responseCode to the
 * handler; the handler reads the reply with get(). The view stays disabled while the request runs,
 * so it cannot be sent twice.
 */
public class CommonAsyncTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final View view;
    private final String url;
    private final List<NameValuePair> nameValuePairs;
    private final int responseCode;
    private final String title;
    private final Handler handler;
    private ProgressDialog progressDialog;

    public CommonAsyncTask(Context context, View view, String url, List<NameValuePair> nameValuePairs,
                           int responseCode, String title, Handler handler) {
        this.context = context;
        this.view = view;
        this.url = url;
        this.nameValuePairs = nameValuePairs;
        this.responseCode = responseCode;
        this.title = title;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        view.setEnabled(false);
        progressDialog = ProgressDialog.show(context, title, Constants.PROGRESS_MESSAGE, true, false);
    }

    @Override
    protected String doInBackground(Void... params) {
        return Utils.getDataFromWebService(nameValuePairs, url);
    }

    @Override
    protected void onPostExecute(String response) {
        progressDialog.dismiss();
        view.setEnabled(true);
        handler.sendEmptyMessage(responseCode);
    }
}
