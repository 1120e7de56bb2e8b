/*
 * Holds the tax output carried by FlightTaxFSCResponse: per-segment taxes, the passenger fields a
 * booking needs, and optional meals and special services, all bound to JSON keys by Gson. It uses
 * the same keys as TaxOutput but different types. Here Baggages is untyped, Meals is a flat list
 * of Meal, and SpecialServices is a typed list.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FSCTaxOutput {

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
    private Object baggages;
    @SerializedName("Meals")
    @Expose
    private List<Meal> meals = null;
    @SerializedName("SpecialServices")
    @Expose
    private List<SpecialService> specialServices = null;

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

    public Object getBaggages() {
        return baggages;
    }

    public void setBaggages(Object baggages) {
        this.baggages = baggages;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    public List<SpecialService> getSpecialServices() {
        return specialServices;
    }

    public void setSpecialServices(List<SpecialService> specialServices) {
        this.specialServices = specialServices;
    }

}
