/*
 * Holds one JSON reply that Gson fills by matching each @SerializedName key to a field; nothing
 * here calls the network or checks the values, and the four status fields have the same shape as
 * in the other reply classes of this package.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddBeneficialGATResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Integer rather than int, so a missing key leaves null instead of 0; callers must check for
     * null before unboxing.
     */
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
     * Keys match case and all, so a reply that spells this key differently leaves the field null
     * without an error.
     */
    @SerializedName("Goalltrip_Refno")
    @Expose
    private String goalltripRefno;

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

    public String getGoalltripRefno() {
        return goalltripRefno;
    }

    public void setGoalltripRefno(String goalltripRefno) {
        this.goalltripRefno = goalltripRefno;
    }

}
