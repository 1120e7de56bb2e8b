/*
 * Loads the signed-in user's flight report from the REST service and displays it in a list.
 * onCreateView takes the email from the session, creates the API service, then either starts the
 * request or, when this instance already has a list, simply rebinds it. The request is wrapped in
 * a non-cancelable progress dialog. A response with a list stores it and installs a new adapter. A
 * missing body or a transport error only dismisses the dialog and writes a log entry.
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
import com.bravolin.Yoport.adapter.FlightReportListAdapter;
import com.bravolin.Yoport.model.FlightReport;
import com.bravolin.Yoport.model.FlightReportResponse;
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
public class FlightReportFragment extends BaseFragment {

    ListView listView;
    FlightReportListAdapter adapter;
    /**
     * Remains null until a successful response with a list, and that null is what makes
     * onCreateView fetch.
     */
    List<FlightReport> flightReportList;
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

        // A missing "email" entry yields null from HashMap.get, which is then sent to
        // getFlightReport.
        email = user.get("email");

        // Required before bindReportList, since that method uses apiService immediately.
        setApiClient();

        // A rebuilt view on the same fragment instance reuses the stored list, avoiding a second
        // request.
        if(flightReportList == null){
            bindReportList();
        }else{
            adapter = new FlightReportListAdapter(getActivity(), flightReportList);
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
        // Cannot be cancelled by the user; it stays until one of the callbacks closes it.
        progressDialog.show();

        Call<FlightReportResponse> call = apiService.getFlightReport(email);
        // Runs in the background; Retrofit on Android calls back on the main thread, so setting
        // the adapter here is a UI-thread operation.
        call.enqueue(new Callback<FlightReportResponse>() {
            @Override
            public void onResponse(Call<FlightReportResponse> call, Response<FlightReportResponse> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // For non-2xx status codes Retrofit gives a null body, so a 401 reaches onFailure
                // with the message "HTTP 401".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A body whose list is null closes the dialog but keeps flightReportList null, so
                // the report is requested again next time.
                if(response.body().getFlightReportList()!=null){
                    Log.e("tag", "result " + response.body().getFlightReportList().size());
                    flightReportList = response.body().getFlightReportList();
                    adapter = new FlightReportListAdapter(getActivity(), flightReportList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<FlightReportResponse> call, Throwable t) {
                // Used for both transport failures and the null-body path; it only closes the
                // dialog and logs.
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
