/*
 * Declares the app's backend HTTP calls as a Retrofit service, grouped by path prefix into flight,
 * flightINT, utility, bus, hotel, money and gatmoney endpoints. Each method only describes a
 * request. Retrofit builds the URL from the relative path plus one query parameter per annotated
 * argument, and nothing is sent until the returned Call is executed or enqueued. Replies are
 * converted to the declared type, while methods typed ResponseBody hand the caller the undecoded
 * body. Several methods link through their arguments: walletConfirm repeats walletOtp's parameters
 * plus an otp, and seatBooking takes a blockTicketKey.
 */
package com.bravolin.Yoport.rest;

import com.bravolin.Yoport.Bus.model.BlockTicketResponse;
import com.bravolin.Yoport.Bus.model.BusSearchResponse;
import com.bravolin.Yoport.Bus.model.CityListResponse;
import com.bravolin.Yoport.Bus.model.SeatBookingResponse;
import com.bravolin.Yoport.Bus.model.SeatLayoutResponse;
import com.bravolin.Yoport.flight.model.CouponCodeResponse;
import com.bravolin.Yoport.flight.model.FlightImageResponse;
import com.bravolin.Yoport.flight.model.GetAirportListResponse;
import com.bravolin.Yoport.flight.model.booking.BookingResponse;
import com.bravolin.Yoport.flight.model.booking.BookingResponseFSC;
import com.bravolin.Yoport.flight.model.booking.BookingResponseLCC;
import com.bravolin.Yoport.flight.model.farerules.FareRulesResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxFSCResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxLCCResponse;
import com.bravolin.Yoport.flight.model.taxDetails.FlightTaxResponse;
import com.bravolin.Yoport.hotel.model.HotelCityList;
import com.bravolin.Yoport.hotel.model.hotelsearch.HotelSearchResponse;
import com.bravolin.Yoport.model.BalanceReportResponse;
import com.bravolin.Yoport.model.BannerResponse;
import com.bravolin.Yoport.model.BusReportResponse;
import com.bravolin.Yoport.model.FlightReportResponse;
import com.bravolin.Yoport.model.FullReportResponse;
import com.bravolin.Yoport.model.GetAgentResponse;
import com.bravolin.Yoport.model.MoneyReportResponse;
import com.bravolin.Yoport.model.NewsReportResponse;
import com.bravolin.Yoport.model.Operator;
import com.bravolin.Yoport.model.PlanResponse;
import com.bravolin.Yoport.model.RechargesReportResponse;
import com.bravolin.Yoport.model.WalletConfirmResponse;
import com.bravolin.Yoport.model.WalletOtpResponse;
import com.bravolin.Yoport.money.model.AddBeneficialGATResponse;
import com.bravolin.Yoport.money.model.AddCustomerGATResponse;
import com.bravolin.Yoport.money.model.AddCustomerResponse;
import com.bravolin.Yoport.money.model.GetAccountNameResponse;
import com.bravolin.Yoport.money.model.GetBankResponse;
import com.bravolin.Yoport.money.model.GetCustomerDetails;
import com.bravolin.Yoport.money.model.GetRCPResponse;
import com.bravolin.Yoport.money.model.ResendOTPResponse;
import com.bravolin.Yoport.money.model.SendMoneyResponse;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path. That base
 * must end in a slash or its last segment is replaced: a base path of /api/ gives
 * /api/flight/flightSearch.
 */
public interface ApiInterface {

    /**
     * The whole search request travels as one string in the data query parameter, so the caller
     * must serialize it beforehand. The reply stays a raw ResponseBody, which the caller must read
     * and close itself.
     */
    @GET("flight/flightSearch")
    Call<ResponseBody> flightSearch(@Query("data") String data);

    /**
     * Follows the same convention as flightSearch: one pre-serialized data string, with the reply
     * converted to FareRulesResponse.
     */
    @GET("flight/flight_farerule")
    Call<FareRulesResponse> getFareRules(@Query("data") String data);

    /**
     * This is the domestic booking call, using the same data-string convention; the flightINT
     * group splits booking into flightBookFSC and flightBookLCC.
     */
    @GET("flight/flightBook")
    Call<BookingResponse> flightBook(@Query("data") String data);

    /**
     * Returns FlightTaxResponse for the domestic path, whereas the international path has separate
     * FSC and LCC calls with their own response types.
     */
    @GET("flight/flightTax")
    Call<FlightTaxResponse> getFareDetails(@Query("data") String data);

