/*
 * Gson model for the top level of a flight availability reply: a numeric status, a tracking id,
 * the flights output and the failure remarks. Callers decide which status values mean success, and
 * fields absent from the JSON stay null.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailabilityResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("AvailabilityOutput")
    @Expose
    private AvailabilityOutput availabilityOutput;
    @SerializedName("FailureRemarks")
    @Expose
    private String failureRemarks;

    public Integer getResponseStatus() {
        return responseStatus;
    }

    public String getUserTrackId() {
        return userTrackId;
    }

    public AvailabilityOutput getAvailabilityOutput() {
        return availabilityOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }
}
