package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class GetOperator {

    @SerializedName("plan_details")
    private JSONObject plan_details;
    @SerializedName("recharge_details")
    private JSONObject recharge_details;

    public JSONObject getRecharge_details() {
        return recharge_details;
    }

    public void setRecharge_details(JSONObject recharge_details) {
        this.recharge_details = recharge_details;
    }

    public JSONObject getPlan_details() {
        return plan_details;
    }

    public void setPlan_details(JSONObject plan_details) {
        this.plan_details = plan_details;
    }
}
