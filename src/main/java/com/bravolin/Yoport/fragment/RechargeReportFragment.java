/*
 * Lists the logged-in agent's recharge history. onCreateView reads the email from the
 * SessionManager user map and builds the API service. Unless a list is left from an earlier view,
 * it then requests the report for that email behind a non-cancelable progress dialog. A body
 * holding a report list becomes the adapter's data; a failed call, a reply without a body or a
 * body without a list only dismisses the dialog and logs, leaving the list empty.
 */
package com.bravolin.Yoport.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.adapter.RechargeReportListAdapter;
import com.bravolin.Yoport.model.RechargeReport;
import com.bravolin.Yoport.model.RechargesReportResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First tab of ReportTabs: the logged-in agent's recharges, fetched by the session email.
 */
public class RechargeReportFragment extends BaseFragment {

    ListView listView;
    RechargeReportListAdapter adapter;
    /**
     * Kept by the fragment while only its view is destroyed, so switching back to this tab
     * reattaches the loaded rows without another request.
     */
    List<RechargeReport> rechargeReportList;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    String email;
    HashMap<String, String> user;
    SessionManager session;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, null);

        listView = (ListView) view.findViewById(R.id.listView);
        session = new SessionManager(getActivity());
        user = session.getUserDetails();

        // The report request is keyed by this email; if the session holds none, null is passed on
        // to the API call.
        email = user.get("email");

        setApiClient();

        // A null list means nothing has loaded yet, either on first creation or after an earlier
        // fetch failed, so a new request is made.
        if (rechargeReportList == null) {
            bindRechargeList();
        } else {
            adapter = new RechargeReportListAdapter(getActivity(), rechargeReportList);
            listView.setAdapter(adapter);
        }
        return view;
    }

    private void bindRechargeList() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        // Not cancelable, so the list cannot be used until one of the callbacks dismisses the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<RechargesReportResponse> call = apiService.getRechargesReport(email);
        call.enqueue(new Callback<RechargesReportResponse>() {
            @Override
            public void onResponse(Call<RechargesReportResponse> call, Response<RechargesReportResponse> response) {
                // Dismissing first means the dialog closes even on the early-return path; the
                // isShowing check stops a second dismiss when onFailure runs next.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    // A reply without a body, as with an error status, goes through the same path
                    // as a network failure and is only logged, e.g. "error result HTTP 404".
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A body without a report list leaves rechargeReportList null, so the next view
                // creation fetches again.
                if (response.body().getRecharges_report() != null) {
                    Log.e("tag", "result " + response.body().getRecharges_report().size());
                    rechargeReportList = response.body().getRecharges_report();
                    adapter = new RechargeReportListAdapter(getActivity(), rechargeReportList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<RechargesReportResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("tag", "error result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        // Retrofit's create builds the service proxy again each time the view is created; the
        // request setup comes from ApiClient's shared builder.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
