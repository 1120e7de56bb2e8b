/*
 * Gson model of one bus in a search result, with read-only fields filled from the JSON keys named
 * in SerializedName. Expose matters only to a Gson built to exclude unexposed fields.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bus running on the searched route and date. Times are zero-padded HH:mm, so they sort as text.
 */
public class ApiAvailableBus {

    /**
     * Every field is boxed, so a key missing from the JSON leaves it null rather than zero or
     * false. Unboxing such a value, for example adding up fares, throws a NullPointerException.
     */
    @SerializedName("routeScheduleId")
    @Expose
    private String routeScheduleId;
    @SerializedName("inventoryType")
    @Expose
    private Integer inventoryType;
    @SerializedName("operatorName")
    @Expose
    private String operatorName;
    @SerializedName("busType")
    @Expose
    private String busType;
    @SerializedName("departureTime")
    @Expose
    private String departureTime;
    @SerializedName("arrivalTime")
    @Expose
    private String arrivalTime;
    @SerializedName("fare")
    @Expose
    private Double fare;
    @SerializedName("availableSeats")
    @Expose
    private Integer availableSeats;
    /**
     * Each entry has its own id, location and time. The list is null, not empty, when the key is
     * absent.
     */
    @SerializedName("boardingPoints")
    @Expose
    private List<BoardingPoint> boardingPoints;

    public String getRouteScheduleId() {
        return routeScheduleId;
    }

    public Integer getInventoryType() {
        return inventoryType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getBusType() {
        return busType;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public Double getFare() {
        return fare;
    }

    public Integer getAvailableSeats() {
        return availableSeats;
    }

    public List<BoardingPoint> getBoardingPoints() {
        return boardingPoints;
    }
}
