/*
 * Gson model of a whole bus search reply: the status and the buses found. Either part is null when
 * its key is absent.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusSearchResponse {

    @SerializedName("apiStatus")
    @Expose
    private ApiStatus apiStatus;
    @SerializedName("apiAvailableBuses")
    @Expose
    private List<ApiAvailableBus> apiAvailableBuses;

    public ApiStatus getApiStatus() {
        return apiStatus;
    }

    public List<ApiAvailableBus> getApiAvailableBuses() {
        return apiAvailableBuses;
    }
}
