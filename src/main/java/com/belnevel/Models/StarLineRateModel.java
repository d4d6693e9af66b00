package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** What a star line game pays for 10 points. */
public class StarLineRateModel {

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
