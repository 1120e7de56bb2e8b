/*
 * Holds a booking result: a list of FlightTicketDetail and an untyped blocking section, both
 * filled by Gson from "FlightTicketDetails" and "BlockingDetails".
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookOutput {

    @SerializedName("FlightTicketDetails")
    @Expose
    private List<FlightTicketDetail> flightTicketDetails = null;
    @SerializedName("BlockingDetails")
    @Expose
    private Object blockingDetails;

    public List<FlightTicketDetail> getFlightTicketDetails() {
        return flightTicketDetails;
    }

    public void setFlightTicketDetails(List<FlightTicketDetail> flightTicketDetails) {
        this.flightTicketDetails = flightTicketDetails;
    }

    public Object getBlockingDetails() {
        return blockingDetails;
    }

    public void setBlockingDetails(Object blockingDetails) {
        this.blockingDetails = blockingDetails;
    }

}
