/*
 * Gson target for a customer lookup reply whose details object arrives under the data key and is
 * stored in a field named customerDetailsData, so the Java name and the JSON name differ.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCustomerDetails {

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
     * Renaming the field does no harm because Gson reads the annotation, but changing the
     * annotation's string stops this field from being filled; AddCustomerResponse maps the same
     * type from a different key.
     */
    @SerializedName("data")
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
