/*
 * Gson target for a reply that wraps a nested AddCustomerGATData under the data key next to the
 * usual message and status fields, so reading the customer fields means calling getData() first
 * and then its getters.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCustomerGATResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("response_type_id")
    @Expose
    private Integer responseTypeId;
    /**
     * Like the other status fields, boxed so that an absent key can be told apart from zero.
     */
    @SerializedName("response_status_id")
    @Expose
    private Integer responseStatusId;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Stays null when the reply omits data or sends JSON null; check it before reading any nested
     * field.
     */
    @SerializedName("data")
    @Expose
    private AddCustomerGATData data;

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

    public AddCustomerGATData getData() {
        return data;
    }

    public void setData(AddCustomerGATData data) {
        this.data = data;
    }

}
