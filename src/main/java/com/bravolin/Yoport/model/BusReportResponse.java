/*
 * Maps the "bus_report" array to BusReport entries in reply order, null when the key is absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusReportResponse {

    @SerializedName("bus_report")
    private List<BusReport> busReportList;

    public List<BusReport> getBusReportList() {
        return busReportList;
    }
}
