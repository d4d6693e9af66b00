/*
 * Gson fills these private fields from the adminDetails list of a DataResponse, using the keys in
 * @SerializedName. There are no setters, so values come only from parsing. Every value, including
 * the betting limits, is a String, so callers must convert the numbers themselves and handle null
 * when the server leaves a key out.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** Admin contact details, game names and betting limits. */
public class AdminDetaisModel {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("contact_email")
    private String contact_email;

    /**
     * This field's key is camelCase, unlike the snake_case keys around it; the annotation value
     * has to match the server's spelling exactly.
     */
    @SerializedName("whatsappNumber")
    private String whatsappNumber;

    @SerializedName("telegram_id")
    private String telegram_id;

    @SerializedName("gamename")
    private String gamename;

    @SerializedName("gamename2")
    private String gamename2;

    @SerializedName("gamename3")
    private String gamename3;

    /**
     * The limit is kept as the text the server sent, and a key missing from the JSON leaves it
     * null.
     */
    @SerializedName("min_betting_rate")
    private String min_betting_rate;

    @SerializedName("min_starlinebetting_one")
    private String min_starlinebetting_one;

    /**
     * This is also a String, so comparing a bid against it needs a numeric parse first.
     */
    @SerializedName("maximum_bid_amount")
    private String maximum_bid_amount;

    public String getMobile() {
        return mobile;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public String getTelegram_id() {
        return telegram_id;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGamename2() {
        return gamename2;
    }

    public String getGamename3() {
        return gamename3;
    }

    public String getMin_betting_rate() {
        return min_betting_rate;
    }

    public String getMin_starlinebetting_one() {
        return min_starlinebetting_one;
    }

    public String getMaximum_bid_amount() {
        return maximum_bid_amount;
    }
}
