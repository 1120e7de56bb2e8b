/*
 * Gson fills id and hcity from their same-named keys; HotelListAdapter shows hcity as each row's
 * text, and the setters allow entries to be built in code.
 */
package com.bravolin.Yoport.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hotel city.
 */
public class HotelData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("hcity")
    @Expose
    private String hcity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHcity() {
        return hcity;
    }

    public void setHcity(String hcity) {
        this.hcity = hcity;
    }
}
