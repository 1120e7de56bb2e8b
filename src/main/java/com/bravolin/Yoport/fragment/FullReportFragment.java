/*
 * Requests the signed-in user's full report from the REST service and shows it in a list.
 * onCreateView reads the session email and builds the API service. It then either enqueues the
 * request or, when this fragment instance already loaded a list, rebinds that list directly. A
 * non-cancelable progress dialog covers the request. A response carrying a list, read through
 * getBalance_report, replaces the stored list and adapter. Null bodies and errors just dismiss the
 * dialog and log.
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
import com.bravolin.Yoport.adapter.FullReportListAdapter;
import com.bravolin.Yoport.model.FullReport;
import com.bravolin.Yoport.model.FullReportResponse;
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
public class FullReportFragment extends BaseFragment {

    ListView listView;
    FullReportListAdapter adapter;
    /**
     * Null until a response delivers a list; onCreateView uses the null to decide whether to
     * fetch.
     */
    List<FullReport> fullReportList;
    List<String> planCodeList;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    String email;
    HashMap<String, String> user;
    SessionManager session;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, null);

        listView = (ListView)view.findViewById(R.id.listView);
        session = new SessionManager(getActivity());
        user = session.getUserDetails();

        // If the session map lacks "email", get returns null and that is passed to getFullReport.
        email = user.get("email");

        // Must happen before bindReportList, which calls apiService.
        setApiClient();

        // On a view rebuilt for the same instance, the previously loaded list is shown without a
        // new request.
        if(fullReportList == null){
            bindReportList();
        }else{
            adapter = new FullReportListAdapter(getActivity(), fullReportList);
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

    private void bindReportList() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        // Non-cancelable, so it closes only from the callbacks.
        progressDialog.show();

        Call<FullReportResponse> call = apiService.getFullReport(email);
        // Retrofit on Android runs these callbacks on the main thread, allowing direct updates to
        // listView.
        call.enqueue(new Callback<FullReportResponse>() {
            @Override
            public void onResponse(Call<FullReportResponse> call, Response<FullReportResponse> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A non-2xx reply has a null body and is passed to onFailure, for example as "HTTP
                // 503".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A null list leaves fullReportList null after the dialog closes, so the next
                // onCreateView requests the report again.
                if(response.body().getBalance_report()!=null){
                    Log.e("tag", "result " + response.body().getBalance_report().size());
                    fullReportList = response.body().getBalance_report();
                    adapter = new FullReportListAdapter(getActivity(), fullReportList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<FullReportResponse> call, Throwable t) {
                // Covers network errors and the forwarded null-body case alike; it neither retries
                // nor informs the user.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Log.e("tag", "error result " + t.getMessage());
            }
        });
    }

    public void setApiClient() {
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