    /**
     * Retrofit URL-encodes each of the five string values and leaves out any parameter whose
     * argument is null. The reply is left as a raw ResponseBody for the caller to parse.
     */
    @GET("utility/recharge")
    Call<ResponseBody> processRecharge(@Query("amount") String amount,
                                       @Query("provider_code") String provider_code,
                                       @Query("number") String number,
                                       @Query("email") String email,
                                       @Query("account") String account);


    /**
     * Takes the same three values as walletOtp plus an otp, all sent as strings.
     */
    @GET("utility/wallet_confirm")
    Call<WalletConfirmResponse> walletConfirm(@Query("sender_mobile") String sender_mobile,
                                              @Query("amount") String amount,
                                              @Query("email") String email,
                                              @Query("otp") String otp);

    @GET("utility/wallet_otp")
    Call<WalletOtpResponse> walletOtp(@Query("sender_mobile") String sender_mobile,
                                              @Query("amount") String amount,
                                              @Query("email") String email);


    @GET("bus/citylist")
    Call<CityListResponse> getBusCity();

    /**
     * seatLayout sends these same three query keys and adds routeScheduleId and inventoryType.
     */
    @GET("bus/bus_search")
    Call<BusSearchResponse> searchBus(@Query("sourceCity") String sourceCity,
                                      @Query("destinationCity") String destinationCity,
                                      @Query("date") String date);

    /**
     * inventoryType is an int, so unlike the String parameters it can never be null and is always
     * sent, as its decimal text.
     */
    @GET("bus/seat_layout")
    Call<SeatLayoutResponse> seatLayout(@Query("sourceCity") String sourceCity,
                                      @Query("destinationCity") String destinationCity,
                                      @Query("date") String date,
                                        @Query("routeScheduleId") String routeScheduleId,
                                        @Query("inventoryType") int inventoryType);

    /**
     * Blocking takes one pre-serialized data string, unlike seatBooking, which sends separate
     * query keys.
     */
    @GET("bus/block_ticket")
    Call<BlockTicketResponse> blockTicket(@Query("data") String data);

    /**
     * Identifies the agent by mobile and email alongside the blockTicketKey.
     */
    @GET("bus/seat_booking")
    Call<SeatBookingResponse> seatBooking(@Query("agent_mobile") String agent_mobile,
                                          @Query("agent_email") String agent_email,
                                          @Query("blockTicketKey") String blockTicketKey);

    /**
     * Declared as POST although it has no body or parameters, so Retrofit sends an empty request
     * body. The domestic and international lists share GetAirportListResponse and differ only in
     * path prefix.
     */
    @POST("flight/airportList")
    Call<GetAirportListResponse> getDomesticAirportList();

    @POST("flightINT/airportList")
    Call<GetAirportListResponse> getInternationalAirportList();

    /**
     * Banners are requested per email, and the reply maps to BannerResponse.
     */
    @GET("utility/get_images")
    Call<BannerResponse> getBanners(@Query("email") String email);

    /**
     * Sends only a mobile number. The reply stays a raw ResponseBody, so the caller decodes its
     * format.
     */
    @GET("utility/get_operator")
    Call<ResponseBody> getOperator(@Query("mobile") String mobile);

    /**
     * Uses the same provider_code and number keys as processRecharge; the reply is left raw.
     */
    @GET("utility/verify")
    Call<ResponseBody> verifyNumber(@Query("provider_code") String provider_code,
                                    @Query("number") String number);

    /**
     * The report calls here (flight, full, balance, money, bus and recharges) each take one email
     * parameter and differ only in path and response type; getNewsReport alone takes none.
     */
    @GET("utility/get_flight_report")
    Call<FlightReportResponse> getFlightReport(@Query("email") String email);

    /**
     * The type string is passed unchanged as the type query parameter, and the reply maps to
     * Operator.
     */
    @GET("utility/provider")
    Call<Operator> getProvider(@Query("type") String type);




    @GET("utility/get_full_report")
    Call<FullReportResponse> getFullReport(@Query("email") String email);

    /**
     * Sends only the coupon string; no amount or booking data goes with it.
     */
    @GET("flight/coupon")
    Call<CouponCodeResponse> applyCoupon(@Query("coupon") String coupon);

    @GET("utility/get_news")
    Call<NewsReportResponse> getNewsReport();

    @GET("utility/get_balance_report")
    Call<BalanceReportResponse> getBalanceReport(@Query("email") String email);

    @GET("utility/get_money_report")
    Call<MoneyReportResponse> getMoneyReport(@Query("email") String email);

    @GET("utility/get_bus_report")
    Call<BusReportResponse> getBusReport(@Query("email") String email);

    @GET("utility/get_recharges_report")
    Call<RechargesReportResponse> getRechargesReport(@Query("email") String email);



