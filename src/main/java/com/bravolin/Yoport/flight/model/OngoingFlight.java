package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A flight: its segments in order. isLCCFlight is set by the app on low-cost results, never read from JSON.
 */
public class OngoingFlight {

    @SerializedName("AvailSegments")
    @Expose
    private List<AvailSegment> availSegments;
    @SerializedName("IsLCCFlight")
    @Expose
    private Boolean isLCCFlight;

    public List<AvailSegment> getAvailSegments() {
        return availSegments;
    }

    public void setAvailSegments(List<AvailSegment> availSegments) {
        this.availSegments = availSegments;
    }

    public Boolean getIsLCCFlight() {
        return isLCCFlight;
    }

    public void setIsLCCFlight(Boolean isLCCFlight) {
        this.isLCCFlight = isLCCFlight;
    }
}
