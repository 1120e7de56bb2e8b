/*
 * Holds the TicketDetails section of a booking reply, parsed from "TicketDetails"; both
 * BookingResponseLCC and BookingResponseFSC nest this type.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LCCBookOutput {

    @SerializedName("TicketDetails")
    @Expose
    private TicketDetails ticketDetails;

    public TicketDetails getTicketDetails() {
        return ticketDetails;
    }

    public void setTicketDetails(TicketDetails ticketDetails) {
        this.ticketDetails = ticketDetails;
    }

}
