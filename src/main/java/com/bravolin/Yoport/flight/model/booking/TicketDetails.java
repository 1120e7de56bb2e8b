/*
 * Holds one issued ticket record that Gson reads from or writes to JSON. Each private field is
 * bound to a capitalized JSON key through @SerializedName, and the getters and setters only read
 * and replace those fields. Nested objects and lists, such as customer, airlines, IATA, payment,
 * terminal contact and passengers, are separate model types that Gson fills recursively. No method
 * validates or links fields, so counts, totals and list sizes are whatever the JSON carried. Any
 * key absent from the JSON leaves its field null.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketDetails {

    @SerializedName("HermesPNR")
    @Expose
    private String hermesPNR;
    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    @SerializedName("CustomerDetails")
    @Expose
    private CustomerDetails customerDetails;
    @SerializedName("AirlineDetails")
    @Expose
    private List<AirlineDetail> airlineDetails = null;
    @SerializedName("IATADetails")
    @Expose
    private IATADetails iATADetails;
    @SerializedName("TotalSegments")
    @Expose
    private Integer totalSegments;
    @SerializedName("TotalAmount")
    @Expose
    private Integer totalAmount;
    @SerializedName("OtherCharges")
    @Expose
    private String otherCharges;
    @SerializedName("AdultCount")
    @Expose
    private Integer adultCount;
    @SerializedName("ChildCount")
    @Expose
    private Integer childCount;
    @SerializedName("InfantCount")
    @Expose
    private Integer infantCount;
    @SerializedName("BookingType")
    @Expose
    private String bookingType;
    @SerializedName("TravelType")
    @Expose
    private String travelType;
    @SerializedName("IssueDateTime")
    @Expose
    private String issueDateTime;
    @SerializedName("BaseOrigin")
    @Expose
    private String baseOrigin;
    @SerializedName("BaseDestination")
    @Expose
    private String baseDestination;
    @SerializedName("TourCode")
    @Expose
    private String tourCode;
    @SerializedName("PaymentDetails")
    @Expose
    private PaymentDetails paymentDetails;
    @SerializedName("TerminalContactDetails")
    @Expose
    private TerminalContactDetails terminalContactDetails;
    @SerializedName("PassengerDetails")
    @Expose
    private List<PassengerDetail> passengerDetails = null;

    public String getHermesPNR() {
        return hermesPNR;
    }

    public void setHermesPNR(String hermesPNR) {
        this.hermesPNR = hermesPNR;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show through this object.
     */
    public List<AirlineDetail> getAirlineDetails() {
        return airlineDetails;
    }

    /**
     * Stores the given reference without copying. Passing null clears the field, and default Gson
     * then omits AirlineDetails when serializing.
     */
    public void setAirlineDetails(List<AirlineDetail> airlineDetails) {
        this.airlineDetails = airlineDetails;
    }

    public IATADetails getIATADetails() {
        return iATADetails;
    }

    public void setIATADetails(IATADetails iATADetails) {
        this.iATADetails = iATADetails;
    }

    public Integer getTotalSegments() {
        return totalSegments;
    }

    public void setTotalSegments(Integer totalSegments) {
        this.totalSegments = totalSegments;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public Integer getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(Integer adultCount) {
        this.adultCount = adultCount;
    }

    public Integer getChildCount() {
        return childCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public Integer getInfantCount() {
        return infantCount;
    }

    public void setInfantCount(Integer infantCount) {
        this.infantCount = infantCount;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getIssueDateTime() {
        return issueDateTime;
    }

    public void setIssueDateTime(String issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public String getBaseOrigin() {
        return baseOrigin;
    }

    public void setBaseOrigin(String baseOrigin) {
        this.baseOrigin = baseOrigin;
    }

    public String getBaseDestination() {
        return baseDestination;
    }

    public void setBaseDestination(String baseDestination) {
        this.baseDestination = baseDestination;
    }

    public String getTourCode() {
        return tourCode;
    }

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public TerminalContactDetails getTerminalContactDetails() {
        return terminalContactDetails;
    }

    public void setTerminalContactDetails(TerminalContactDetails terminalContactDetails) {
        this.terminalContactDetails = terminalContactDetails;
    }

    public List<PassengerDetail> getPassengerDetails() {
        return passengerDetails;
    }

    public void setPassengerDetails(List<PassengerDetail> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

}
