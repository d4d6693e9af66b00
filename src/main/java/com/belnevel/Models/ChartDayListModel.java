/*
 * A date and number pair parsed by Gson; DataResponse holds these in chartList as a list of lists,
 * one inner list per chart row.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** One day's result in a star line chart. */
public class ChartDayListModel {

    @SerializedName("date")
    private String date;

    @SerializedName("number")
    private String number;

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }
}
