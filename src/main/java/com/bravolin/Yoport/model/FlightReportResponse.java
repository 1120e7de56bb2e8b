/*
 * Maps the "flight_report" array to FlightReport entries in reply order, null when the key is
 * absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightReportResponse {

    @SerializedName("flight_report")
    private List<FlightReport> flightReportList;

    public List<FlightReport> getFlightReportList() {
        return flightReportList;
    }
}
