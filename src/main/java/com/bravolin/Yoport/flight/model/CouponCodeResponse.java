/*
 * Gson model of a coupon check reply, with a numeric result, a message and a status string read by
 * their SerializedName keys.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.SerializedName;

public class CouponCodeResponse {

    @SerializedName("result")
    private Integer result;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
