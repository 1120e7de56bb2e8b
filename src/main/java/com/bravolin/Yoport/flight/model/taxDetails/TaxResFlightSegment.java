/*
 * Holds the taxes for one flight segment, identified by FlightId and split into adult, child and
 * infant tax objects. Gson reads it inside the TaxResFlightSegments lists of TaxOutput and
 * FSCTaxOutput.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxResFlightSegment {

    @SerializedName("FlightId")
    @Expose
    private String flightId;
    @SerializedName("AdultTax")
    @Expose
    private AdultTax adultTax;
    /**
     * Each of the three tax objects is null when its key is missing.
     */
    @SerializedName("ChildTax")
    @Expose
    private ChildTax childTax;
    @SerializedName("InfantTax")
    @Expose
    private InfantTax infantTax;
    /**
     * Both Baggages and Meals are untyped here, so Gson stores maps, lists or Double numbers as
     * the JSON dictates. No Baggage or Meals type is applied per segment as TaxOutput does.
     */
    @SerializedName("Baggages")
    @Expose
    private Object baggages;
    @SerializedName("Meals")
    @Expose
    private Object meals;

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public AdultTax getAdultTax() {
        return adultTax;
    }

    public void setAdultTax(AdultTax adultTax) {
        this.adultTax = adultTax;
    }

    public ChildTax getChildTax() {
        return childTax;
    }

    public void setChildTax(ChildTax childTax) {
        this.childTax = childTax;
    }

    public InfantTax getInfantTax() {
        return infantTax;
    }

    public void setInfantTax(InfantTax infantTax) {
        this.infantTax = infantTax;
    }

    public Object getBaggages() {
        return baggages;
    }

    public void setBaggages(Object baggages) {
        this.baggages = baggages;
    }

    public Object getMeals() {
        return meals;
    }

    public void setMeals(Object meals) {
        this.meals = meals;
    }

}
