/*
 * A star line market parsed by Gson from starLineMarketList, with every field a String and no
 * setters. Its winning number comes in the same object, under a camelCase key unlike the others.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A star line market and its result. */
public class StarLineMarketModel {

    @SerializedName("market_id")
    private String market_id;

    @SerializedName("market_name")
    private String market_name;

    @SerializedName("market_time")
    private String market_time;

    /**
     * The active status is the server's text; what counts as active is not decided here.
     */
    @SerializedName("active_status")
    private String active_status;

    /**
     * This field is null when the key is missing, so callers must handle that case before showing
     * it.
     */
    @SerializedName("winningNumberStarLine")
    private String winningNumberStarLine;

    public String getMarket_id() {
        return market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getActive_status() {
        return active_status;
    }

    public String getWinningNumberStarLine() {
        return winningNumberStarLine;
    }
}
