/*
 * Gson fills twelve string fields from keys of the same spelling; absent keys leave null, and
 * there are no setters.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

/**
 * One flight booking.
 */
public class FlightReport {

    @SerializedName("pnr")
    private String pnr;
    @SerializedName("book_date")
    private String book_date;
    @SerializedName("booking_id")
    private String booking_id;
    @SerializedName("book_email")
    private String book_email;
    /**
     * book_mobile stays text, keeping any leading zero or plus sign the server sends.
     */
    @SerializedName("book_mobile")
    private String book_mobile;
    @SerializedName("status")
    private String status;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    /**
     * arrival and depart are kept as the raw strings the server sends; any time parsing or
     * ordering is left to the caller.
     */
    @SerializedName("arrival")
    private String arrival;
    @SerializedName("depart")
    private String depart;
    @SerializedName("book_type")
    private String book_type;
    /**
     * booking_amount is a string, so totals need parsing first; for example, "1500" and "250"
     * concatenate to "1500250" rather than summing to 1750.
     */
    @SerializedName("booking_amount")
    private String booking_amount;

    public String getPnr() {
        return pnr;
    }

    public String getBook_date() {
        return book_date;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBook_email() {
        return book_email;
    }

    public String getBook_mobile() {
        return book_mobile;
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

    public String getArrival() {
        return arrival;
    }

    public String getDepart() {
        return depart;
    }

    public String getBook_type() {
        return book_type;
    }

    public String getBooking_amount() {
        return booking_amount;
    }
}
