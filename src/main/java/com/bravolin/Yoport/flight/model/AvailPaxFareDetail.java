/*
 * Gson model pairing a fare class code with its adult fare; the Adult stays null when the JSON
 * omits it.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailPaxFareDetail {

    @SerializedName("ClassCode")
    @Expose
    private String classCode;
    @SerializedName("Adult")
    @Expose
    private Adult adult;

    public String getClassCode() {
        return classCode;
    }

    public Adult getAdult() {
        return adult;
    }
}
