/*
 * Gson fills each field from its same-named key, including from and to, which serve as plain field
 * names here. Every value, fare and seat_no included, stays a string as sent, so numeric use needs
 * parsing. Absent keys leave null, and the getters return it unchanged.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One bus booking.
 */
public class BusReport {

    @SerializedName("pnr")
    private String pnr;
    @SerializedName("book_time")
    private String book_time;
    @SerializedName("booking_id")
    private String booking_id;
    @SerializedName("seat_no")
    private String seat_no;
    @SerializedName("status")
    private String status;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("fare")
    private String fare;

    public String getPnr() {
        return pnr;
    }

    public String getBook_time() {
        return book_time;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public String getStatus() {
        return status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFare() {
        return fare;
    }
}
