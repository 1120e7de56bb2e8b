/*
 * Gson fills eight string fields from keys of the same spelling, such as tid, payid and
 * bank_ref_num; absent keys leave null, and there are no setters.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One money transfer to a bank account.
 */
public class MoneyReport {

    @SerializedName("tid")
    private String tid;
    @SerializedName("payid")
    private String payid;
    @SerializedName("bank")
    private String bank;
    /**
     * account stays a string, so long account numbers and leading zeros are kept as sent.
     */
    @SerializedName("account")
    private String account;
    @SerializedName("account_name")
    private String account_name;
    @SerializedName("status")
    private String status;
    @SerializedName("bank_ref_num")
    private String bank_ref_num;
    /**
     * amount is text and needs parsing before arithmetic.
     */
    @SerializedName("amount")
    private String amount;

    public String getTid() {
        return tid;
    }

    public String getPayid() {
        return payid;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getStatus() {
        return status;
    }

    public String getBank_ref_num() {
        return bank_ref_num;
    }

    public String getAmount() {
        return amount;
    }
}
