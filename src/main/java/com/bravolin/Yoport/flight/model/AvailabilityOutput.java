/*
 * Gson wrapper whose only content is the AvailableFlights object nested under AvailabilityOutput
 * in the search reply.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailabilityOutput {

    @SerializedName("AvailableFlights")
    @Expose
    private AvailableFlights availableFlights;

    public AvailableFlights getAvailableFlights() {
        return availableFlights;
    }
}
