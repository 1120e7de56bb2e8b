/*
 * Gson model of a search reply's status; success stays null when its key is absent, so check it
 * before unboxing.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatus {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
