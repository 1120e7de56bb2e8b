/*
 * Gson target for the hotel search reply; only the "SearchData" object is mapped, and it stays
 * null when absent.
 */
package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelSearchResponse {

    @SerializedName("SearchData")
    @Expose
    private SearchData searchData;

    public SearchData getSearchData() {
        return searchData;
    }
}
