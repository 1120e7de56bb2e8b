/*
 * Models one passenger of a ticket as Gson reads it: ticket and identity numbers, name parts, age,
 * ladder details and the segments booked for that passenger. It sits in FlightTicketDetail's
 * passenger list, so segment data is reached per passenger. Every value arrives as a string or a
 * nested object, and none is checked or converted here.
 */
package com.bravolin.Yoport.flight.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassengerDetail {

    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;
    @SerializedName("TransmissionControlNo")
    @Expose
    private String transmissionControlNo;
    @SerializedName("PassengerType")
    @Expose
    private String passengerType;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Age")
    @Expose
    private String age;
    @SerializedName("IdentityProofId")
    @Expose
    private String identityProofId;
    @SerializedName("IdentityProofNumber")
    @Expose
    private String identityProofNumber;
    @SerializedName("PersonOrgId")
    @Expose
    private String personOrgId;
    @SerializedName("LadderDetails")
    @Expose
    private LadderDetails ladderDetails;
    @SerializedName("BookedSegments")
    @Expose
    private List<BookedSegment> bookedSegments = null;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getTransmissionControlNo() {
        return transmissionControlNo;
    }

    public void setTransmissionControlNo(String transmissionControlNo) {
        this.transmissionControlNo = transmissionControlNo;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdentityProofId() {
        return identityProofId;
    }

    public void setIdentityProofId(String identityProofId) {
        this.identityProofId = identityProofId;
    }

    public String getIdentityProofNumber() {
        return identityProofNumber;
    }

    public void setIdentityProofNumber(String identityProofNumber) {
        this.identityProofNumber = identityProofNumber;
    }

    public String getPersonOrgId() {
        return personOrgId;
    }

    public void setPersonOrgId(String personOrgId) {
        this.personOrgId = personOrgId;
    }

    public LadderDetails getLadderDetails() {
        return ladderDetails;
    }

    public void setLadderDetails(LadderDetails ladderDetails) {
        this.ladderDetails = ladderDetails;
    }

    public List<BookedSegment> getBookedSegments() {
        return bookedSegments;
    }

    public void setBookedSegments(List<BookedSegment> bookedSegments) {
        this.bookedSegments = bookedSegments;
    }

}
