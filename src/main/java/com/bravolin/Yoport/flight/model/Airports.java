/*
 * Gson model for one airport in the airport list reply, holding its id, name and city under the
 * same snake_case JSON keys. The setters let code fill in or change entries after parsing, and any
 * key missing from the JSON leaves its field null.
 */
package com.bravolin.Yoport.flight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Airports {

    @SerializedName("airport_id")
    @Expose
    private String airport_id;
    @SerializedName("airport_name")
    @Expose
    private String airport_name;
    @SerializedName("city")
    @Expose
    private String city;

    public String getAirport_id() {
        return airport_id;
    }

    public void setAirport_id(String airport_id) {
        this.airport_id = airport_id;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
