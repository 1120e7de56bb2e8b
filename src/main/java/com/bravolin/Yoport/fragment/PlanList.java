/*
 * Lists recharge plans fetched from the REST API for the operator, circle and plan type stored in
 * the fragment's arguments. onCreateView reads the arguments, builds the API service, and then
 * either starts the fetch or, if a list is left from an earlier view, reattaches it without a new
 * request. The fetch shows a blocking progress dialog and, on success, stores the plans and
 * attaches an adapter. A tap sets the tapped plan's amount as the host activity's RESULT_OK data
 * and finishes it, so the amount reaches the opener only if the host was started for a result.
 */
package com.bravolin.Yoport.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravolin.Yoport.R;
import com.bravolin.Yoport.adapter.PlanListAdapter;
import com.bravolin.Yoport.model.PlanDetails;
import com.bravolin.Yoport.model.PlanResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of plans for an operator, circle and plan type, taken from the arguments. Tapping a
 * plan hands its amount back to the screen that opened the plan tabs and closes them.
 */
@SuppressLint("ValidFragment")
public class PlanList extends Fragment {

    ListView listView;
    PlanListAdapter adapter;
    /**
     * Null until the first successful fetch. It is kept while only the view is destroyed, so
     * coming back to this page reuses it without another request.
     */
    List<PlanDetails> planDetailsList;
    ApiInterface apiService;
    ProgressDialog progressDialog;
    String operatorCode, circleCode, planType;

    /**
     * The no-argument constructor lets the framework recreate the fragment; the codes then come
     * back from the saved arguments, not from constructor parameters.
     */
    public PlanList() {
    }

    /**
     * The codes go into the arguments bundle, not into fields, so they survive the framework
     * recreating the fragment through the empty constructor.
     */
    public PlanList(String operatorCode, String circleCode, String planType) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.operator_code, operatorCode);
        bundle.putString(Constants.circle_code, circleCode);
        bundle.putString(Constants.plan_type, planType);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, null);

        listView = (ListView) view.findViewById(R.id.listView);
        operatorCode = getArguments().getString(Constants.operator_code);
        circleCode = getArguments().getString(Constants.circle_code);
        planType = getArguments().getString(Constants.plan_type);

        setApiClient();

        // A non-null list means the data was loaded for an earlier view of this same fragment
        // instance, so it only needs a new adapter.
        if (planDetailsList == null) {
            bindPlanList();
        } else {
            adapter = new PlanListAdapter(getActivity(), planDetailsList);
            listView.setAdapter(adapter);
        }
        bindWidgetEventHandler();
        return view;
    }

    public void bindWidgetEventHandler() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Taps are possible only once an adapter exists, and every adapter is built from
                // planDetailsList, so the position indexes this list directly.
                intent.putExtra(Constants.Amount, planDetailsList.get(position).getAmount());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    private void bindPlanList() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        // Not cancelable, so the user waits until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<PlanResponse> call = apiService.getPlan(operatorCode, circleCode, planType);
        call.enqueue(new Callback<PlanResponse>() {
            @Override
            public void onResponse(Call<PlanResponse> call, Response<PlanResponse> response) {
                // The isShowing check matters because a reply without a body is passed on to
                // onFailure, which tries to dismiss the same dialog again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null) {
                    // A reply with no body, such as an error status, is treated as a failure; for
                    // example, a 500 reply logs "error result HTTP 500".
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A body without a plans list leaves the page empty and the list null, so the next
                // time the view is created it fetches again.
                if (response.body().getPlans() != null) {
                    Log.e("tag", "result " + response.body().getPlans().size());
                    planDetailsList = response.body().getPlans();
                    adapter = new PlanListAdapter(getActivity(), planDetailsList);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<PlanResponse> call, Throwable t) {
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
}
