/*
 * Wraps the "balance_report" array as BalanceReport entries in reply order; null when the key is
 * absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceReportResponse {

    @SerializedName("balance_report")
    private List<BalanceReport> balance_report;

    public List<BalanceReport> getBalance_report() {
        return balance_report;
    }
}
