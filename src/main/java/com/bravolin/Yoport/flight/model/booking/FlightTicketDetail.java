/*
 * Models one ticket record as Gson reads it. It holds ids and the "GoalltripPNR" reference, nested
 * customer, airline, IATA, payment and terminal contact sections, passenger counts, route ends,
 * and a list of PassengerDetail, each with its own booked segments. Callers reach it through
 * BookOutput.getFlightTicketDetails(). Gson leaves any field null when its key is missing, and
 * nothing here checks that the parts agree, such as the counts against the passenger list.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightTicketDetail {

    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    /**
     * Bound to the "GoalltripPNR" key; the value is held as text and never parsed here.
     */
    @SerializedName("GoalltripPNR")
    @Expose
    private String goalltripPNR;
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
    @SerializedName("BookingRemarks")
    @Expose
    private Object bookingRemarks;

    public String getGoalltripPNR() {
        return goalltripPNR;
    }

    public void setGoalltripPNR(String goalltripPNR) {
        this.goalltripPNR = goalltripPNR;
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

    public List<AirlineDetail> getAirlineDetails() {
        return airlineDetails;
    }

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

    public Object getBookingRemarks() {
        return bookingRemarks;
    }

    public void setBookingRemarks(Object bookingRemarks) {
        this.bookingRemarks = bookingRemarks;
    }

}
