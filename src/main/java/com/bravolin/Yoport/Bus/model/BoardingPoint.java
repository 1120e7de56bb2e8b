/*
 * Gson model of one entry in a bus's boardingPoints list: an id, a location and a time, all kept
 * as strings and set only by deserialization.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardingPoint {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("time")
    @Expose
    private String time;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }
}
