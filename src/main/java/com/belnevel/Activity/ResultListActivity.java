/*
 * Base class for screens that fetch one list and show it under a toolbar with a back arrow. Each
 * subclass's no-argument constructor passes its layout, title string and RecyclerView id. onCreate
 * builds the screen from these, reads the MarketType extra and calls load. load enqueues the
 * subclass's request and hands a successful body to show. Because onCreate sets recyclerView and
 * str_markettype before load runs, request and show can use both.
 */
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
 * A result screen: the toolbar with a back arrow over one list that it loads from the server
 * (star line winning history and chart, Delhi chart, roulette winning numbers).
 */
public abstract class ResultListActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Taken from the MarketType extra; null when the intent has none. The star line subclasses
     * send it with their request.
     */
    String str_markettype;
    /**
     * Resource ids fixed when the subclass is constructed, then read in onCreate.
     */
    private final int layout, title, listId;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    ResultListActivity(int layout, int title, int listId) {
        this.layout = layout;
        this.title = title;
        this.listId = listId;
    }

    /** The server call that loads the list. */
    abstract Call<DataResponse> request(ApiConfig apiConfig);

    /** Shows a successful reply. */
    abstract void show(DataResponse body);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Must be read before load, because request may use it.
        str_markettype = getIntent().getStringExtra("MarketType");
        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(title).toUpperCase());
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        // Result screens hide both the wallet and notification icons.
        toolbar.findViewById(R.id.notification_icon).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(listId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new ProgressBar(this);
        load();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void load() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Each onCreate asks the subclass for a new Call, so a recreated screen fetches again.
        Call<DataResponse> call = request(apiConfig);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // show runs only for an HTTP success whose status is "success" in any case; any
                // other reply shows msg_list_cant_fetch.
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    show(response.body());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
