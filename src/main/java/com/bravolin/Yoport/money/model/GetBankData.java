/*
 * Gson-mapped description of one bank, holding its name and code, an ifsc_status value, an
 * available_channels value and a verification flag, with no behaviour beyond get and set.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBankData {

    /**
     * Kept as text, unlike the Integer fields below, so compare it as a string; a JSON boolean or
     * number here is turned into its text by Gson.
     */
    @SerializedName("isverificationavailable")
    @Expose
    private String isverificationavailable;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed so that an absent key stays null; a fractional number here makes Gson fail the whole
     * parse.
     */
    @SerializedName("ifsc_status")
    @Expose
    private Integer ifscStatus;
    @SerializedName("available_channels")
    @Expose
    private Integer availableChannels;
    @SerializedName("code")
    @Expose
    private String code;

    public String getIsverificationavailable() {
        return isverificationavailable;
    }

    public void setIsverificationavailable(String isverificationavailable) {
        this.isverificationavailable = isverificationavailable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIfscStatus() {
        return ifscStatus;
    }

    public void setIfscStatus(Integer ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    public Integer getAvailableChannels() {
        return availableChannels;
    }

    public void setAvailableChannels(Integer availableChannels) {
        this.availableChannels = availableChannels;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
