/*
 * Gson wrapper that exposes a reply's recipient_list array as a list of RecipientList objects.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("recipient_list")
    @Expose
    private List<RecipientList> recipientList = null;

    public List<RecipientList> getRecipientList() {
        return recipientList;
    }

    public void setRecipientList(List<RecipientList> recipientList) {
        this.recipientList = recipientList;
    }

}