    /**
     * All three codes are sent as strings, and any null argument is dropped from the URL.
     */
    @GET("utility/get_plan")
    Call<PlanResponse> getPlan(@Query("operator_code") String operator_code,
                               @Query("circle_code") String circle_code,
                               @Query("plan_type") String plan_type);


    @GET("utility/get_agents")
    Call<GetAgentResponse> getAgent(@Query("sender_mobile") String sender_mobile);

    /**
     * Uses the same first four keys as processRecharge, with dob in place of account, and returns
     * the raw body.
     */
    @GET("utility/insurance")
    Call<ResponseBody> processInsurance(@Query("amount") String amount,
                                        @Query("provider_code") String provider_code,
                                        @Query("number") String number,
                                        @Query("email") String email,
                                        @Query("dob") String dob);





    /**
     * Sends mobile, email, tid, response_code and amount, all as strings, and leaves the reply as
     * a raw ResponseBody.
     */
    @GET("utility/add_money")
    Call<ResponseBody> addMoney(@Query("mobile") String mobile,
                             @Query("email") String email,
                             @Query("tid") String tid,
                                @Query("response_code") String response_code,
                             @Query("amount") String amount);

    /**
     * The gatmoney calls largely parallel the money calls further down, with differences noted on
     * each method.
     */
    @GET("gatmoney/get_rcp")
    Call<GetRCPResponse> getRCPGAT(@Query("mobile_number")  String mobile_number);


    /**
     * The argument named bankcode is sent under the key bank_code.
     */
    @GET("gatmoney/get_bank")
    Call<GetBankResponse> getBankGAT(@Query("mobile_number") String mobile_number,
                                  @Query("bank_code") String bankcode);



    @GET("gatmoney/get_account_name")
    Call<GetAccountNameResponse> getAccountNameGAT(@Query("mobile_number") String mobile_number,
                                                    @Query("bank_code") String bankcode,
                                                    @Query("account") String account);

    /**
     * Here the bankcode argument is sent under the key bank_name, not bank_code. An ifsc parameter
     * is also added, which money/add_rcp does not have.
     */
    @GET("gatmoney/add_rcp")
    Call<AddBeneficialGATResponse> addRCPGAT(@Query("mobile_number")  String mobile_number,
                                             @Query("bank_name") String bankcode,
                                             @Query("account") String account,
                                             @Query("recipient_name") String recipient_name,
                                             @Query("recipient_number") String recipient_number,
                                             @Query("ifsc") String ifsc);

    /**
     * Returns ResendOTPResponse, the type shared by the gatmoney delete, resend and verify calls.
     */
    @GET("gatmoney/delete_rcp")
    Call<ResendOTPResponse> deleteRCPGAT(@Query("mobile_number") String mobile_number,
                                      @Query("bank_code") String bankcode,
                                      @Query("recipient_id") String recipient_id);


    @GET("gatmoney/get_cus")
    Call<GetCustomerDetails> getCustomerDetailsGAT(@Query("mobile_number") String mobile_number);




    /**
     * Takes the same name and mobile_number keys as money/add_cus but converts the reply to
     * AddCustomerGATResponse.
     */
    @GET("gatmoney/add_cus")
    Call<AddCustomerGATResponse> addCustomerGAT(@Query("name") String name,
                                             @Query("mobile_number") String mobile_number);

    @GET("gatmoney/resend_otp")
    Call<ResendOTPResponse> resendOTPGAT(@Query("mobile_number") String mobile_number);

    /**
     * Sends the otp, mobile_number and a reference-number key; verifyCustomerGAT uses the same
     * three keys on a different path.
     */
    @GET("gatmoney/verify_rcp")
    Call<ResendOTPResponse> verifyRecipientGAT(@Query("otp") String otp,
                                                @Query("mobile_number") String mobile_number,
                                                @Query("Goalltrip_Refno") String Goalltrip_Refno);


    @GET("gatmoney/cus_verify")
    Call<ResendOTPResponse> verifyCustomerGAT(@Query("otp") String otp,
                                               @Query("mobile_number") String mobile_number,
                                               @Query("Goalltrip_Refno") String Goalltrip_Refno);

    /**
     * channel is an int, so it is always sent. This call differs from money/transaction only by
     * the trailing ifsc parameter.
     */
    @GET("gatmoney/transaction")
    Call<SendMoneyResponse> transactionGAT(@Query("mobile_number") String mobile_number,
                                        @Query("email") String email,
                                        @Query("bank_code") String bankcode,
                                        @Query("account") String account,
                                        @Query("amount") String amount,
                                        @Query("recipient_id") String recipient_id,
                                        @Query("channel") int channel,
                                           @Query("ifsc") String ifsc);



