/*
 * Holds user-facing message strings: input validation prompts, network and server error titles,
 * progress texts, and screen and flight-option labels.
 */
package com.bravolin.Yoport.utils;

/**
 * Every field is static and non-final, so any code can reassign a message at run time.
 */
public class MassageConstants {

    public static String PLEASE_SELECT_PAYMENT_MODE = "Please Select Payment Mode";
    public static String PLEASE_CHOOSE_DATE = "Please Choose Date";
    public static String PLEASE_ENTER_BANK_NAME = "Please Enter Bank Name";
    public static String PLEASE_ENTER_BANK_BRANCH = "Please Enter Bank Branch";
    /**
     * Ends with a space so that a field name can be appended; for example, PLEASE_ENTER + "Remark"
     * gives "Please Enter Remark".
     */
    public static String PLEASE_ENTER = "Please Enter ";
    public static String PLEASE_SELECT_BANK = "Please Select Bank";
    public static String PLEASE_ENTER_TRANSACTION_AMOUNT = "Please Enter Transaction Amount";
    /**
     * The text asks for a "Valid" revert amount, which the field name leaves out.
     */
    public static String PLEASE_ENTER_REVERT_AMOUNT = "Please Enter Valid Revert Amount";
    public static String PLEASE_ENTER_REMARK = "Please Enter Remark";
    /**
     * The support phone number is written into this text, so changing it means editing this
     * string.
     */
    public static String PLEASE_CONTACT_CUSTOMER_CARE = "Please contact customer care on +91-00-00000000 before the fare changes or seat(s) get sold out.";

    public static String NETWORK_PROBLEM_HEAD = "Network Problem";
    public static String UNABLE_TO_CONNECT_INTERNET = "Unable To Connect Internet, Please check your connection";
    public static String SERVER_ERROR_HEAD = "Server Error";

    public static String Enter_AirPort = "Enter AirPort";
    /**
     * Holds "Search..." rather than an "Enter" prompt, so its text does not follow its field name.
     */
    public static String Enter_Search = "Search...";

    public static String SELECT_BOARDING_POINT = "Select Boarding Point";
    public static String SOMETHING_WENT_WRONG = "Oops, something went wrong. Please try again later.";
    /**
     * Same text as Constants.PROGRESS_MESSAGE but a separate field, so changing one leaves the
     * other unchanged.
     */
    public static String PROCESSING = "Processing...";
    public static String SEARCHING_PLAN_FOR_YOU = "Searching plan for you";
    /**
     * Begins with a lowercase letter, unlike the other messages.
     */
    public static String WE_ARE_SEARCHING_OPERATOR = "we are searching your operator and circle";
    public static String TRANSACTION_SUCCESSFUL = "Transaction Successful";
    public static String THIS_WILL_BE_AVAILABLE_SOON = "This Will Be Available Soon";
    public static String ERR_Invalid_FirstName = "Invalid FirstName";
    public static String ERR_Invalid_LastName = "Invalid LastName";
    public static String ERR_Invalid_Entry = "Invalid Entry";
    public static String ERR_Invalid_Nationality = "Invalid Nationality";
    public static String ERR_Invalid_Passport_Number = "Invalid Passport Number";
    public static String ERR_Please_Enter_Birth_Date = "Please Enter Birth Date";
    public static String ERR_Invalid_Issuing_Country = "Invalid Issuing Country";
    public static String FLIGHT_SEARCH = "Flight Search";
    public static String RECONFIRM_FARE = "Reconfirm the Fare";
    public static String ONE_WAY_FLIGHT = "One Way Flight";
    public static String ROUND_WAY_FLIGHT = "Round Way Flight";
    public static String TRAVELER_DETAILS = "Traveler Details";
    public static String ADD_PASSENGER = "Add Passenger";
    public static String PASSENGER_LIST = "Passenger List";
    public static String REFUNDABLE = "Refundable";
    public static String NON_REFUNDABLE = "Non Refundable";
    public static String NON_STOP = "Non Stop";
    public static String PAYMENT = "Payment";



}
