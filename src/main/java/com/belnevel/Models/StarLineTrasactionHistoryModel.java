/*
 * A star line bid parsed by Gson from the starLineMarketModels key of DataResponse, with every
 * field a String and no setters.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A star line bid. */
public class StarLineTrasactionHistoryModel {

    @SerializedName("transaction_id")
    private String transaction_id;

    @SerializedName("game_name")
    private String game_name;

    @SerializedName("market_name")
    private String market_name;

    @SerializedName("bat_number")
    private String bat_number;

    /**
     * The amount is text and needs parsing before any sum.
     */
    @SerializedName("transaction_amount")
    private String transaction_amount;

    @SerializedName("bat_date")
    private String bat_date;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getBat_number() {
        return bat_number;
    }

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public String getBat_date() {
        return bat_date;
    }
}
