/*
 * One cell of a Delhi chart row, parsed by Gson: resultColumn names the column and digit its
 * value, both as Strings.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** One cell of a Delhi chart row: the result column and its digit. */
public class DelhiChartDayListModel {

    @SerializedName("resultColumn")
    private String resultColumn;

    @SerializedName("digit")
    private String digit;

    public String getResultColumn() {
        return resultColumn;
    }

    public String getDigit() {
        return digit;
    }
}
