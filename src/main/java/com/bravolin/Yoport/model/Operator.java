package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Operator {

    @SerializedName("result")
    private String result;
    @SerializedName("providers")
    private List<Provider> providers;

    public String getResult() {
        return result;
    }

    public List<Provider> getProviders() {
        return providers;
    }

    /**
     * A provider of one type (mobile, DTH, electricity...). verify is "Y" when its bills can be
     * looked up before paying.
     */
    public static class Provider {

        @SerializedName("provider_name")
        private String provider_name;

        @SerializedName("provider_code")
        private String provider_code;

        @SerializedName("verify")
        private String verify;

        public String getProvider_name() {
            return provider_name;
        }

        public String getProvider_code() {
            return provider_code;
        }

        public String getVerify() {
            return verify;
        }
    }
}
