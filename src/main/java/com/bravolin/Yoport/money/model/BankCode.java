/*
 * Gson maps bank_code, bank_name and sl to the three string fields, and the setters let an entry
 * be built field by field without JSON; BankAdapter shows getBankName().
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank of the local bank table, filled by DatabaseHandler.
 */
public class BankCode {

    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("sl")
    @Expose
    private String sl;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }
}
