/*
 * Groups the meal options of a TaxOutput into separate adult and child lists that Gson fills;
 * there is no infant list.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Meals {

    @SerializedName("AdultMeals")
    @Expose
    private List<AdultMeal> adultMeals = null;
    @SerializedName("ChildMeals")
    @Expose
    private List<ChildMeal> childMeals = null;

    public List<AdultMeal> getAdultMeals() {
        return adultMeals;
    }

    public void setAdultMeals(List<AdultMeal> adultMeals) {
        this.adultMeals = adultMeals;
    }

    public List<ChildMeal> getChildMeals() {
        return childMeals;
    }

    public void setChildMeals(List<ChildMeal> childMeals) {
        this.childMeals = childMeals;
    }

}
