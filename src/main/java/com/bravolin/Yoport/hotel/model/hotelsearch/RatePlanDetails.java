package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rate-plan rows of a hotel, one per room type.
 */
public class RatePlanDetails {

    @SerializedName("Row")
    @Expose
    private List<Row> row;

    public List<Row> getRow() {
        return row;
    }
}
