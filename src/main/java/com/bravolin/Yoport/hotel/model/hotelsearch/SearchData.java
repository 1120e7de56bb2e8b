/*
 * Holds the one object read from the "MultipleHotels" JSON key; the Gson annotations bind that key
 * to the field, and the accessor pair returns or replaces it unchanged.
 */
package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SearchData {

    @SerializedName("MultipleHotels")
    @Expose
    private MultipleHotels multipleHotels;

    /**
     * @return The multipleHotels
     */
    public MultipleHotels getMultipleHotels() {
        return multipleHotels;
    }

    /**
     * @param multipleHotels The MultipleHotels
     */
    public void setMultipleHotels(MultipleHotels multipleHotels) {
        this.multipleHotels = multipleHotels;
    }

}
