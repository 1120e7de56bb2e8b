/*
 * Gson-mapped details of one account lookup, nested under the data key of GetAccountNameResponse:
 * the account and bank, the recipient name, amount and fee, and several flag fields, all kept as
 * strings and carrying no logic of their own.
 */
package com.bravolin.Yoport.money.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAccountData {

    @SerializedName("aadhar")
    @Expose
    private String aadhar;
    @SerializedName("account")
    @Expose
    private String account;
    /**
     * Every field here is a String, and Gson's string reading also accepts JSON numbers and
     * booleans, so an amount sent as 10.50 is read as the text "10.50"; turning it into a number
     * is left to the caller, who must handle parse errors and null.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("bank")
    @Expose
    private String bank;
    /**
     * Keys are read by exact name, so a reply that renames one leaves its field null.
     */
    @SerializedName("client_ref_id")
    @Expose
    private String clientRefId;
    @SerializedName("fee")
    @Expose
    private String fee;
    /**
     * The flag fields are text, not booleans, so compare them as strings; Gson turns a JSON true
     * into the text "true" rather than failing.
     */
    @SerializedName("is_Ifsc_required")
    @Expose
    private String isIfscRequired;
    @SerializedName("is_name_editable")
    @Expose
    private String isNameEditable;
    @SerializedName("recipient_name")
    @Expose
    private String recipientName;
    @SerializedName("tid")
    @Expose
    private String tid;
    @SerializedName("verification_failure_refund")
    @Expose
    private String verificationFailureRefund;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsIfscRequired() {
        return isIfscRequired;
    }

    public void setIsIfscRequired(String isIfscRequired) {
        this.isIfscRequired = isIfscRequired;
    }

    public String getIsNameEditable() {
        return isNameEditable;
    }

    public void setIsNameEditable(String isNameEditable) {
        this.isNameEditable = isNameEditable;
    }

    public String getVerificationFailureRefund() {
        return verificationFailureRefund;
    }

    public void setVerificationFailureRefund(String verificationFailureRefund) {
        this.verificationFailureRefund = verificationFailureRefund;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

}
