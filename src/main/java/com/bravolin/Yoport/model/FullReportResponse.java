package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The full report keeps the balance report's key and accessor name.
 */
public class FullReportResponse {

    @SerializedName("balance_report")
    private List<FullReport> balance_report;

    public List<FullReport> getBalance_report() {
        return balance_report;
    }
}
