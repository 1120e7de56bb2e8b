/*
 * Gson model of the fare rules reply: a tracking id and the nested FareRuleOutput whose string
 * holds the rules. Either one is null when its key is missing.
 */
package com.bravolin.Yoport.flight.model.farerules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareRulesResponse {

    @SerializedName("UserTrackId")
    @Expose
    private String userTrackId;
    @SerializedName("FareRuleOutput")
    @Expose
    private FareRuleOutput fareRuleOutput;

    public String getUserTrackId() {
        return userTrackId;
    }

    public FareRuleOutput getFareRuleOutput() {
        return fareRuleOutput;
    }
}
