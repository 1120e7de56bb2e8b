/*
 * Wraps a FlightSearchRequest under one "AvailabilityInput" key, which gives the outer JSON object
 * Gson writes for a search.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.SerializedName;

public class AvailabilityInput {
    @SerializedName("AvailabilityInput")
    FlightSearchRequest flightSearchRequest;

    public AvailabilityInput(FlightSearchRequest flightSearchRequest) {
        this.flightSearchRequest = flightSearchRequest;
    }
}
