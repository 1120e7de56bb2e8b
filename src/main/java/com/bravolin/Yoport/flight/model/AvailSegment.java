/*
 * Gson model for one flight segment in an availability result: flight identity, route, departure
 * and arrival times, duration, and the fares for each class. Every value is kept as the raw string
 * the service sends, and nothing here parses times or durations, so callers must format or compare
 * them themselves. Fields whose keys are absent stay null.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One leg of a flight. Times are dd/MM/yyyy HH:mm:ss; the duration reads "HH Hrs mm Mins".
 */
public class AvailSegment {

    @SerializedName("FlightId")
    @Expose
    private String flightId;
    @SerializedName("AirlineCode")
    @Expose
    private String airlineCode;
    @SerializedName("FlightNumber")
    @Expose
    private String flightNumber;
    @SerializedName("Origin")
    @Expose
    private String origin;
    @SerializedName("Destination")
    @Expose
    private String destination;
    @SerializedName("DepartureDateTime")
    @Expose
    private String departureDateTime;
    @SerializedName("ArrivalDateTime")
    @Expose
    private String arrivalDateTime;
    @SerializedName("Duration")
    @Expose
    private String duration;
    /**
     * One entry per fare class offered on this segment, each with its class code and adult fare;
     * null when the key is missing.
     */
    @SerializedName("AvailPaxFareDetails")
    @Expose
    private List<AvailPaxFareDetail> availPaxFareDetails;

    public String getFlightId() {
        return flightId;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public List<AvailPaxFareDetail> getAvailPaxFareDetails() {
        return availPaxFareDetails;
    }
}
