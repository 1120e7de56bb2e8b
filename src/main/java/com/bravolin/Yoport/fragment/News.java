/*
 * Shows a news list in a ListView, fetched through the REST interface. onCreateView reads the
 * user's email from SessionManager and builds apiService. It then either starts an asynchronous
 * fetch or, when this fragment instance already holds a list from an earlier view, rebinds that
 * list without a network call. The fetch shows a blocking progress dialog that both callbacks
 * dismiss. A body with a non-null list replaces the adapter, while a missing body or a transport
 * error is only logged.
 */
package com.bravolin.Yoport.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.adapter.NewsReportListAdapter;
import com.bravolin.Yoport.model.NewsReport;
import com.bravolin.Yoport.model.NewsReportResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class News extends BaseFragment {

    ListView listView;
    NewsReportListAdapter adapter;
    /**
     * Kept across view recreation on the same instance. It stays null until a response carries a
     * non-null news list, so a failed fetch is tried again the next time the view is created.
     */
    List<NewsReport> newsReportList;
    SessionManager session;
    HashMap<String, String> user;
    String email;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    List<String> planCodeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.list_view, null);

        listView = (ListView) view.findViewById(R.id.listView);
        session = new SessionManager(getActivity());
        user = session.getUserDetails();
        email = user.get("email");
        // This must run before bindNewsList, which calls apiService directly.
        setApiClient();

        if (newsReportList == null) {
            bindNewsList();
        } else {
            adapter = new NewsReportListAdapter(getActivity(), newsReportList);
            listView.setAdapter(adapter);
        }

        bindWidgetEventHandler();

        return view;
    }

    public void bindWidgetEventHandler() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {




            }
        });
    }

    /**
     * The non-cancelable dialog blocks input until the call returns. Retrofit runs the enqueued
     * request off the main thread and delivers the callbacks on the main thread on Android, so the
     * ListView can be set inside them.
     */
    private void bindNewsList() {
        // Display progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The news request takes no arguments, so the result does not depend on the session's
        // email.
        Call<NewsReportResponse> call = apiService.getNewsReport();
        call.enqueue(new Callback<NewsReportResponse>() {
            @Override
            public void onResponse(Call<NewsReportResponse> call, Response<NewsReportResponse> response) {
                // Dismiss progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A response with no body, such as an error status, goes to onFailure with a
                // message like "HTTP 404". The isShowing check there keeps the already dismissed
                // dialog from being dismissed again.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // A null list leaves both the adapter and newsReportList as they were. An empty
                // list still replaces the adapter and shows no rows.
                if (response.body().getNews_report() != null) {
                    Log.e("tag", "result " + response.body().getNews_report().size());
                    newsReportList = response.body().getNews_report();
                    adapter = new NewsReportListAdapter(getActivity(), newsReportList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<NewsReportResponse> call, Throwable t) {
                // Dismiss progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("tag", "error result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Always returns false and takes no action on the back press itself.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
