/*
 * Gson model of the airport list reply: a result, a message and the list of Airports. The result
 * is kept as a String, so callers must compare it as text, not as a number.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAirportListResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("airport_list")
    @Expose
    private List<Airports> airportList;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Airports> getAirportList() {
        return airportList;
    }
}
