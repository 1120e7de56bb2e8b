/*
 * Holds static strings used across the app: keys for saved login details, web service URLs built
 * from one base domain, a few display texts, and field names for login results, profile, operator,
 * airport, travel date, passenger, state and bus-seat values.
 */
package com.bravolin.Yoport.utils;

/**
 * Has only static members, and every field except POSITION is non-final, so any code can reassign
 * them at run time.
 */
public class Constants {

    public static String PROPERTY_USERNAME = "userName";
    public static String PROPERTY_PASSWORD = "password";
    public static String PROPERTY_IS_REMEMBER = "remember";
    public static final String POSITION = "position";
    public static String FUN = "fun";

    /**
     * Serves as the base for the four URLs below and must stay declared above them, because static
     * fields initialize in textual order and a forward reference by simple name would not compile.
     */
    public static String WEB_SERVICE_DOMAIN = "https://service.example/siteapp";

    /**
     * Each URL is concatenated once when the class loads, so reassigning WEB_SERVICE_DOMAIN
     * afterwards leaves it unchanged; for example, LOGIN_URL is WEB_SERVICE_DOMAIN followed by
     * "/account/login".
     */
    public static String LOGIN_URL = WEB_SERVICE_DOMAIN + "/account/login";
    public static String REGISTER_URL = WEB_SERVICE_DOMAIN + "/account/register";
    public static String CONFIRM_REGISTER_URL = WEB_SERVICE_DOMAIN + "/account/confirm_register";

    public static String GET_OPERATOR_URL = WEB_SERVICE_DOMAIN + "/utility/get_operator";


    public static String TITLE_LOGIN = "Login";
    public static String PROGRESS_MESSAGE = "Processing...";

    /**
     * Values are case-sensitive and match their field names, except Limit_Finish, whose value has
     * a space in place of the underscore.
     */
    public static String result = "result";
    public static String Status = "Status";
    public static String Success = "Success";
    public static String message = "message";
    public static String Limit_Finish = "Limit Finish";
    public static String Fail = "Fail";
    public static String Error = "Error";

    /**
     * These profile keys are all lowercase, unlike most keys further down, which begin with a
     * capital.
     */
    public static String userid = "userid";
    public static String mobile = "mobile";
    public static String balance = "balance";
    public static String email = "email";
    public static String firstname = "firstname";
    public static String lastname = "lastname";
    public static String agentLogo = "agentLogo";


    /**
     * Values keep the exact spelling of their names, including ReferalCode and Mobileno, so
     * renaming a value changes the key everywhere it is used.
     */
    public static String Operator = "Operator";
    public static String Amount = "Amount";
    public static String Type = "Type";
    public static String RequestAppMobileNo = "RequestAppMobileNo";
    public static String ReferalCode = "ReferalCode";
    public static String Mobileno = "Mobileno";
    public static String OldPassword = "OldPassword";
    public static String NewPassword = "NewPassword";
    public static String OTP = "OTP";
    public static String SelectedAccount = "SelectedAccount";
    public static String RefNo = "RefNo";

    /**
     * These keys use lowercase snake_case, unlike the camel-case keys around them.
     */
    public static String plan_type = "plan_type";
    public static String provider_name = "provider_name";
    public static String provider_code = "provider_code";
    public static String operator_code = "operator_code";
    public static String circle_code = "circle_code";


    public static String Airport = "Airport";
    public static String AirportCode = "AirportCode";
    public static String AirportCityName = "AirportCityName";
    public static String AirportName = "AirportName";

    /**
     * These keys give a from and a to version of the three airport fields above: code, name and
     * city name.
     */
    public static String fromAirportCode = "fromAirportCode";
    public static String fromAirportName = "fromAirportName";
    public static String fromAirportCityName = "fromAirportCityName";
    public static String toAirportCode = "toAirportCode";
    public static String toAirportName = "toAirportName";
    public static String toAirportCityName = "toAirportCityName";

