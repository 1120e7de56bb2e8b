/*
 * Gson target for an agent lookup: the result status plus name and email, all strings, each null
 * when its key is missing.
 */
package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

public class GetAgentResponse {

    @SerializedName("result")
    private String result;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;

    public String getResult() {
        return result;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
