/*
 * Carries the IATADetails section of a ticket as plain strings: CRSPNR, ticket number, agent
 * number and two agent name lines. Gson binds them all with no checks or parsing.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IATADetails {

    @SerializedName("CRSPNR")
    @Expose
    private String cRSPNR;
    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;
    @SerializedName("IATAAgentNumber")
    @Expose
    private String iATAAgentNumber;
    @SerializedName("IATAAgentName1")
    @Expose
    private String iATAAgentName1;
    @SerializedName("IATAAgentName2")
    @Expose
    private String iATAAgentName2;

    public String getCRSPNR() {
        return cRSPNR;
    }

    public void setCRSPNR(String cRSPNR) {
        this.cRSPNR = cRSPNR;
    }

    public String getIATAAgentNumber() {
        return iATAAgentNumber;
    }

    public void setIATAAgentNumber(String iATAAgentNumber) {
        this.iATAAgentNumber = iATAAgentNumber;
    }

    public String getIATAAgentName1() {
        return iATAAgentName1;
    }

    public void setIATAAgentName1(String iATAAgentName1) {
        this.iATAAgentName1 = iATAAgentName1;
    }

    public String getIATAAgentName2() {
        return iATAAgentName2;
    }

    public void setIATAAgentName2(String iATAAgentName2) {
        this.iATAAgentName2 = iATAAgentName2;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

}
