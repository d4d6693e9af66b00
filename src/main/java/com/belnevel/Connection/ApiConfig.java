/*
 * Declares the server endpoints as Retrofit calls; AppConfig.getRetrofit().create(ApiConfig.class)
 * builds an implementation whose methods each return a Call, which callers run with enqueue. The
 * POST methods send their arguments as form-encoded fields named by each @Field, and the GET
 * methods take no arguments. Almost every reply is parsed into DataResponse, whose status, message
 * and lists carry the result. Paths are relative, so they resolve against the base URL, which
 * AppConfig makes sure ends in a slash.
 */
package com.belnevel.Connection;

import com.belnevel.Models.DataResponse;
import com.belnevel.Models.UpdateStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** Every call the app makes to its server. */
public interface ApiConfig {

    // members
    @FormUrlEncoded
    @POST("api/sendOtp")
    Call<DataResponse> sendOtp(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * The mobile number and password go as two form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<DataResponse> getLoginDetails(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Every parameter is a String, so swapping two arguments at a call site still compiles and
     * sends the values under the wrong field names; callers must keep this order.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<DataResponse> userRegistration(@Field("name") String name, @Field("mobile") String mobile,
                                        @Field("password") String password, @Field("passcode") String passcode,
                                        @Field("email") String email, @Field("refer_id") String referId);

    /**
     * This is the only call whose reply is parsed as UpdateStatusResponse instead of DataResponse.
     */
    @FormUrlEncoded
    @POST("api/loginStatus")
    Call<UpdateStatusResponse> setLoginStatus(@Field("member_id") String memberId, @Field("login_status") String loginStatus);

    /**
     * The path and method names spell it "forgate"; the path string must match the server's path
     * exactly, whatever the Java name.
     */
    @FormUrlEncoded
    @POST("api/sendOtpForgatePass")
    Call<DataResponse> sendOtpForgatePass(@Field("mobile") String mobile, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/forgatePassword")
    Call<DataResponse> forgatePassword(@Field("mobile") String mobile, @Field("otp") String otp,
                                       @Field("password") String password);

    @FormUrlEncoded
    @POST("api/profile")
    Call<DataResponse> getProfileDetails(@Field("member_id") String memberId);

    @FormUrlEncoded
    @POST("api/paymentDetails")
    Call<DataResponse> getPaymentDetails(@Field("member_id") String memberId);

    /**
     * The Java parameter names differ from the sent keys, for example name is sent as
     * account_holder_name and ifsc as ifsc_code.
     */
    @FormUrlEncoded
    @POST("api/updateBankDetails")
    Call<DataResponse> updateBankDetails(@Field("member_id") String memberId, @Field("status") String status,
                                         @Field("account_holder_name") String name, @Field("account_num") String accountNum,
                                         @Field("ifsc_code") String ifsc, @Field("bank_name") String bankName,
                                         @Field("branch_name") String branchName);

    /**
     * updatePaytmDetails, updateGooglePayDetails and updatePhonepeDetails post the same three
     * fields to the same path. Only the type value the caller passes tells them apart: paytmNo,
     * googlePay or phonepeNo in the Manage*Activity classes.
     */
    @FormUrlEncoded
    @POST("api/updatePaymentNumber")
    Call<DataResponse> updatePaytmDetails(@Field("member_id") String memberId, @Field("type") String type, @Field("number") String number);

    @FormUrlEncoded
    @POST("api/updatePaymentNumber")
    Call<DataResponse> updateGooglePayDetails(@Field("member_id") String memberId, @Field("type") String type, @Field("number") String number);

    @FormUrlEncoded
    @POST("api/updatePaymentNumber")
    Call<DataResponse> updatePhonepeDetails(@Field("member_id") String memberId, @Field("type") String type, @Field("number") String number);

    // wallet
    @FormUrlEncoded
    @POST("api/addFunds")
    Call<DataResponse> addFunds(@Field("member_id") String memberId, @Field("amount") String amount);

    /**
     * As with addFunds, the amount is a String, so any parsing or range check on it happens before
     * this call.
     */
    @FormUrlEncoded
    @POST("api/withdraw")
    Call<DataResponse> withdrawPoints(@Field("member_id") String memberId, @Field("amount") String amount);

    /**
     * Three fields go in one request: member_id, mobile and amount.
     */
    @FormUrlEncoded
    @POST("api/transfer")
    Call<DataResponse> transferPoints(@Field("member_id") String memberId, @Field("mobile") String mobile, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("api/transactionHistory")
    Call<DataResponse> getTransactionHistory(@Field("member_id") String memberId);

    // markets and bets
    @GET("api/marketList")
    Call<DataResponse> getMarketList();

    /**
     * The call takes both the id and the name of the market.
     */
    @FormUrlEncoded
    @POST("api/tabGameList")
    Call<DataResponse> getTabGameList(@Field("market_id") String marketId, @Field("market_name") String marketName);

    @GET("api/gameNumber")
    Call<DataResponse> getGameNumber();

    @FormUrlEncoded
    @POST("api/panaList")
    Call<DataResponse> getPanaList(@Field("type") String type);

    /**
     * The whole bet list travels in the single form field data, as JSON text the caller has
     * already built; the interface does not convert it.
     */
    @FormUrlEncoded
    @POST("api/placeBet")
    Call<DataResponse> setOpenGameDetails(@Field("data") String json);

    @GET("api/gameRateList")
    Call<DataResponse> getGameRateList();

    // star line
    @FormUrlEncoded
    @POST("api/starLineMarket")
    Call<DataResponse> getStarLineMarket(@Field("market_type") String marketType);

    @FormUrlEncoded
    @POST("api/starLineRate")
    Call<DataResponse> getStarLineRate(@Field("market_type") String marketType);

    /**
     * Both dates are plain Strings, so the server receives them exactly as the caller formats
     * them.
     */
    @FormUrlEncoded
    @POST("api/starLineHistory")
    Call<DataResponse> getStarLineHistory(@Field("member_id") String memberId, @Field("market_type") String marketType,
                                          @Field("from_date") String fromDate, @Field("to_date") String toDate);

    /**
     * Like the other star line calls, this one is keyed only by market_type.
     */
    @FormUrlEncoded
    @POST("api/starLineWinningHistory")
    Call<DataResponse> getStarLineWinningHistory(@Field("market_type") String marketType);

    @FormUrlEncoded
    @POST("api/starLineChart")
    Call<DataResponse> getStarLineChart(@Field("market_type") String marketType);

    // results
    @GET("api/delhiChart")
    Call<DataResponse> getDelhiChart();

    @GET("api/rouletteWinningNumbers")
    Call<DataResponse> getRouletteWinningNumbers();

    // admin
    @GET("api/adminDetails")
    Call<DataResponse> getAdminDetails();

    @GET("api/notifications")
    Call<DataResponse> getNotifications();
}
