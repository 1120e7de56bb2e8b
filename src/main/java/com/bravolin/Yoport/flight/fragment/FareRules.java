/*
 * Fetches fare-rule text for AppController.selectedOngoingFlight and shows it in a single
 * TextView. onCreateView inflates the layout and starts getFareRules. That method shows a blocking
 * progress dialog and builds a JSON body with getRequest. It chooses the domestic or international
 * endpoint from FlightSearch's isDomestic flag and enqueues the call asynchronously. The Retrofit
 * callback dismisses the dialog on both outcomes and sets the text only when a body arrives.
 */
package com.bravolin.Yoport.flight.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.Yoport.AppController;
import com.bravolin.Yoport.R;
import com.bravolin.Yoport.flight.activity.FlightSearch;
import com.bravolin.Yoport.flight.model.OngoingFlight;
import com.bravolin.Yoport.flight.model.farerules.FareRulesResponse;
import com.bravolin.Yoport.rest.ApiClient;
import com.bravolin.Yoport.rest.ApiInterface;
import com.bravolin.Yoport.ui.BaseFragment;
import com.bravolin.Yoport.utils.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FareRules extends BaseFragment {

    TextView tvFareRules;
    ProgressDialog progressDialog;
    ApiInterface apiService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fare_fules_fragment, null);
        tvFareRules = (TextView) v.findViewById(R.id.tvFareRulesFragmentFareRules);

        getFareRules();

        return v;
    }

    private void getFareRules() {
        // The dialog cannot be cancelled by the user, so only one of the callbacks below closes
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FareRulesResponse> result;
        // Both endpoints take the same request string; only the method on ApiInterface differs.
        if (FlightSearch.getInstance().isDomestic)
            result = apiService.getFareRules(getRequest(AppController.selectedOngoingFlight));
        else
            result = apiService.getFareRulesInt(getRequest(AppController.selectedOngoingFlight));

        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread,
        // so they can touch views directly.
        result.enqueue(new Callback<FareRulesResponse>() {
            @Override
            public void onResponse(Call<FareRulesResponse> call, Response<FareRulesResponse> response) {
                // A missing body, such as on a non-2xx reply, is routed to onFailure so the dialog
                // is still dismissed; for example, a 500 is logged as "error HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Log.e("tag", "result " + response.body().getUserTrackId());
                Log.e("tag", "fare rules" + response.body().getFareRuleOutput().getFareRules());
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Assumes getFareRuleOutput() is non-null whenever a body is present.
                tvFareRules.setText(response.body().getFareRuleOutput().getFareRules());

            }

            @Override
            public void onFailure(Call<FareRulesResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("tag", "error " + t.getMessage());
                // On failure, the text view keeps whatever the layout gave it; the error is only
                // logged.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * Produces {"UserTrackId": ..., "FareRuleInput": {"AirlineCode", "FlightId", "ClassCode"}} as
     * a string.
     */
    private String getRequest(OngoingFlight ongoingFlight) {


        JsonObject mainObject = new JsonObject();
        JsonObject fareRuleInput = new JsonObject();


        // Only an exact true flag picks the LCC track id; a null or false flag both use
        // UserTrackId.
        mainObject.addProperty("UserTrackId", Boolean.TRUE.equals(ongoingFlight.getIsLCCFlight()) ? AppController.UserTrackIdLCC : AppController.UserTrackId);
        // The inner object is attached before it is filled; Gson keeps the same instance, so the
        // properties added below still appear in the output.
        mainObject.add("FareRuleInput", fareRuleInput);

        // Only the first segment and its first passenger fare detail are used.
        fareRuleInput.addProperty("AirlineCode", ongoingFlight.getAvailSegments().get(0).getAirlineCode());
        fareRuleInput.addProperty("FlightId", ongoingFlight.getAvailSegments().get(0).getFlightId());
        fareRuleInput.addProperty("ClassCode", ongoingFlight.getAvailSegments().get(0).getAvailPaxFareDetails().get(0).getClassCode());

        Utils.LOGE("tag", "String " + mainObject.toString());
        return mainObject.toString();
    }

    /**
     * Returns false on every call, leaving back-press handling to the caller.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

}
