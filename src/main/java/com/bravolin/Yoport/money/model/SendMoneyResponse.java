/*
 * Gson model of a send-money reply: the JSON keys status, message and tid fill the three private
 * fields, which are only read back through getters, with no setters.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status is text: "success" when the transfer went through.
 */
public class SendMoneyResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("tid")
    @Expose
    private String tid;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTid() {
        return tid;
    }
}
