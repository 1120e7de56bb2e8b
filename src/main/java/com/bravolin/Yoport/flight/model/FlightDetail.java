/*
 * Gson model for one airline entry: its code, display name and image URL, read from snake_case
 * JSON keys. All three are plain strings that stay null when absent, and the setters let code
 * build or change entries itself.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An airline with its image URL.
 */
public class FlightDetail {

    @SerializedName("flight_code")
    @Expose
    private String flightCode;
    @SerializedName("flight_name")
    @Expose
    private String flightName;
    @SerializedName("flight_image")
    @Expose
    private String flightImage;

    public String getFlightCode() {
        return flightCode;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public String getFlightName() {
        return flightName;
    }

    public void setFlightName(String flightName) {
        this.flightName = flightName;
    }

    public String getFlightImage() {
        return flightImage;
    }

    public void setFlightImage(String flightImage) {
        this.flightImage = flightImage;
    }
}