    public static String departureDate = "departureDate";
    public static String returnDate = "returnDate";
    public static String checkInDate = "checkInDate";
    public static String checkOutDate = "checkOutDate";

    /**
     * These differ in case from Adult, Child and Infant below, so exact string comparisons treat
     * them as separate keys.
     */
    public static String adult = "adult";
    public static String child = "child";
    public static String infant = "infant";

    public static String isRoundTrip = "isRoundTrip";

    public static String HotelCity = "HotelCity";

    /**
     * The capitalised field name maps to a value that begins with a lowercase i.
     */
    public static String IsDomestic = "isDomestic";


    public static String AvailabilityInput = "AvailabilityInput";
    public static String BookingType = "BookingType";

    public static String JourneyDetails = "JourneyDetails";
    public static String Origin = "Origin";
    public static String Destination = "Destination";
    public static String TravelDate = "TravelDate";

    public static String ClassType = "ClassType";
    public static String AirlineCode = "AirlineCode";
    public static String AdultCount = "AdultCount";
    public static String ChildCount = "ChildCount";
    public static String InfantCount = "InfantCount";
    public static String ResidentofIndia = "ResidentofIndia";

    public static String Optional1 = "Optional1";
    public static String Optional2 = "Optional2";
    public static String Optional3 = "Optional3";

    public static String Adult = "Adult";
    public static String Child = "Child";
    public static String Infant = "Infant";

    public static String IsPaxSet = "IsPaxSet";
    public static String PaxHeader = "PaxHeader";
    /**
     * PaxTitle and Title hold the same value, "Title", so either field yields the same key.
     */
    public static String PaxTitle = "Title";
    public static String BirthDate = "BirthDate";
    public static String Email = "Email";
    public static String MobileNumber = "MobileNumber";
    public static String PassportNumber = "PassportNumber";
    public static String PassportExpDate = "PassportExpDate";
    public static String PassportIssuingCountry = "PassportIssuingCountry";
    public static String Nationality = "Nationality";
    public static String HasPassportDetails = "HasPassportDetails";
    public static String Title = "Title";
    public static String FirstName = "FirstName";
    public static String MiddleName = "MiddleName";
    public static String LastName = "LastName";
    public static String Age = "Age";
    public static String PassengerType = "PassengerType";
    public static String Gender = "Gender";

    /**
     * These are not interchangeable with PassportNumber and PassportExpDate above: the values
     * differ ("PassportNo", and a capital P inside "PassPortExpDate").
     */
    public static String PassportNo = "PassportNo";
    public static String PassPortExpDate = "PassPortExpDate";
    public static String PassportIssuingCountryName = "PassportIssuingCountryName";
    public static String NationalityCountryName = "NationalityCountryName";


    public static String From = "From";
    public static String To = "To";
    public static String Departure_Time = "Departure_Time";

    /**
     * StateName and Statename differ only in case and are distinct keys.
     */
    public static String StateName = "StateName";
    public static String StateDetails = "StateDetails";
    public static String StateID = "StateID";
    public static String Statecode = "Statecode";
    public static String Statename = "Statename";
    public static String StationName = "StationName";

    /**
     * The not-selected tag contains a space, so it never equals TAG_SELECTED or a one-word tag.
     */
    public static String TAG_SELECTED = "selected";
    public static String TAG_NOT_SELECTED = "not selected";


    /**
     * Most seat keys are capitalised, but ladiesSeat, length and width are lowercase, and Col_No
     * and Row_No use underscores.
     */
    public static String UpperDeck = "UpperDeck";
    public static String SeatStatus = "SeatStatus";
    public static String Col_No = "Col_No";
    public static String SeatFare = "SeatFare";
    public static String ladiesSeat = "ladiesSeat";
    public static String length = "length";
    public static String SeatNo = "SeatNo";
    public static String Row_No = "Row_No";
    public static String width = "width";
    public static String SeatType = "SeatType";
    public static String LowerDeck = "LowerDeck";
    public static String BP_ID = "BP_ID";


}
