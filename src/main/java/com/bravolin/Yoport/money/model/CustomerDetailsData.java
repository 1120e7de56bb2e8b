/*
 * Gson maps only the "name" key; any other keys in the sender object are ignored, and name is null
 * when absent.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The sender found by get_cus.
 */
public class CustomerDetailsData {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
