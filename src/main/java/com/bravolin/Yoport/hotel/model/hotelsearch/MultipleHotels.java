package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Its hotel list is null when no hotel is available.
 */
public class MultipleHotels {

    @SerializedName("HotelDetails")
    @Expose
    private List<HotelDetail> hotelDetails;

    public List<HotelDetail> getHotelDetails() {
        return hotelDetails;
    }
}
