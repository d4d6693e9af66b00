/*
 * Gson-mapped roulette result whose date, time and number all arrive as strings and are only read
 * through the getters.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A roulette result. */
public class WinningNumberModelRoulette {

    /**
     * The JSON key is "winnningDate" as written, and getWinningDate reads this field, so the key
     * must match the server's spelling or the date stays null.
     */
    @SerializedName("winnningDate")
    private String winnningDate;

    @SerializedName("winningTime")
    private String winningTime;

    @SerializedName("winningNumber")
    private String winningNumber;

    public String getWinningDate() {
        return winnningDate;
    }

    public String getWinningTime() {
        return winningTime;
    }

    public String getWinningNumber() {
        return winningNumber;
    }
}
