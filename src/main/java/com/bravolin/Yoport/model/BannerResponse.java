package com.bravolin.Yoport.model;

/**
 * The reply of utility/get_images; the app reads none of it.
 */
public class BannerResponse {
}
