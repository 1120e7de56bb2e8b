/*
 * Models a booking reply whose output sits under "FSCBookOutput" but is parsed into LCCBookOutput.
 * BookingResponseLCC uses that same type, so both replies expose their ticket data through one
 * TicketDetails path.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingResponseFSC {
    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("FSCBookOutput")
    @Expose
    private LCCBookOutput fscBookOutput;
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

    public LCCBookOutput getFSCBookOutput() {
        return fscBookOutput;
    }

    public void setFSCBookOutput(LCCBookOutput lCCBookOutput) {
        this.fscBookOutput = lCCBookOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }

    public void setFailureRemarks(String failureRemarks) {
        this.failureRemarks = failureRemarks;
    }
}
