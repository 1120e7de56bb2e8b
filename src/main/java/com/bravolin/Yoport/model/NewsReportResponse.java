/*
 * Maps "news_report" to NewsReport entries in reply order; null if absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsReportResponse {

    @SerializedName("news_report")
    private List<NewsReport> news_report;

    public List<NewsReport> getNews_report() {
        return news_report;
    }
}
