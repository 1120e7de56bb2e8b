/*
 * Holds the same five keys as BalanceReport plus "balance", each a string filled by Gson from its
 * same-spelled key and null when missing; balance and amount need parsing before arithmetic.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the full report: a wallet credit or debit with the balance after it.
 */
public class FullReport {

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
    /**
     * balance is read as sent; nothing here recomputes it from amount.
     */
    @SerializedName("balance")
    private String balance;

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

    public String getBalance() {
        return balance;
    }
}
