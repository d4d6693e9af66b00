/*
 * A game tab parsed by Gson, holding an id and a display name.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A tab of a market's game screen. */
public class TabGameList {

    @SerializedName("market_game_id")
    private String market_game_id;

    @SerializedName("tab_game_name")
    private String tab_game_name;

    public String getMarket_game_id() {
        return market_game_id;
    }

    /**
     * Unlike the other models here, this one has setters, so both fields can be changed after
     * parsing.
     */
    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public String getTab_game_name() {
        return tab_game_name;
    }

    public void setTab_game_name(String tab_game_name) {
        this.tab_game_name = tab_game_name;
    }
}
