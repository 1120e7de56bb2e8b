/*
 * Gson model of a seat layout reply: the list of seats, the boarding points, whether service tax
 * applies, an inventory type code and the shared ApiStatus.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeatLayoutResponse {

    /**
     * Both lists stay null unless the JSON carries the key, so callers must check for null before
     * iterating; an empty JSON array yields an empty list instead.
     */
    @SerializedName("seats")
    @Expose
    private List<Seat> seats = null;
    @SerializedName("boardingPoints")
    @Expose
    private List<BoardingPoint> boardingPoints = null;
    /**
     * Boxed so that a missing key reads as null rather than false.
     */
    @SerializedName("serviceTaxApplicable")
    @Expose
    private Boolean serviceTaxApplicable;
    @SerializedName("inventoryType")
    @Expose
    private Integer inventoryType;
    @SerializedName("apiStatus")
    @Expose
    private ApiStatus apiStatus;

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public List<BoardingPoint> getBoardingPoints() {
        return boardingPoints;
    }

    public void setBoardingPoints(List<BoardingPoint> boardingPoints) {
        this.boardingPoints = boardingPoints;
    }

    public Boolean getServiceTaxApplicable() {
        return serviceTaxApplicable;
    }

    public void setServiceTaxApplicable(Boolean serviceTaxApplicable) {
        this.serviceTaxApplicable = serviceTaxApplicable;
    }

    public Integer getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(Integer inventoryType) {
        this.inventoryType = inventoryType;
    }

    public ApiStatus getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(ApiStatus apiStatus) {
        this.apiStatus = apiStatus;
    }
}
