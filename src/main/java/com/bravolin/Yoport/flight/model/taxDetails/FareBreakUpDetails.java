/*
 * Holds a fare breakdown parsed by Gson. It has a base amount, an equivalent fare, each currency
 * code, the list of individual taxes with their total, fees, a gross amount and a commission. The
 * class only stores these values. It does not compute TotalTaxAmount from TaxDetails or
 * GrossAmount from the parts, so any agreement between them is whatever the JSON supplied.
 */
package com.bravolin.Yoport.flight.model.taxDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FareBreakUpDetails {

    @SerializedName("BasicCurrencyCode")
    @Expose
    private String basicCurrencyCode;
    @SerializedName("CurrencyCode")
    @Expose
    private String currencyCode;
    /**
     * Every amount here is Integer, so a fractional JSON value such as 99.5 makes Gson throw
     * JsonSyntaxException. An absent key leaves null, which throws NullPointerException on
     * unboxing.
     */
    @SerializedName("BasicAmount")
    @Expose
    private Integer basicAmount;
    @SerializedName("EquivalentFare")
    @Expose
    private Integer equivalentFare;
    /**
     * A missing TaxDetails key leaves null, not an empty list.
     */
    @SerializedName("TaxDetails")
    @Expose
    private List<TaxDetail> taxDetails = null;
    @SerializedName("TotalTaxAmount")
    @Expose
    private Integer totalTaxAmount;
    @SerializedName("TransactionFee")
    @Expose
    private Integer transactionFee;
    @SerializedName("ServiceCharge")
    @Expose
    private Integer serviceCharge;
    @SerializedName("GrossAmount")
    @Expose
    private Integer grossAmount;
    /**
     * Held as text, unlike the other money fields, so it cannot be added to them without parsing.
     */
    @SerializedName("Commission")
    @Expose
    private String commission;

    public String getBasicCurrencyCode() {
        return basicCurrencyCode;
    }

    public void setBasicCurrencyCode(String basicCurrencyCode) {
        this.basicCurrencyCode = basicCurrencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Integer getBasicAmount() {
        return basicAmount;
    }

    public void setBasicAmount(Integer basicAmount) {
        this.basicAmount = basicAmount;
    }

    public Integer getEquivalentFare() {
        return equivalentFare;
    }

    public void setEquivalentFare(Integer equivalentFare) {
        this.equivalentFare = equivalentFare;
    }

    public List<TaxDetail> getTaxDetails() {
        return taxDetails;
    }

    public void setTaxDetails(List<TaxDetail> taxDetails) {
        this.taxDetails = taxDetails;
    }

    public Integer getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(Integer totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public Integer getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(Integer transactionFee) {
        this.transactionFee = transactionFee;
    }

    public Integer getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Integer serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public Integer getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(Integer grossAmount) {
        this.grossAmount = grossAmount;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

}
