package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

public class WalletConfirmResponse {

    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("balance")
    private String balance;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }
}
