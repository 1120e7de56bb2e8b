/*
 * Gson target for the city list reply; "data" becomes the HotelData list, or null when the key is
 * absent.
 */
package com.bravolin.Yoport.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelCityList {

    @SerializedName("data")
    @Expose
    private List<HotelData> data;

    public List<HotelData> getData() {
        return data;
    }
}
