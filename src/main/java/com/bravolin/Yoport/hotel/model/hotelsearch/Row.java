package com.bravolin.Yoport.hotel.model.hotelsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rate-plan row for a room type. Its keys come from a different part of the payload than
 * HotelDetail.
 */
@SuppressWarnings("unused")
public class Row {

    /**
     * The key here is "HotelID" with a capital D, while HotelDetail uses "HotelId". Each must keep
     * its own spelling to map.
     */
    @SerializedName("HotelID")
    @Expose
    private String hotelID;
    @SerializedName("RoomTypeID")
    @Expose
    private String roomTypeID;
    /**
     * "RateplanId" has a lowercase p, unlike "RoomTypeID". Renaming either key silently leaves the
     * field null.
     */
    @SerializedName("RateplanId")
    @Expose
    private String rateplanId;
    /**
     * Charges, tax and promotion total stay as raw strings. Any arithmetic must parse them first
     * and cope with null when a key is absent.
     */
    @SerializedName("RoomCharges")
    @Expose
    private String roomCharges;
    @SerializedName("Tax")
    @Expose
    private String tax;
    @SerializedName("Inclusion")
    @Expose
    private String inclusion;
    @SerializedName("PromotionName")
    @Expose
    private String promotionName;
    @SerializedName("PromotionTotal")
    @Expose
    private String promotionTotal;
    @SerializedName("HotelRoomTypeDesc")
    @Expose
    private String hotelRoomTypeDesc;

    /**
     * @return The hotelID
     */
    public String getHotelID() {
        return hotelID;
    }

    /**
     * @param hotelID The HotelID
     */
    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    /**
     * @return The roomTypeID
     */
    public String getRoomTypeID() {
        return roomTypeID;
    }

    /**
     * @param roomTypeID The RoomTypeID
     */
    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    /**
     * @return The rateplanId
     */
    public String getRateplanId() {
        return rateplanId;
    }

    /**
     * @param rateplanId The RateplanId
     */
    public void setRateplanId(String rateplanId) {
        this.rateplanId = rateplanId;
    }

    /**
     * @return The roomCharges
     */
    public String getRoomCharges() {
        return roomCharges;
    }

    /**
     * @param roomCharges The RoomCharges
     */
    public void setRoomCharges(String roomCharges) {
        this.roomCharges = roomCharges;
    }

    /**
     * @return The tax
     */
    public String getTax() {
        return tax;
    }

    /**
     * @param tax The Tax
     */
    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * @return The inclusion
     */
    public String getInclusion() {
        return inclusion;
    }

    /**
     * @param inclusion The Inclusion
     */
    public void setInclusion(String inclusion) {
        this.inclusion = inclusion;
    }

    /**
     * @return The promotionName
     */
    public String getPromotionName() {
        return promotionName;
    }

    /**
     * @param promotionName The PromotionName
     */
    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    /**
     * @return The promotionTotal
     */
    public String getPromotionTotal() {
        return promotionTotal;
    }

    /**
     * @param promotionTotal The PromotionTotal
     */
    public void setPromotionTotal(String promotionTotal) {
        this.promotionTotal = promotionTotal;
    }

    /**
     * @return The hotelRoomTypeDesc
     */
    public String getHotelRoomTypeDesc() {
        return hotelRoomTypeDesc;
    }

    /**
     * @param hotelRoomTypeDesc The HotelRoomTypeDesc
     */
    public void setHotelRoomTypeDesc(String hotelRoomTypeDesc) {
        this.hotelRoomTypeDesc = hotelRoomTypeDesc;
    }

}
