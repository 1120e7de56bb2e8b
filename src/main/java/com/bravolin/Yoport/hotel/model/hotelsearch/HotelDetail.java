package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HotelDetail {

    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("CheckIn")
    @Expose
    private String checkIn;
    @SerializedName("CheckInTime")
    @Expose
    private String checkInTime;
    @SerializedName("CheckOut")
    @Expose
    private String checkOut;
    @SerializedName("CheckOutTime")
    @Expose
    private String checkOutTime;
    @SerializedName("CityDesc")
    @Expose
    private String cityDesc;
    /**
     * This nested object is filled only by Gson. This class has no getter or setter for it.
     */
    @SerializedName("FacilityId")
    @Expose
    private FacilityId facilityId;
    /**
     * The key is "Highrate" with a lowercase r, while the low rate uses "LowRate". Keep each
     * casing as it is, since they differ on purpose to match the payload.
     */
    @SerializedName("Highrate")
    @Expose
    private String highrate;
    @SerializedName("HotelEmail")
    @Expose
    private String hotelEmail;
    @SerializedName("HotelId")
    @Expose
    private String hotelId;
    /**
     * Images arrive as one String, not a list. Any splitting into separate images happens in the
     * caller.
     */
    @SerializedName("HotelImages")
    @Expose
    private String hotelImages;
    @SerializedName("HotelName")
    @Expose
    private String hotelName;
    @SerializedName("HotelPhone")
    @Expose
    private String hotelPhone;
    @SerializedName("Location")
    @Expose
    private String location;
    /**
     * Rates are kept as text exactly as received. Callers must parse them and handle null or
     * non-numeric values themselves.
     */
    @SerializedName("LowRate")
    @Expose
    private String lowRate;
    @SerializedName("Pincode")
    @Expose
    private String pincode;
    /**
     * "Providerid" and "Searchid" use a lowercase "id", unlike "HotelId". The Java field names
     * follow each key's own casing.
     */
    @SerializedName("Providerid")
    @Expose
    private String providerid;
    /**
     * Rate plan rows arrive under this key and are filled only by Gson.
     */
    @SerializedName("RatePlanDetails")
    @Expose
    private RatePlanDetails ratePlanDetails;
    @SerializedName("Searchid")
    @Expose
    private String searchid;
    @SerializedName("StarCategoryDesc")
    @Expose
    private String starCategoryDesc;
    @SerializedName("StarCategoryId")
    @Expose
    private String starCategoryId;

    /**
     * @return The hotelId
     */
    public String getHotelId() {
        return hotelId;
    }

    /**
     * @param hotelId The HotelId
     */
    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * @return The hotelName
     */
    public String getHotelName() {
        return hotelName;
    }

    /**
     * @param hotelName The HotelName
     */
    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * @return The address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * @param address1 The Address1
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * @return The cityDesc
     */
    public String getCityDesc() {
        return cityDesc;
    }

    /**
     * @param cityDesc The CityDesc
     */
    public void setCityDesc(String cityDesc) {
        this.cityDesc = cityDesc;
    }

    /**
     * @return The starCategoryId
     */
    public String getStarCategoryId() {
        return starCategoryId;
    }

    /**
     * @param starCategoryId The StarCategoryId
     */
    public void setStarCategoryId(String starCategoryId) {
        this.starCategoryId = starCategoryId;
    }

    /**
     * @return The starCategoryDesc
     */
    public String getStarCategoryDesc() {
        return starCategoryDesc;
    }

    /**
     * @param starCategoryDesc The StarCategoryDesc
     */
    public void setStarCategoryDesc(String starCategoryDesc) {
        this.starCategoryDesc = starCategoryDesc;
    }

    /**
     * @return The pincode
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * @param pincode The Pincode
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * @return The hotelPhone
     */
    public String getHotelPhone() {
        return hotelPhone;
    }

    /**
     * @param hotelPhone The HotelPhone
     */
    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    /**
     * @return The hotelEmail
     */
    public String getHotelEmail() {
        return hotelEmail;
    }

    /**
     * @param hotelEmail The HotelEmail
     */
    public void setHotelEmail(String hotelEmail) {
        this.hotelEmail = hotelEmail;
    }

    /**
     * @return The checkIn
     */
    public String getCheckIn() {
        return checkIn;
    }

    /**
     * @param checkIn The CheckIn
     */
    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * @return The checkOut
     */
    public String getCheckOut() {
        return checkOut;
    }

    /**
     * @param checkOut The CheckOut
     */
    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    /**
     * @return The checkInTime
     */
    public String getCheckInTime() {
        return checkInTime;
    }

    /**
     * @param checkInTime The CheckInTime
     */
    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    /**
     * @return The checkOutTime
     */
    public String getCheckOutTime() {
        return checkOutTime;
    }

    /**
     * @param checkOutTime The CheckOutTime
     */
    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    /**
     * @return The hotelImages
     */
    public String getHotelImages() {
        return hotelImages;
    }

    /**
     * @param hotelImages The HotelImages
     */
    public void setHotelImages(String hotelImages) {
        this.hotelImages = hotelImages;
    }

    /**
     * @return The location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location The Location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return The lowRate
     */
    public String getLowRate() {
        return lowRate;
    }

    /**
     * @param lowRate The LowRate
     */
    public void setLowRate(String lowRate) {
        this.lowRate = lowRate;
    }

    /**
     * @return The searchid
     */
    public String getSearchid() {
        return searchid;
    }

    /**
     * @param searchid The Searchid
     */
    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }

    /**
     * @return The highrate
     */
    public String getHighrate() {
        return highrate;
    }

    /**
     * @param highrate The Highrate
     */
    public void setHighrate(String highrate) {
        this.highrate = highrate;
    }

    /**
     * @return The ratePlanDetails
     */
    public RatePlanDetails getRatePlanDetails() {
        return ratePlanDetails;
    }

    /**
     * @return The providerid
     */
    public String getProviderid() {
        return providerid;
    }

    /**
     * @param providerid The Providerid
     */
    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

}
