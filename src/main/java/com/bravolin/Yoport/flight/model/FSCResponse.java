/*
 * Models the reply to an availability call. Gson fills the status, track id, failure text and the
 * nested FSCAvailabilityOutput from the matching JSON keys. Callers reach the flights through
 * getFSCAvailabilityOutput().getAvailableFlights(), and either step may be null.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FSCResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("FSCAvailabilityOutput")
    @Expose
    private FSCAvailabilityOutput fSCAvailabilityOutput;
    @SerializedName("FailureRemarks")
    @Expose
    private String failureRemarks;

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

    public FSCAvailabilityOutput getFSCAvailabilityOutput() {
        return fSCAvailabilityOutput;
    }

    public void setFSCAvailabilityOutput(FSCAvailabilityOutput fSCAvailabilityOutput) {
        this.fSCAvailabilityOutput = fSCAvailabilityOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }

    public void setFailureRemarks(String failureRemarks) {
        this.failureRemarks = failureRemarks;
    }
}
