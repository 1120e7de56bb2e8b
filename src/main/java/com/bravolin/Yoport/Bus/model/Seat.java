/*
 * Gson model of one seat in a bus layout: its place on the grid, its size, its kind and its two
 * prices. Every field is boxed and has no setter, so values come only from the JSON. A missing key
 * leaves the field null, and unboxing it throws.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One seat of a bus: row runs across the bus, column along it; zIndex 1 is the upper deck.
 */
public class Seat {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("row")
    @Expose
    private Integer row;
    @SerializedName("column")
    @Expose
    private Integer column;
    @SerializedName("zIndex")
    @Expose
    private Integer zIndex;
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("width")
    @Expose
    private Integer width;
    /**
     * Null means the key was missing, which is different from false. A test such as
     * Boolean.TRUE.equals(available) treats both the same way.
     */
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("ladiesSeat")
    @Expose
    private Boolean ladiesSeat;
    @SerializedName("ac")
    @Expose
    private Boolean ac;
    @SerializedName("sleeper")
    @Expose
    private Boolean sleeper;
    @SerializedName("fare")
    @Expose
    private Double fare;
    @SerializedName("totalFareWithTaxes")
    @Expose
    private Double totalFareWithTaxes;

    public String getId() {
        return id;
    }

    public Integer getRow() {
        return row;
    }

    public Integer getColumn() {
        return column;
    }

    /**
     * Gson reads and writes the field itself, so this getter's spelling matters only to callers.
     */
    public Integer getZIndex() {
        return zIndex;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getWidth() {
        return width;
    }

    public Boolean getAvailable() {
        return available;
    }

    public Boolean getLadiesSeat() {
        return ladiesSeat;
    }

    public Boolean getAc() {
        return ac;
    }

    public Boolean getSleeper() {
        return sleeper;
    }

    public Double getFare() {
        return fare;
    }

    public Double getTotalFareWithTaxes() {
        return totalFareWithTaxes;
    }
}
