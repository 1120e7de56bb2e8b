/*
 * Gson model of the city list reply: a numeric result, a message and the cities.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListResponse {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key cityList fills the field busCity, so the getter's name differs from the key.
     */
    @SerializedName("cityList")
    @Expose
    private List<BusCity> busCity;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<BusCity> getBusCity() {
        return busCity;
    }
}
