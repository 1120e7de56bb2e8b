package com.bravolin.Yoport.flight.model.farerules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareRulesResponse {

    @SerializedName("ResponseStatus")
    @Expose
    private Integer responseStatus;
    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("FareRuleOutput")
    @Expose
    private FareRuleOutput fareRuleOutput;
    @SerializedName("FailureRemarks")
    @Expose
    private String failureRemarks;

    public Integer getResponseStatus() {
        return responseStatus;
    }

    public String getUserTrackId() {
        return userTrackId;
    }

    public FareRuleOutput getFareRuleOutput() {
        return fareRuleOutput;
    }

    public String getFailureRemarks() {
        return failureRemarks;
    }
}
