/*
 * Top-level Gson envelope with the same status, remarks and tracking fields as the other tax
 * responses. Unlike FlightTaxFSCResponse, it reuses the general TaxOutput type, read here from the
 * LCCTaxOutput key.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightTaxLCCResponse {

    @SerializedName("LCCTaxOutput")
    @Expose
    private TaxOutput lccTaxOutput;
    @SerializedName("FailureRemarks")
    @Expose
    private String failureRemarks;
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

    public TaxOutput getLCCTaxOutput() {
        return lccTaxOutput;
    }

    public void setLCCTaxOutput(TaxOutput lccTaxOutput) {
        this.lccTaxOutput = lccTaxOutput;
    }

}
