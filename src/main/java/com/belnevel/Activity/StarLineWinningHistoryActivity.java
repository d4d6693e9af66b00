/*
 * Fetches the star line winning history for the MarketType extra through ResultListActivity and
 * lists the reply's star line markets with StarLineWinningHistoryAdapter.
 */
package com.belnevel.Activity;

import com.belnevel.AdapterClasses.StarLineWinningHistoryAdapter;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;

/**
 * Lists each star line market time of one market type with its winning number.
 */
public class StarLineWinningHistoryActivity extends ResultListActivity {

    public StarLineWinningHistoryActivity() {
        super(R.layout.activity_star_line_winning_history, R.string.title_win_history, R.id.starLineWinningHistory);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig) {
        // str_markettype is read from the intent before load calls this, so each screen asks only
        // for its own market type.
        return apiConfig.getStarLineWinningHistory(str_markettype);
    }

    @Override
    void show(DataResponse body) {
        recyclerView.setAdapter(new StarLineWinningHistoryAdapter(this, body.getStarLineMarketList()));
    }
}
