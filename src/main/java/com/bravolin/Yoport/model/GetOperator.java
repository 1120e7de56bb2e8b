/*
 * Keeps the "plan_details" and "recharge_details" JSON sections as raw Gson JsonObject trees
 * rather than typed classes, so callers read their members by key; the accessors return or replace
 * each tree unchanged.
 */
package com.bravolin.Yoport.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GetOperator {

    @SerializedName("plan_details")
    private JsonObject plan_details;
    @SerializedName("recharge_details")
    private JsonObject recharge_details;

    public JsonObject getRecharge_details() {
        return recharge_details;
    }

    public void setRecharge_details(JsonObject recharge_details) {
        this.recharge_details = recharge_details;
    }

    public JsonObject getPlan_details() {
        return plan_details;
    }

    public void setPlan_details(JsonObject plan_details) {
        this.plan_details = plan_details;
    }
}
