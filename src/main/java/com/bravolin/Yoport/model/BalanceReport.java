/*
 * Gson fills each field from the key of the same spelling, including naration and gatid. All
 * values stay strings, so amount and date must be parsed before any sum or date comparison.
 * Missing keys leave null, and there are no setters.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the balance report: a wallet credit or debit.
 */
public class BalanceReport {

    @SerializedName("naration")
    private String naration;
    @SerializedName("date")
    private String date;
    @SerializedName("gatid")
    private String gatid;
    @SerializedName("amount")
    private String amount;
    @SerializedName("payment_type")
    private String payment_type;

    public String getNaration() {
        return naration;
    }

    public String getDate() {
        return date;
    }

    public String getGatid() {
        return gatid;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayment_type() {
        return payment_type;
    }
}
