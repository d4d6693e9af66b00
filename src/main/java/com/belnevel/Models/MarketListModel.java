/*
 * A market entry parsed by Gson from marketList, with every field a String and no setters. The id
 * and name are what getTabGameList sends back as market_id and market_name.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A market of the home list. */
public class MarketListModel {

    @SerializedName("market_id")
    private String market_id;

    @SerializedName("market_name")
    private String market_name;

    /**
     * The open and close times are kept as the server's text with no parsing, so any time
     * comparison needs the caller to parse them.
     */
    @SerializedName("market_open_time")
    private String market_open_time;

    @SerializedName("market_close_time")
    private String market_close_time;

    /**
     * The status is a free-form String; which values mean open or closed is set by the server, not
     * checked here.
     */
    @SerializedName("market_status")
    private String market_status;

    @SerializedName("winning_number")
    private String winning_number;

    public String getMarket_id() {
        return market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMarket_open_time() {
        return market_open_time;
    }

    public String getMarket_close_time() {
        return market_close_time;
    }

    public String getMarket_status() {
        return market_status;
    }

    public String getWinning_number() {
        return winning_number;
    }
}
