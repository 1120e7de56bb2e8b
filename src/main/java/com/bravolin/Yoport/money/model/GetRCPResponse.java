/*
 * Gson maps message, response_status_id and data; responseStatusId is a boxed Integer, so a
 * missing key gives null rather than 0, and callers must check it before unboxing.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRCPResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response_status_id")
    @Expose
    private Integer responseStatusId;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Integer getResponseStatusId() {
        return responseStatusId;
    }

    public Data getData() {
        return data;
    }
}
