/*
 * Maps "money_report" to MoneyReport entries in reply order; null if absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyReportResponse {

    @SerializedName("money_report")
    private List<MoneyReport> money_report;

    public List<MoneyReport> getMoney_report() {
        return money_report;
    }
}
