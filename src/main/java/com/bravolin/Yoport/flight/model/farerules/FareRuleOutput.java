/*
 * Gson model carrying the fare rules as one string from the FareRules key; null when absent.
 */
package com.bravolin.Yoport.flight.model.farerules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareRuleOutput {

    @SerializedName("FareRules")
    @Expose
    private String fareRules;

    public String getFareRules() {
        return fareRules;
    }
}
