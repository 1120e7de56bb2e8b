/*
 * Wraps a booking reply, where the status, track id and failure remarks sit beside a nested
 * BookOutput. Gson fills BookOutput from the "BookOutput" key, and the ticket details are reached
 * through it.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("BookOutput")
    @Expose
    private BookOutput bookOutput;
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

    public BookOutput getBookOutput() {
        return bookOutput;
    }

    public void setBookOutput(BookOutput bookOutput) {
        this.bookOutput = bookOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }

    public void setFailureRemarks(String failureRemarks) {
        this.failureRemarks = failureRemarks;
    }

}
