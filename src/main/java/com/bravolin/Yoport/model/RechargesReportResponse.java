/*
 * Maps a JSON reply holding a message, a result string and a "recharges_report" array; Gson builds
 * the RechargeReport list from that array, and any field whose key is absent stays null. The
 * accessors return or replace each field unchanged.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargesReportResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("result")
    private String result;

    @SerializedName("recharges_report")
    private List<RechargeReport> recharges_report;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RechargeReport> getRecharges_report() {
        return recharges_report;
    }

    public void setRecharges_report(List<RechargeReport> recharges_report) {
        this.recharges_report = recharges_report;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
