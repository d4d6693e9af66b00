/*
 * A game name and its payout, both as Strings, parsed from gameRateList. StarLineRateModel extends
 * this class to reuse both fields for star line rates.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** What a game pays for 10 points. */
public class GameRateModel {

    @SerializedName("gameName")
    private String gameName;

    @SerializedName("gameAmount")
    private String gameAmount;

    public String getGameName() {
        return gameName;
    }

    public String getGameAmount() {
        return gameAmount;
    }
}
