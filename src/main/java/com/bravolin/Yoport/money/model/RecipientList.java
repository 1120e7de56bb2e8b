/*
 * Gson-mapped description of one entry of the recipient_list array held by Data, gathering the
 * account, bank and ifsc details, the recipient's name, mobile and id, several integer flags and
 * channel values, and an untyped pipes value, with no logic beyond get and set.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipientList {

    @SerializedName("account")
    @Expose
    private String account;
    /**
     * The flag and channel fields are Integer, so an absent key reads as null, and unboxing it
     * into an int throws NullPointerException; test for null before comparing with a number.
     */
    @SerializedName("ifsc_status")
    @Expose
    private Integer ifscStatus;
    @SerializedName("is_otp_required")
    @Expose
    private Integer isOtpRequired;
    /**
     * Numeric flags are kept as sent and never turned into booleans here, so callers decide which
     * values count as set.
     */
    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;
    @SerializedName("bank")
    @Expose
    private String bank;
    /**
     * The channel, available_channel and allowed_channel values come from distinct keys and are
     * not checked against each other.
     */
    @SerializedName("channel")
    @Expose
    private Integer channel;
    @SerializedName("available_channel")
    @Expose
    private Integer availableChannel;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("account_type")
    @Expose
    private String accountType;
    /**
     * Kept as a String, so an id sent as a JSON number is read as its text, with the digits
     * exactly as written.
     */
    @SerializedName("recipient_id")
    @Expose
    private String recipientId;
    @SerializedName("recipient_mobile")
    @Expose
    private String recipientMobile;
    /**
     * Typed Object, so Gson builds it from whatever the JSON holds: a JSON object becomes a map
     * with string keys, an array becomes a list, a number becomes a Double (3 reads back as 3.0)
     * and null stays null.
     */
    @SerializedName("pipes")
    @Expose
    private Object pipes;
    @SerializedName("allowed_channel")
    @Expose
    private Integer allowedChannel;
    /**
     * Unlike the Integer is_ flags this one is a String, so a check written for those flags will
     * not compile against it and must compare text instead.
     */
    @SerializedName("is_self_account")
    @Expose
    private String isSelfAccount;
    @SerializedName("is_rblbc_recipient")
    @Expose
    private Integer isRblbcRecipient;
    @SerializedName("recipient_name")
    @Expose
    private String recipientName;
    @SerializedName("recipient_id_type")
    @Expose
    private String recipientIdType;

    public Integer getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    public Integer getIsOtpRequired() {
        return isOtpRequired;
    }

    public void setIsOtpRequired(Integer isOtpRequired) {
        this.isOtpRequired = isOtpRequired;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public Object getPipes() {
        return pipes;
    }

    public void setPipes(Object pipes) {
        this.pipes = pipes;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientIdType() {
        return recipientIdType;
    }

    public void setRecipientIdType(String recipientIdType) {
        this.recipientIdType = recipientIdType;
    }

    public Integer getAllowedChannel() {
        return allowedChannel;
    }

    public void setAllowedChannel(Integer allowedChannel) {
        this.allowedChannel = allowedChannel;
    }

    public String getIsSelfAccount() {
        return isSelfAccount;
    }

    public void setIsSelfAccount(String isSelfAccount) {
        this.isSelfAccount = isSelfAccount;
    }

    public Integer getIsRblbcRecipient() {
        return isRblbcRecipient;
    }

    public void setIsRblbcRecipient(Integer isRblbcRecipient) {
        this.isRblbcRecipient = isRblbcRecipient;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getIfscStatus() {
        return ifscStatus;
    }

    public void setIfscStatus(Integer ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getAvailableChannel() {
        return availableChannel;
    }

    public void setAvailableChannel(Integer availableChannel) {
        this.availableChannel = availableChannel;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

}
