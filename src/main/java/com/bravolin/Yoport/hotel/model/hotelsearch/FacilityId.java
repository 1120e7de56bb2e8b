package com.bravolin.Yoport.hotel.model.hotelsearch;

/**
 * The hotel's facility codes; the app reads none of them.
 */
public class FacilityId {

}
