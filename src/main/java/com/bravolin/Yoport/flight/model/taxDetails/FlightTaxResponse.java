/*
 * Top-level Gson envelope whose TaxOutput key is parsed into TaxOutput, alongside ResponseStatus,
 * FailureRemarks and UserTrackId. It matches FlightTaxLCCResponse field for field except for that
 * one JSON key name, so the two classes are not interchangeable when parsing.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightTaxResponse {

    @SerializedName("TaxOutput")
    @Expose
    private TaxOutput taxOutput;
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

    /**
     * Returns null when the JSON lacks a TaxOutput key, for instance JSON shaped for
     * FlightTaxLCCResponse, which uses LCCTaxOutput instead.
     */
    public TaxOutput getTaxOutput() {
        return taxOutput;
    }

    public void setTaxOutput(TaxOutput taxOutput) {
        this.taxOutput = taxOutput;
    }

}
