/*
 * Gson model of a seat booking reply, carrying the fare, a commission percentage, ticket and
 * operator PNR strings, a cancellation policy and the shared ApiStatus. The class only holds
 * values; its getters and setters read and write the fields directly.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatBookingResponse {

    /**
     * Primitive float fields fall back to 0.0 when the key is missing from the JSON, so a zero
     * commission or fare cannot be told apart from an absent one.
     */
    @SerializedName("commPCT")
    @Expose
    private float commPCT;
    @SerializedName("etstnumber")
    @Expose
    private String etstnumber;
    @SerializedName("cancellationPolicy")
    @Expose
    private String cancellationPolicy;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double
     * for any number, a Boolean, a map for an object, a list for an array, or null.
     */
    @SerializedName("tripCode")
    @Expose
    private Object tripCode;
    @SerializedName("totalFare")
    @Expose
    private float totalFare;
    @SerializedName("inventoryType")
    @Expose
    private float inventoryType;
    @SerializedName("apiStatus")
    @Expose
    private ApiStatus apiStatus;
    @SerializedName("opPNR")
    @Expose
    private String opPNR;

    public float getCommPCT() {
        return commPCT;
    }

    public void setCommPCT(float commPCT) {
        this.commPCT = commPCT;
    }

    public String getEtstnumber() {
        return etstnumber;
    }

    public void setEtstnumber(String etstnumber) {
        this.etstnumber = etstnumber;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(String cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    public Object getTripCode() {
        return tripCode;
    }

    public void setTripCode(Object tripCode) {
        this.tripCode = tripCode;
    }

    public float getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(float totalFare) {
        this.totalFare = totalFare;
    }

    public float getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(float inventoryType) {
        this.inventoryType = inventoryType;
    }

    public ApiStatus getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(ApiStatus apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getOpPNR() {
        return opPNR;
    }

    public void setOpPNR(String opPNR) {
        this.opPNR = opPNR;
    }
}
