/*
 * Has the same shape as FSCResponse, except that the flight list is read from the
 * "LCCAvailabilityOutput" key. That list is parsed into the shared FSCAvailabilityOutput type, so
 * code handling either reply reads flights the same way.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LCCResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("LCCAvailabilityOutput")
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
