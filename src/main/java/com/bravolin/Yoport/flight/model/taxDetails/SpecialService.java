/*
 * One special service from a tax reply, made of a code, a description and a price, bound by Gson.
 * Instances appear in FSCTaxOutput's SpecialServices list.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialService {

    @SerializedName("SpecialServiceCode")
    @Expose
    private String specialServiceCode;
    @SerializedName("SpecialServiceDescription")
    @Expose
    private String specialServiceDescription;
    /**
     * Integer, so a fractional price in the JSON makes Gson throw JsonSyntaxException. A missing
     * key gives null, which throws on unboxing.
     */
    @SerializedName("SpecialServiceAmount")
    @Expose
    private Integer specialServiceAmount;

    public String getSpecialServiceCode() {
        return specialServiceCode;
    }

    public void setSpecialServiceCode(String specialServiceCode) {
        this.specialServiceCode = specialServiceCode;
    }

    public String getSpecialServiceDescription() {
        return specialServiceDescription;
    }

    public void setSpecialServiceDescription(String specialServiceDescription) {
        this.specialServiceDescription = specialServiceDescription;
    }

    public Integer getSpecialServiceAmount() {
        return specialServiceAmount;
    }

    public void setSpecialServiceAmount(Integer specialServiceAmount) {
        this.specialServiceAmount = specialServiceAmount;
    }

}
