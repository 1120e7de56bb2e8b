package com.bravolin.Yoport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {

    @SerializedName("banners")
    private List<String> banners;

    public List<String> getBanners() {
        return banners;
    }
}
