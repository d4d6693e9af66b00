/*
 * Fetches the star line chart for the MarketType extra through ResultListActivity and shows it one
 * week per row with WeekChartListAdapter.
 */
package com.belnevel.Activity;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;

/**
 * The star line chart of one market type: one row per week, each a horizontal run of days.
 */
public class StarLineChartActivity extends ResultListActivity {

    public StarLineChartActivity() {
        super(R.layout.activity_star_line_chart, R.string.title_chart, R.id.list_chart);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig) {
        // str_markettype is set in onCreate before load calls this; it is null if the extra was
        // not sent.
        return apiConfig.getStarLineChart(str_markettype);
    }

    @Override
    void show(DataResponse body) {
        recyclerView.setAdapter(new WeekChartListAdapter(this, body.getChartList(), null));
    }
}