    /**
     * Unlike addRCPGAT, it sends bank_code, has no ifsc, and converts the reply to
     * GetAccountNameResponse.
     */
    @GET("money/add_rcp")
    Call<GetAccountNameResponse> addRCP(@Query("mobile_number")  String mobile_number,
                                        @Query("bank_code") String bankcode,
                                        @Query("account") String account,
                                        @Query("recipient_name") String recipient_name,
                                        @Query("recipient_number") String recipient_number);

    @GET("money/get_rcp")
    Call<GetRCPResponse> getRCP(@Query("mobile_number")  String mobile_number);

    @GET("money/get_bank")
    Call<GetBankResponse> getBank(@Query("mobile_number") String mobile_number,
                                  @Query("bank_code") String bankcode);



    /**
     * Adds an email parameter that getAccountNameGAT does not send.
     */
    @GET("money/get_account_name")
    Call<GetAccountNameResponse> getAccountName(@Query("mobile_number") String mobile_number,
                                                @Query("bank_code") String bankcode,
                                                @Query("account") String account,
                                                @Query("email") String email);


    @GET("money/add_cus")
    Call<AddCustomerResponse> addCustomer(@Query("name") String name,
                                          @Query("mobile_number") String mobile_number);

    @GET("money/resend_otp")
    Call<ResendOTPResponse> resendOTP(@Query("mobile_number") String mobile_number);

    /**
     * Uses the same keys and ResendOTPResponse reply type as deleteRCPGAT, on the money path.
     */
    @GET("money/delete_rcp")
    Call<ResendOTPResponse> deleteRCP(@Query("mobile_number") String mobile_number,
                                     @Query("bank_code") String bankcode,
                                     @Query("recipient_id") String recipient_id);





    @GET("money/get_cus")
    Call<GetCustomerDetails> getCustomerDetails(@Query("mobile_number") String mobile_number);

    /**
     * Verifies with only otp and mobile_number, without the reference-number key that
     * verifyCustomerGAT sends.
     */
    @GET("money/cus_verify")
    Call<ResendOTPResponse> verifyCustomer(@Query("otp") String otp,
                                           @Query("mobile_number") String mobile_number);

    /**
     * Uses the same keys as transactionGAT except ifsc; channel is an int and always sent.
     */
    @GET("money/transaction")
    Call<SendMoneyResponse> transaction(@Query("mobile_number") String mobile_number,
                                        @Query("email") String email,
                                        @Query("bank_code") String bankcode,
                                        @Query("account") String account,
                                        @Query("amount") String amount,
                                        @Query("recipient_id") String recipient_id,
                                        @Query("channel") int channel);

    /**
     * Takes no parameters. The reply is parsed as a bare Gson JsonArray, so the caller reads the
     * elements without a model class.
     */
    @GET("money/get_bankcode")
    Call<JsonArray> getBankCode();


    @GET("hotel/citylist")
    Call<HotelCityList> getHotelCity();

    /**
     * The keys are capitalised CheckIn, CheckOut and RoomInfo exactly as sent. RoomInfo is one
     * string, so the caller must serialize the room details into it.
     */
    @GET("hotel/hotel_search")
    Call<HotelSearchResponse> searchHotel(@Query("city") String city,
                                      @Query("CheckIn") String CheckIn,
                                      @Query("CheckOut") String CheckOut,
                                      @Query("RoomInfo") String RoomInfo);

    /**
     * International fare rules share FareRulesResponse with the domestic getFareRules.
     */
    @GET("flightINT/flight_farerule_int")
    Call<FareRulesResponse> getFareRulesInt(@Query("data") String data);

    /**
     * International booking is split into FSC and LCC endpoints, each with its own response type,
     * and the caller chooses which to call.
     */
    @GET("flightINT/flightBookFSC")
    Call<BookingResponseFSC> flightBookFSC(@Query("data") String data);

    @GET("flightINT/flightBookLCC")
    Call<BookingResponseLCC> flightBookLCC(@Query("data") String data);

    /**
     * Tax details are split the same way, into FSC and LCC variants that each take one data
     * string.
     */
    @GET("flightINT/flightTaxFSC")
    Call<FlightTaxFSCResponse> getFareDetailsFSC(@Query("data") String data);

    @GET("flightINT/flightTaxLCC")
    Call<FlightTaxLCCResponse> getFareDetailsLCC(@Query("data") String data);

    /**
     * Takes no parameters, and the reply maps to FlightImageResponse.
     */
    @GET("flight/flight_name_images")
    Call<FlightImageResponse> getAirlineDetails();


}
