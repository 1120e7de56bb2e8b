/*
 * Holds two Gson-bound lists of OngoingFlight, read from the "OngoingFlights" and "ReturnFlights"
 * keys, so outbound and return results share one flight type.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableFlights {

    @SerializedName("OngoingFlights")
    @Expose
    private List<OngoingFlight> ongoingFlights = null;
    @SerializedName("ReturnFlights")
    @Expose
    private List<OngoingFlight> returnFlights = null;

    public List<OngoingFlight> getOngoingFlights() {
        return ongoingFlights;
    }

    public void setOngoingFlights(List<OngoingFlight> ongoingFlights) {
        this.ongoingFlights = ongoingFlights;
    }

    public List<OngoingFlight> getReturnFlights() {
        return returnFlights;
    }

    public void setReturnFlights(List<OngoingFlight> returnFlights) {
        this.returnFlights = returnFlights;
    }
}
