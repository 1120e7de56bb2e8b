/*
 * Carries the flight list of an availability answer; both FSCResponse and LCCResponse nest this
 * type, under different JSON keys.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FSCAvailabilityOutput {

    @SerializedName("AvailableFlights")
    @Expose
    private List<OngoingFlight> availableFlights = null;

    public List<OngoingFlight> getAvailableFlights() {
        return availableFlights;
    }

    public void setAvailableFlights(List<OngoingFlight> availableFlights) {
        this.availableFlights = availableFlights;
    }
}
