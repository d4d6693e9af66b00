/*
 * Shows the starline rate list for one market type in a RecyclerView and keeps the toolbar title
 * and wallet balance current. onCreate sets up the toolbar and starts the rate request inside
 * init, then registers LiveData observers. mutablelivedata stores incoming profile lists through
 * roomViewModel and retitles the toolbar from admin game names. roomdatabase copies the first
 * stored profile's wallet balance into the toolbar and into the static
 * HomePageActivity.wallet_amt. The "MarketType" intent extra picks the title, while the rate
 * request sends StarLineMarketActivity.str_markettype, so the two can differ if that static field
 * holds another type.
 */
package com.belnevel.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.AdapterClasses.StarLineRateAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.StarLineRateModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineRateActivity extends BaseActivity {
    Toolbar toolbar;
    TextView toolbarTitle;
    TextView wallet_balanceToolbar;
    RecyclerView recyclerView;
    /**
     * Last status string read from a response body, kept only between the read and the "success"
     * check.
     */
    String status;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    /**
     * Replaced wholesale by each successful response rather than appended to, so the adapter
     * always shows exactly the latest server list.
     */
    List<StarLineRateModel> list = new ArrayList<>();
    StarLineRateAdapter adapter;
    LinearLayoutManager llm;
    private com.belnevel.RoomDatabase.RoomViewModel roomViewModel;
    /**
     * Null when the intent has no "MarketType" extra; every comparison is written literal-first,
     * so null simply matches no branch.
     */
    String str_markettype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_rate);
        // init must run first, because it creates roomViewModel and the toolbar views that the
        // observers in mutablelivedata and roomdatabase write to.
        init();
        mutablelivedata();
        roomdatabase();
    }

    private void init() {
        //ViewModel initialization
        roomViewModel = new ViewModelProvider(StarLineRateActivity.this).get(RoomViewModel.class);
// init the toolbar
        toolbar = findViewById(R.id.toolbar);
        // Each screen keeps its own toolbar's balance view.
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        str_markettype=getIntent().getStringExtra("MarketType");
        // Only "starline_market_one" gets the jackpot title; "starline_market_two", null and any
        // other value all end up with the same starline title.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)){
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("PLAY JACKPOT GAME RATE");
        }else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME RATE");
        }else {
            toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("STARLINE GAME RATE");
        }
        recyclerView = findViewById(R.id.starRateRecycler);
        progressBar = new ProgressBar(StarLineRateActivity.this);
        // The request must start after progressBar is created, since getRateListStarLine shows the
        // dialog before anything else and would hit a null field otherwise.
        getRateListStarLine();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Retrofit runs the call off the main thread and, on Android, delivers onResponse or onFailure
     * on the main thread, which is why the callbacks touch views directly.
     */
    private void getRateListStarLine() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineRate(StarLineMarketActivity.str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Hiding the dialog before branching means every response outcome closes it;
                // onFailure closes it too, so no path leaves the dialog up.
                progressBar.hideDialog();
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // Compared case-insensitively, so "SUCCESS" also passes; any other status,
                    // like an HTTP error code, shows the same "List Can't Fetch" toast and leaves
                    // the list as it was.
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getStarLineRateModels();
                        // A fresh layout manager and adapter are built on every successful
                        // response, so a repeat request swaps in the new list instead of merging
                        // rows.
                        llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        adapter = new StarLineRateAdapter(getApplicationContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "List Can't Fetch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDialog();
            }
        });
    }
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(StarLineRateActivity.this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(StarLineRateActivity.this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty profile lists are skipped, so an empty reply never replaces what
                // is already stored through roomViewModel.
                if (profileDetailsModals != null
                        && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }

            }
        });

        mainViewModel.getAdminDetailsall().observe(StarLineRateActivity.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null
                        && adminDetaisModels1.size() > 0) {
                    // Each market type takes its own admin game name, and a null name leaves just
                    // " GAME RATE". A missing or unknown type keeps the title from init.
                    if ("starline_market".equalsIgnoreCase(str_markettype)){
                        toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
                        // For example, a game name of "Gold" gives "Gold GAME RATE".
                        toolbarTitle.setText((adminDetaisModels1.get(0).getGamename() != null ? adminDetaisModels1.get(0).getGamename() : "")+" GAME RATE");
                    }else if ("starline_market_one".equalsIgnoreCase(str_markettype)){
                        toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText((adminDetaisModels1.get(0).getGamename2() != null ? adminDetaisModels1.get(0).getGamename2() : "")+" GAME RATE");
                    }else if ("starline_market_two".equalsIgnoreCase(str_markettype)){
                        toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
                        toolbarTitle.setText((adminDetaisModels1.get(0).getGamename3() != null ? adminDetaisModels1.get(0).getGamename3() : "")+" GAME RATE");
                    }

                }

            }
        });

    }

    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(StarLineRateActivity.this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables != null
                        && profileDetailListTables.size() > 0) {
                    // Reads the first stored row's first profile; the balance is also written to
                    // the static HomePageActivity.wallet_amt, so other screens reading that field
                    // see this value.
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);

                }

            }
        });

    }
}
