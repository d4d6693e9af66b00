/*
 * A single number String parsed by Gson; DataResponse holds a list of these as numberList.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A number or panna of a game list. */
public class GameNumberModel {

    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }
}
