/*
 * Gson model of the reply to a ticket-block request: the key identifying the held block, an
 * inventory type code and the shared ApiStatus. Each field maps to the JSON key of the same name,
 * and the boxed types leave any absent key as null.
 */
package com.bravolin.Yoport.Bus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockTicketResponse {

    @SerializedName("blockTicketKey")
    @Expose
    private String blockTicketKey;

    @SerializedName("inventoryType")
    @Expose
    private Integer inventoryType;

    @SerializedName("apiStatus")
    @Expose
    private ApiStatus apiStatus;

    public Integer getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(Integer inventoryType) {
        this.inventoryType = inventoryType;
    }

    public ApiStatus getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(ApiStatus apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getBlockTicketKey() {
        return blockTicketKey;
    }

    public void setBlockTicketKey(String blockTicketKey) {
        this.blockTicketKey = blockTicketKey;
    }
}
