/*
 * Gson target for a reply whose customer details sit under the key customerDetailsData, mapped
 * into the same CustomerDetailsData type that GetCustomerDetails reads from the key data, so
 * parsing one reply shape with the other class leaves the details field null.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCustomerResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response_type_id")
    @Expose
    private Integer responseTypeId;
    @SerializedName("response_status_id")
    @Expose
    private Integer responseStatusId;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * The JSON key must match exactly, case included; a reply that uses any other key leaves this
     * field null without raising an error.
     */
    @SerializedName("customerDetailsData")
    @Expose
    private CustomerDetailsData customerDetailsData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getResponseTypeId() {
        return responseTypeId;
    }

    public void setResponseTypeId(Integer responseTypeId) {
        this.responseTypeId = responseTypeId;
    }

    public Integer getResponseStatusId() {
        return responseStatusId;
    }

    public void setResponseStatusId(Integer responseStatusId) {
        this.responseStatusId = responseStatusId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public CustomerDetailsData getCustomerDetailsData() {
        return customerDetailsData;
    }

    public void setCustomerDetailsData(CustomerDetailsData customerDetailsData) {
        this.customerDetailsData = customerDetailsData;
    }

}
