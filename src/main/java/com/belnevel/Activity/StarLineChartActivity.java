package com.belnevel.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The star line chart of one market type: one row per week, each a horizontal run of days.
 */
public class StarLineChartActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String str_markettype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_chart);
        str_markettype = getIntent().getStringExtra("MarketType");
        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.title_chart).toUpperCase());
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        toolbar.findViewById(R.id.notification_icon).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.list_chart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new ProgressBar(this);
        getChart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getChart() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineChart(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    recyclerView.setAdapter(new WeekChartListAdapter(StarLineChartActivity.this,
                            response.body().getChartList(), null));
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
