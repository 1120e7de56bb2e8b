/*
 * Gson wrapper for the infant fare breakdown nested under FareBreakUpDetails; null when the reply
 * omits it.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfantTax {

    @SerializedName("FareBreakUpDetails")
    @Expose
    private FareBreakUpDetails fareBreakUpDetails;

    public FareBreakUpDetails getFareBreakUpDetails() {
        return fareBreakUpDetails;
    }
}
