/*
 * Shows the logged-in user's money report in a ListView, fetched by the user's email through the
 * REST interface. onCreateView reads the email from SessionManager and builds apiService. It then
 * either starts an asynchronous fetch or, when this same fragment instance already holds a list
 * from an earlier view, rebinds that list without a network call. The fetch shows a blocking
 * progress dialog that both callbacks dismiss. A body with a non-null list replaces the adapter,
 * while a missing body or a transport error is only logged.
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
import com.bravolin.Yoport.adapter.MoneyReportListAdapter;
import com.bravolin.Yoport.model.MoneyReport;
import com.bravolin.Yoport.model.MoneyReportResponse;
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
public class MoneyReportFragment extends BaseFragment {

    ListView listView;
    MoneyReportListAdapter adapter;
    /**
     * Kept across view recreation on the same instance. It stays null until a response carries a
     * non-null report list, so a failed fetch is tried again the next time the view is created.
     */
    List<MoneyReport> moneyReportList;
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
        // This must run before bindReportList, which calls apiService directly.
        setApiClient();

        if (moneyReportList == null) {
            bindReportList();
        } else {
            adapter = new MoneyReportListAdapter(getActivity(), moneyReportList);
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
     * The non-cancelable dialog blocks input until the call returns. enqueue runs the request off
     * the main thread, and Retrofit on Android delivers the callbacks on the main thread, so the
     * ListView can be updated inside them.
     */
    private void bindReportList() {
        // Display progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<MoneyReportResponse> call = apiService.getMoneyReport(email);
        call.enqueue(new Callback<MoneyReportResponse>() {
            @Override
            public void onResponse(Call<MoneyReportResponse> call, Response<MoneyReportResponse> response) {
                // Dismiss progress dialog
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A response with no body, such as an error status, is routed to onFailure with a
                // message like "HTTP 500" so that it is logged there. The isShowing check in
                // onFailure skips a second dismiss.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // A null list leaves both the adapter and moneyReportList as they were. An empty
                // list still replaces the adapter and shows no rows.
                if (response.body().getMoney_report() != null) {
                    Log.e("tag", "result " + response.body().getMoney_report().size());
                    moneyReportList = response.body().getMoney_report();
                    adapter = new MoneyReportListAdapter(getActivity(), moneyReportList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<MoneyReportResponse> call, Throwable t) {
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
