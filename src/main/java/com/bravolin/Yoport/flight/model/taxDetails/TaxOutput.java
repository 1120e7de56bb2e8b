/*
 * Holds a tax reply's output as bound by Gson, shared by FlightTaxResponse and
 * FlightTaxLCCResponse. It carries per-segment taxes, required passenger fields, and typed baggage
 * and meal options. It uses FSCTaxOutput's keys with different types: Baggages is a typed list,
 * Meals is a Meals object split by adult and child, and SpecialServices is untyped. A Meals array,
 * which FSCTaxOutput accepts, makes Gson throw when read into this class.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxOutput {

    @SerializedName("BaggageAndMealsFlag")
    @Expose
    private Integer baggageAndMealsFlag;
    @SerializedName("TaxResFlightSegments")
    @Expose
    private List<TaxResFlightSegment> taxResFlightSegments = null;
    @SerializedName("RequiredFields")
    @Expose
    private RequiredFields requiredFields;
    @SerializedName("Baggages")
    @Expose
    private List<Baggage> baggages = null;
    @SerializedName("Meals")
    @Expose
    private Meals meals;
    @SerializedName("SpecialServices")
    @Expose
    private Object specialServices;

    public Integer getBaggageAndMealsFlag() {
        return baggageAndMealsFlag;
    }

    public void setBaggageAndMealsFlag(Integer baggageAndMealsFlag) {
        this.baggageAndMealsFlag = baggageAndMealsFlag;
    }

    public List<TaxResFlightSegment> getTaxResFlightSegments() {
        return taxResFlightSegments;
    }

    public void setTaxResFlightSegments(List<TaxResFlightSegment> taxResFlightSegments) {
        this.taxResFlightSegments = taxResFlightSegments;
    }

    public RequiredFields getRequiredFields() {
        return requiredFields;
    }

    public void setRequiredFields(RequiredFields requiredFields) {
        this.requiredFields = requiredFields;
    }

    public List<Baggage> getBaggages() {
        return baggages;
    }

    public void setBaggages(List<Baggage> baggages) {
        this.baggages = baggages;
    }

    public Meals getMeals() {
        return meals;
    }

    public void setMeals(Meals meals) {
        this.meals = meals;
    }

    public Object getSpecialServices() {
        return specialServices;
    }

    public void setSpecialServices(Object specialServices) {
        this.specialServices = specialServices;
    }

}
