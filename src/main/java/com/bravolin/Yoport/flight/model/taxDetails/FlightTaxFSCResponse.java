/*
 * Top-level Gson envelope for a tax reply that wraps an FSCTaxOutput together with a response
 * status, failure remarks and a tracking id. getFSCTaxOutput() returns null when the JSON has no
 * FSCTaxOutput key, so callers need a null check before reading segments or meals from it.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightTaxFSCResponse {

    @SerializedName("FSCTaxOutput")
    @Expose
    private FSCTaxOutput fSCTaxOutput;
    @SerializedName("FailureRemarks")
    @Expose
    private String failureRemarks;
    /**
     * Boxed, so it is null when the JSON omits it; its values are not interpreted anywhere in this
     * class.
     */
    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;

    public String getFailureRemarks() {
        return failureRemarks;
    }

    public void setFailureRemarks(String failureRemarks) {
        this.failureRemarks = failureRemarks;
    }

    public Integer getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(Integer responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getUserTrackId() {
        return userTrackId;
    }

    public void setUserTrackId(String userTrackId) {
        this.userTrackId = userTrackId;
    }

    public FSCTaxOutput getFSCTaxOutput() {
        return fSCTaxOutput;
    }

    public void setFSCTaxOutput(FSCTaxOutput fSCTaxOutput) {
        this.fSCTaxOutput = fSCTaxOutput;
    }

}
