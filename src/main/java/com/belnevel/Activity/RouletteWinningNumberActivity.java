/*
 * Loads the roulette winning numbers and shows either the list or the noListTextRuWin text. show
 * switches the two views so that exactly one is visible.
 */
package com.belnevel.Activity;

import android.view.View;

import com.belnevel.AdapterClasses.WinningNumberAdapterRoulette;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.WinningNumberModelRoulette;
import com.belnevel.R;

import java.util.List;

import retrofit2.Call;

/**
 * The roulette winning numbers, date, time and number of each, in the server's order; an empty
 * list shows the empty text.
 */
public class RouletteWinningNumberActivity extends ResultListActivity {

    public RouletteWinningNumberActivity() {
        super(R.layout.activity_roulette_winnig_number_history, R.string.wheel_his, R.id.winningNumberRouletteRecyclerView);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig) {
        return apiConfig.getRouletteWinningNumbers();
    }

    @Override
    void show(DataResponse body) {
        List<WinningNumberModelRoulette> list = body.getRouletteWinningList();
        // A missing list and an empty list are both treated as empty.
        boolean empty = list == null || list.isEmpty();
        findViewById(R.id.noListTextRuWin).setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // The adapter is set only when there are rows; an empty reply hides the list rather
            // than clearing it.
            recyclerView.setAdapter(new WinningNumberAdapterRoulette(list, this));
        }
    }
}
