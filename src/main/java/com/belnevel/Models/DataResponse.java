/*
 * The single shape Gson parses every DataResponse reply into: status and message, plus whichever
 * member fields and lists that endpoint sends. A key missing from a reply stays null, so reading a
 * list an endpoint did not send gives null, not an empty list. There are no setters, so values
 * come only from parsing.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The server's reply: status, message, member fields and the lists the screens read. */
public class DataResponse {

    /**
     * ManagePaymentNumberActivity counts only "success", compared ignoring case, as a successful
     * save.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("memberId")
    private String memberId;

    @SerializedName("memberStatus")
    private String memberStatus;

    @SerializedName("name")
    private String name;

    @SerializedName("mobile")
    private String mobile;

    /**
     * Profile, admin and payment details arrive as lists even for a single member; the payment
     * screens read only element 0.
     */
    @SerializedName("profileDetails")
    private List<ProfileDetailsModal> profileDetails;

    @SerializedName("adminDetails")
    private List<AdminDetaisModel> adminDetails;

    @SerializedName("paymentDetails")
    private List<PaymentDetailsModel> paymentDetails;

    @SerializedName("marketList")
    private List<MarketListModel> marketList;

    @SerializedName("gameRateList")
    private List<GameRateModel> gameRateList;

    @SerializedName("numberList")
    private List<GameNumberModel> numberList;

    @SerializedName("starLineMarketList")
    private List<StarLineMarketModel> starLineMarketList;

    /**
     * Despite its key, this list holds star line bid history entries; the markets themselves are
     * in starLineMarketList.
     */
    @SerializedName("starLineMarketModels")
    private List<StarLineTrasactionHistoryModel> starLineMarketModels;

    @SerializedName("starLineRateModels")
    private List<StarLineRateModel> starLineRateModels;

    @SerializedName("transectionHistoryList")
    private List<TransectionHistoryModel> transectionHistoryList;

    @SerializedName("notificationList")
    private List<NotificationModel> notificationList;

    /**
     * A nested list in which each inner list is one chart row of ChartDayListModel entries.
     */
    @SerializedName("chartList")
    private List<List<ChartDayListModel>> chartList;

    /**
     * Each element is one day, carrying its own list of column cells.
     */
    @SerializedName("delhiChartList")
    private List<DelhiChartMainDayListModel> delhiChartList;

    @SerializedName("rouletteWinningList")
    private List<WinningNumberModelRoulette> rouletteWinningList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public List<ProfileDetailsModal> getProfileDetails() {
        return profileDetails;
    }

    public List<AdminDetaisModel> getAdminDetails() {
        return adminDetails;
    }

    public List<PaymentDetailsModel> getPaymentDetails() {
        return paymentDetails;
    }

    public List<MarketListModel> getMarketList() {
        return marketList;
    }

    public List<GameRateModel> getGameRateList() {
        return gameRateList;
    }

    public List<GameNumberModel> getNumberList() {
        return numberList;
    }

    public List<StarLineMarketModel> getStarLineMarketList() {
        return starLineMarketList;
    }

    public List<StarLineTrasactionHistoryModel> getStarLineMarketModels() {
        return starLineMarketModels;
    }

    public List<StarLineRateModel> getStarLineRateModels() {
        return starLineRateModels;
    }

    public List<TransectionHistoryModel> getTransectionHistoryList() {
        return transectionHistoryList;
    }

    public List<NotificationModel> getNotificationList() {
        return notificationList;
    }

    public List<List<ChartDayListModel>> getChartList() {
        return chartList;
    }

    public List<DelhiChartMainDayListModel> getDelhiChartList() {
        return delhiChartList;
    }

    public List<WinningNumberModelRoulette> getRouletteWinningList() {
        return rouletteWinningList;
    }
}
