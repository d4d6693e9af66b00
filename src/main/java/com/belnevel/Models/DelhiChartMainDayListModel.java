/*
 * One day of the Delhi chart, parsed by Gson: a date String and the cells for that day, in the
 * nested delhiChartDayListModels list. DataResponse holds a list of these as delhiChartList.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One day's row of the Delhi chart. */
public class DelhiChartMainDayListModel {

    @SerializedName("date")
    private String date;

    @SerializedName("delhiChartDayListModels")
    private List<DelhiChartDayListModel> delhiChartDayListModels;

    public String getDate() {
        return date;
    }

    public List<DelhiChartDayListModel> getDelhiChartDayListModels() {
        return delhiChartDayListModels;
    }
}
