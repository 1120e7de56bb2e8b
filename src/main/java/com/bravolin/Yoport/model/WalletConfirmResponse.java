/*
 * Gson target for a wallet confirmation: result and balance as strings, each null when its key is
 * missing.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

public class WalletConfirmResponse {

    @SerializedName("result")
    private String result;
    @SerializedName("balance")
    private String balance;

    public String getResult() {
        return result;
    }

    public String getBalance() {
        return balance;
    }
}
