/*
 * Holds the search criteria Gson writes inside AvailabilityInput: a list of JourneyDetails plus
 * booking type, class, airline, passenger counts, ResidentofIndia and three optional values, all
 * set once through the constructor.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightSearchRequest {

    @SerializedName("JourneyDetails")
    ArrayList<JourneyDetails> JourneyDetails;
    @SerializedName("BookingType")
    String BookingType;
    @SerializedName("ClassType")
    String ClassType;
    @SerializedName("AirlineCode")
    String AirlineCode;
    @SerializedName("AdultCount")
    String AdultCount;
    @SerializedName("ChildCount")
    String ChildCount;
    @SerializedName("InfantCount")
    String InfantCount;
    @SerializedName("ResidentofIndia")
    String ResidentofIndia;
    @SerializedName("Optional1")
    String Optional1;
    @SerializedName("Optional2")
    String Optional2;
    @SerializedName("Optional3")
    String Optional3;

    public FlightSearchRequest(ArrayList<com.bravolin.Yoport.flight.model.JourneyDetails> journeyDetails, String bookingType, String classType, String airlineCode, String adultCount, String childCount, String infantCount, String residentofIndia, String optional1, String optional2, String optional3) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // the serialized request.
        JourneyDetails = journeyDetails;
        BookingType = bookingType;
        ClassType = classType;
        AirlineCode = airlineCode;
        AdultCount = adultCount;
        ChildCount = childCount;
        InfantCount = infantCount;
        ResidentofIndia = residentofIndia;
        Optional1 = optional1;
        Optional2 = optional2;
        Optional3 = optional3;
    }
}
