/*
 * Gson fills amount, detail and validity as strings from same-named keys; amount needs parsing
 * before arithmetic, and missing keys leave null.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recharge plan of an operator and circle.
 */
public class PlanDetails {

    @SerializedName("amount")
    private String amount;
    @SerializedName("detail")
    private String detail;
    @SerializedName("validity")
    private String validity;

    public String getAmount() {
        return amount;
    }

    public String getDetail() {
        return detail;
    }

    public String getValidity() {
        return validity;
    }
}
