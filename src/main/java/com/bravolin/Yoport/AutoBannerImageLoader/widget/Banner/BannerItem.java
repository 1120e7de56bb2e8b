/*
 * Data for one banner page: the image URL that AutoImageBanner loads.
 */
package com.bravolin.Yoport.AutoBannerImageLoader.widget.Banner;

public class BannerItem {

    public String imgUrl;

}
