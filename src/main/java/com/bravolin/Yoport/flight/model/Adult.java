/*
 * Gson model for a passenger fare entry, holding the gross amount and the fare type read from the
 * annotated JSON keys; each stays null when its key is absent.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The adult fare of a segment's class.
 */
public class Adult {

    @SerializedName("GrossAmount")
    @Expose
    private Integer grossAmount;
    @SerializedName("FareType")
    @Expose
    private String fareType;

    public Integer getGrossAmount() {
        return grossAmount;
    }

    public String getFareType() {
        return fareType;
    }
}
