/*
 * Maps "plans" to PlanDetails entries in reply order; null if absent.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanResponse {

    @SerializedName("plans")
    private List<PlanDetails> plans;

    public List<PlanDetails> getPlans() {
        return plans;
    }
}
