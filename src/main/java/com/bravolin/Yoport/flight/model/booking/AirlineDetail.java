/*
 * Gson model holding only the airline booking reference from the AirlinePNR key; null when absent.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirlineDetail {

    @SerializedName("AirlinePNR")
    @Expose
    private String airlinePNR;

    public String getAirlinePNR() {
        return airlinePNR;
    }
}
