/*
 * Loads the Delhi chart through ResultListActivity and shows it in the list_chart view. The
 * constructor hands the base class the layout, title and list id; request picks the getDelhiChart
 * call; show builds the adapter from the reply's Delhi chart list.
 */
package com.belnevel.Activity;

import com.belnevel.AdapterClasses.DelhiMainChartListAdapter;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;

/**
 * The Delhi market chart: one row per day, each a fixed run of result columns with their digits.
 */
public class DelhiChartActivity extends ResultListActivity {

    public DelhiChartActivity() {
        super(R.layout.activity_chart, R.string.marketchart, R.id.list_chart);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig) {
        return apiConfig.getDelhiChart();
    }

    @Override
    void show(DataResponse body) {
        // The base class calls this only after a reply whose status is "success"; the adapter gets
        // null as its third argument.
        recyclerView.setAdapter(new DelhiMainChartListAdapter(this, body.getDelhiChartList(), null));
    }
}
