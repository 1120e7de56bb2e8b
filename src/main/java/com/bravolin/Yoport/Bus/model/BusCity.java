/*
 * Gson model of one city in the city list; unlike the other models it has a setter, so code can
 * build one.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusCity {

    @SerializedName("cityName")
    @Expose
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
