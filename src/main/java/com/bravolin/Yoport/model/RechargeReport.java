/*
 * Gson fills seven string fields from keys of the same spelling, including recharges_number and
 * recharges_status; absent keys leave null, and there are no setters.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recharge or bill payment.
 */
public class RechargeReport {

    /**
     * recharges_number stays text, so leading zeros are kept.
     */
    @SerializedName("recharges_number")
    private String recharges_number;
    /**
     * amount needs parsing before any total.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("payid")
    private String payid;
    @SerializedName("provider")
    private String provider;
    @SerializedName("transaction_id")
    private String transaction_id;
    /**
     * date is kept as sent and is not parsed.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("recharges_status")
    private String recharges_status;

    public String getRecharges_number() {
        return recharges_number;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayid() {
        return payid;
    }

    public String getProvider() {
        return provider;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getDate() {
        return date;
    }

    public String getRecharges_status() {
        return recharges_status;
    }
}
