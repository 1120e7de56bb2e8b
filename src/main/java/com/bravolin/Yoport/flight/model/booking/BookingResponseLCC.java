/*
 * Models a booking reply with its ticket data under "LCCBookOutput". Apart from that key and the
 * accessor names, it matches BookingResponseFSC field for field, so the two can be handled by
 * parallel code.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingResponseLCC {
    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("LCCBookOutput")
    @Expose
    private LCCBookOutput lCCBookOutput;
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

    public LCCBookOutput getLCCBookOutput() {
        return lCCBookOutput;
    }

    public void setLCCBookOutput(LCCBookOutput lCCBookOutput) {
        this.lCCBookOutput = lCCBookOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }

    public void setFailureRemarks(String failureRemarks) {
        this.failureRemarks = failureRemarks;
    }

}
