/*
 * Gson wrapper for the airline image reply, holding the FlightDetail list under flight_details;
 * null when that key is missing.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightImageResponse {

    @SerializedName("flight_details")
    @Expose
    private List<FlightDetail> flightDetails;

    public List<FlightDetail> getFlightDetails() {
        return flightDetails;
    }
}
