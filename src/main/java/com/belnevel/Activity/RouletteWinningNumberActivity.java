package com.belnevel.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.AdapterClasses.WinningNumberAdapterRoulette;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.WinningNumberModelRoulette;
import com.belnevel.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The roulette winning numbers, date, time and number of each, in the server's order; an empty
 * list shows the empty text.
 */
public class RouletteWinningNumberActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView noListTextRuWin;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette_winnig_number_history);
        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.wheel_his).toUpperCase());
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        toolbar.findViewById(R.id.notification_icon).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.winningNumberRouletteRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noListTextRuWin = findViewById(R.id.noListTextRuWin);
        progressBar = new ProgressBar(this);
        getWinningNumbers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getWinningNumbers() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getRouletteWinningNumbers();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    List<WinningNumberModelRoulette> list = response.body().getRouletteWinningList();
                    boolean empty = list == null || list.isEmpty();
                    noListTextRuWin.setVisibility(empty ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    if (!empty) {
                        recyclerView.setAdapter(new WinningNumberAdapterRoulette(list, RouletteWinningNumberActivity.this));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
