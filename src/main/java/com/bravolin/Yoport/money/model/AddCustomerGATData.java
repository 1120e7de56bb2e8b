/*
 * Gson-mapped body of the data object inside AddCustomerGATResponse, carrying the customer's
 * reference, name, state and identity fields, holding the values only and applying no rules to
 * them.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCustomerGATData {

    @SerializedName("Goalltrip_Refno")
    @Expose
    private String goalltripRefno;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("customer_id_type")
    @Expose
    private String customerIdType;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a string stays a String, a
     * number becomes a Double (42 reads back as 42.0), an object becomes a map and null stays
     * null; cast with care.
     */
    @SerializedName("customer_id")
    @Expose
    private Object customerId;
    @SerializedName("state_desc")
    @Expose
    private String stateDesc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getCustomerIdType() {
        return customerIdType;
    }

    public void setCustomerIdType(String customerIdType) {
        this.customerIdType = customerIdType;
    }

    public Object getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getGoalltripRefno() {
        return goalltripRefno;
    }

    public void setGoalltripRefno(String goalltripRefno) {
        this.goalltripRefno = goalltripRefno;
    }

}
