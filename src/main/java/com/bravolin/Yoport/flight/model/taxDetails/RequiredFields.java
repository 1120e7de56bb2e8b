/*
 * Bundles the required-field objects for adult, child and infant passengers that Gson reads from a
 * RequiredFields key. Both TaxOutput and FSCTaxOutput refer to this same type.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequiredFields {

    @SerializedName("AdultReqFields")
    @Expose
    private AdultReqFields adultReqFields;
    @SerializedName("ChildReqFields")
    @Expose
    private ChildReqFields childReqFields;
    /**
     * Each of the three objects is null when its key is missing, so code that reads one per
     * passenger type must check it before use.
     */
    @SerializedName("InfantReqFields")
    @Expose
    private InfantReqFields infantReqFields;

    public AdultReqFields getAdultReqFields() {
        return adultReqFields;
    }

    public void setAdultReqFields(AdultReqFields adultReqFields) {
        this.adultReqFields = adultReqFields;
    }

    public ChildReqFields getChildReqFields() {
        return childReqFields;
    }

    public void setChildReqFields(ChildReqFields childReqFields) {
        this.childReqFields = childReqFields;
    }

    public InfantReqFields getInfantReqFields() {
        return infantReqFields;
    }

    public void setInfantReqFields(InfantReqFields infantReqFields) {
        this.infantReqFields = infantReqFields;
    }

}
