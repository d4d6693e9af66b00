/*
 * Shows the starline markets for the market type passed in the "MarketType" intent extra. The
 * market list reaches the screen through DataViewModel LiveData and the rate list through a
 * Retrofit call, and a swipe refresh fetches both again over Retrofit. Tapping an active market
 * row opens its category screen, and the history, rate and chart views open their own screens.
 * Every launched screen receives the same market type, which is kept in the static str_markettype.
 * Profile details from the view model are stored in Room and read back to copy the wallet balance
 * into HomePageActivity.wallet_amt.
 */
package com.belnevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.AdapterClasses.StarLineMarketAdapter;
import com.belnevel.AdapterClasses.StarLineRateAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.StarLineMarketModel;
import com.belnevel.Models.StarLineRateModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.Mvvm.FetchDataRepository;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Market rows and onClick share the list field: each row view carries its index as an Integer tag,
 * and onClick reads list.get(index). The list is always replaced at the same moment a new adapter
 * is built over it, so a tag refers to the list its row was drawn from.
 */
public class StarLineMarketActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout starlinemarket, historyStarLineBid, starLineWinningNumberHistory;
    ImageView chartStarline;
    TextView starLineRate;
    Toolbar toolbar;
    TextView toolbarTitle, txt_gamerate;
    /**
     * Set from the intent in init() and read by every Retrofit call, the LiveData query and each
     * outgoing intent. Because it is static, a later instance of this activity overwrites the
     * value for every instance.
     */
    public static String str_markettype;
    ProgressBar progressBar;
    /**
     * Backing list of the market adapter and the list onClick indexes. It is reassigned, not
     * mutated, by the LiveData observer and by getGameList().
     */
    List<StarLineMarketModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    DataViewModel mainViewModel;
    String bettingTimeStarLine, marketName = "StarLineGame";
    public static TextView wallet_balanceToolbar;
    /**
     * Reference to this activity's onClick, handed to every StarLineMarketAdapter so that taps on
     * row parts come back into onClick.
     */
    View.OnClickListener onClickListener;
    /**
     * Index of the last tapped market row, taken from the view's tag.
     */
    int position;
    /**
     * status holds the status string of the latest Retrofit response from either call;
     * statusStarLine holds the tapped market's active status, forwarded to the category screen.
     */
    String status, statusStarLine;
    private RoomViewModel roomViewModel;
    RecyclerView recyclerViewRate;
    LinearLayoutManager llmRate;
    List<StarLineRateModel> listRate = new ArrayList<>();
    StarLineRateAdapter adapterRate;
    StarLineMarketAdapter adapter;
    SwipeRefreshLayout starLineSwipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because every findViewById there depends on it.
        setContentView(R.layout.activity_star_line_market);
        // init() must run first because it reads str_markettype from the intent and creates
        // roomViewModel, and both are used by the observers registered in mutablelivedata(). The
        // first market list comes from the LiveData observed there; getGameList() runs only on a
        // swipe refresh.
        init();
        mutablelivedata();
        getRateListStarLine();
        roomdatabase();
        setupSwipeRefresh();
    }


    /**
     * Looks up views, picks the toolbar title and rate label from the market type, wires click
     * listeners and configures the toolbar.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbarStarline);
        chartStarline = toolbar.findViewById(R.id.chartStarline);
        chartStarline.setOnClickListener(this);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        onClickListener = this::onClick;
        progressBar = new ProgressBar(this);
        recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        txt_gamerate = findViewById(R.id.txt_gamerate);
        recyclerViewRate = findViewById(R.id.starRateRecycler);
        if (recyclerViewRate == null) recyclerViewRate = findViewById(R.id.starRateRecycler);
        if (recyclerView == null) recyclerView = findViewById(R.id.starLineMarketRecyclerView);
        // getStringExtra returns null when the extra is missing. Calling equalsIgnoreCase on the
        // literal handles null, so a null type falls through to the last branch and gets the star
        // line title.
        str_markettype = getIntent().getStringExtra("MarketType");
        // Only "starline_market_one" gets the jackpot title and the Kolkata rate label.
        // "starline_market_two", any other value and null all get the star line title and label.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            toolbarTitle.setText(getString(R.string.title_play_jackpot).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            toolbarTitle.setText(getString(R.string.title_star_line_game).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        } else {
            toolbarTitle.setText(getString(R.string.title_star_line_game).toUpperCase());
            txt_gamerate.setText(getString(R.string.label_starline_game_rates));
        }
        starlinemarket = findViewById(R.id.starlinemarket);
        historyStarLineBid = findViewById(R.id.historyStarLineBid);
        starLineWinningNumberHistory = findViewById(R.id.starLineWinningNumberHistory);
        starLineRate = findViewById(R.id.starLineRate);
        historyStarLineBid.setOnClickListener(this);
        starLineWinningNumberHistory.setOnClickListener(this);
        starLineRate.setOnClickListener(this);
        starlinemarket.setOnClickListener(this::onClick);
        // getSupportActionBar() refers to this toolbar only after this call, so the three calls
        // below must come after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hide notification and wallet icons in toolbar
        View notification_icon = toolbar.findViewById(R.id.notification_icon);
        if (notification_icon != null) notification_icon.setVisibility(View.GONE);
        View notification_badge = toolbar.findViewById(R.id.notification_badge);
        if (notification_badge != null) notification_badge.setVisibility(View.GONE);
        // Hide the wallet layout
        RelativeLayout wallet = toolbar.findViewById(R.id.wallet);
        if (wallet != null) wallet.setVisibility(View.GONE);
        if (wallet_balanceToolbar != null) wallet_balanceToolbar.setVisibility(View.GONE);
        // This view may be absent from the layout, so every use of starLineSwipeRefresh in this
        // class checks it for null first.
        starLineSwipeRefresh = findViewById(R.id.starLineSwipeRefresh);
    }

    /**
     * A pull fires both Retrofit calls at once, and both callbacks clear the refreshing state. If
     * the rate response arrives first, the spinner is already off when the market response lands,
     * so that callback takes the hideDialog() branch.
     */
    private void setupSwipeRefresh() {
        if (starLineSwipeRefresh != null) {
            starLineSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getGameList();
                    getRateListStarLine();
                }
            });
        }
    }

    /**
     * Fetches game rates for str_markettype asynchronously. On a successful response whose status
     * is "success", it installs a new layout manager and a new adapter over the returned list
     * instead of updating the old adapter.
     */
    private void getRateListStarLine() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineRate(str_markettype);

        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Clearing the spinner first means it stops for every response, including HTTP
                // errors, which otherwise show nothing.
                if (starLineSwipeRefresh != null && starLineSwipeRefresh.isRefreshing()) {
                    starLineSwipeRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    // Any status other than "success" (compared case-insensitively) keeps the old
                    // rate list and shows a toast.
                    if (status.equalsIgnoreCase("success")) {
                        listRate = response.body().getStarLineRateModels();
                        if (recyclerViewRate != null) {
                            llmRate = new LinearLayoutManager(StarLineMarketActivity.this);
                            recyclerViewRate.setLayoutManager(llmRate);
                            adapterRate = new StarLineRateAdapter(StarLineMarketActivity.this, listRate);
                            recyclerViewRate.setAdapter(adapterRate);
                            adapterRate.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (starLineSwipeRefresh != null && starLineSwipeRefresh.isRefreshing()) {
                    starLineSwipeRefresh.setRefreshing(false);
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called here only from the swipe refresh. It shows the blocking dialog unless the swipe
     * spinner is already running, so a pull normally shows just the spinner.
     */
    private void getGameList() {
        // Show loader only if not refreshing from swipe
        if (starLineSwipeRefresh == null || !starLineSwipeRefresh.isRefreshing()) {
            progressBar.showDialog();
        }
        // The service is created from AppConfig's Retrofit instance on each call, with the market
        // type as the query value.
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.getStarLineMarket(str_markettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Hide loader only if not from swipe refresh
                if (starLineSwipeRefresh == null || !starLineSwipeRefresh.isRefreshing()) {
                    progressBar.hideDialog();
                }
                // This must come after the dialog check. If the order were reversed, the check
                // would always see refreshing as false and would hide a dialog that was never
                // shown for a swipe.
                if (starLineSwipeRefresh != null && starLineSwipeRefresh.isRefreshing()) {
                    starLineSwipeRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // Replacing list here also changes what onClick indexes, which matches the
                        // new adapter built just below.
                        list = response.body().getStarLineMarketList();
                        if (recyclerView != null) {
                            llm = new LinearLayoutManager(StarLineMarketActivity.this);
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineMarketAdapter(StarLineMarketActivity.this, list, onClickListener);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_list_cant_fetch), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Hide loader only if not from swipe refresh
                if (starLineSwipeRefresh == null || !starLineSwipeRefresh.isRefreshing()) {
                    progressBar.hideDialog();
                }
                if (starLineSwipeRefresh != null && starLineSwipeRefresh.isRefreshing()) {
                    starLineSwipeRefresh.setRefreshing(false);
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These four ids are parts of a market row inflated by the adapter; the row's position is
        // expected in the view tag.
        if (v.getId() == R.id.startLineTopLayout || v.getId() == R.id.playstarline || v.getId() == R.id.starLinestop || v.getId() == R.id.img_play_starline) {
            Object tag = v.getTag();
            if (!(tag instanceof Integer)) return; // guard: the tag may not be set

            // The position is not checked against list.size(); it assumes the tag came from the
            // adapter built over the current list.
            position = (int) tag;
            bettingTimeStarLine = String.valueOf(list.get(position).getMarket_time());
            statusStarLine = String.valueOf(list.get(position).getActive_status());
            String marketId = String.valueOf(list.get(position).getMarket_id());
            // "Active" opens the category screen with the market's time, id, type and status.
            // "Close" shows a toast, and any other status does nothing.
            if (list.get(position).getActive_status().equalsIgnoreCase("Active")) {
                Intent intent = new Intent(StarLineMarketActivity.this, StarLineCategoryActivity.class);
                intent.putExtra("bettingTimeStarLine", bettingTimeStarLine);
                intent.putExtra("MarketId", marketId);
                intent.putExtra("MarketType", str_markettype);
                intent.putExtra("statusStarLine", statusStarLine);
                startActivity(intent);
            } else if (list.get(position).getActive_status().equalsIgnoreCase("Close")) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_betting_coming_soon), Toast.LENGTH_LONG).show();
            }
        }

        else if (v.getId() == R.id.historyStarLineBid) {
            // The remaining buttons each open a screen with only the market type. Both
            // chartStarline and starlinemarket lead to StarLineChartActivity.
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineTransectionHistoryAcitvity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineWinningNumberHistory) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineWinningHistoryActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starLineRate) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineRateActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.chartStarline) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        } else if (v.getId() == R.id.starlinemarket) {
            Intent intent = new Intent(StarLineMarketActivity.this, StarLineChartActivity.class);
            intent.putExtra("MarketType", str_markettype);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // Hides the loader when the activity leaves the foreground. Any exception from hideDialog
        // is ignored, so super.onPause() is still reached.
        try {
            if (progressBar != null)
                progressBar.hideDialog();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Same as onPause: the dialog is dismissed and any exception is swallowed before
        // super.onStop().
        try {
            if (progressBar != null)
                progressBar.hideDialog();
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * Registers the three LiveData observers. It must run after init(), because it uses
     * str_markettype, roomViewModel, toolbar and txt_gamerate.
     */
    public void mutablelivedata() {
        try {
            // The repository's starlinemarketlist is static and so outlives this screen. Setting
            // it to null drops a list left from an earlier market type, and the observer skips
            // that null emission because of its size check.
            FetchDataRepository.starlinemarketlist.setValue(null);
        } catch (Exception g) {

        }
        // The ViewModel is scoped to this activity, so it survives configuration changes while the
        // observers are registered again on each onCreate.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Access the LiveData using the ViewModel.
        mainViewModel.profileDetails().observe(StarLineMarketActivity.this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        // Supplies the initial market list for str_markettype. Every emission hides the loader,
        // but a null or empty list keeps the current list and adapter.
        mainViewModel.getstarlinemarketlist(str_markettype).observe(StarLineMarketActivity.this, new Observer<List<StarLineMarketModel>>() {
            @Override
            public void onChanged(List<StarLineMarketModel> starLineMarketModels) {
                try {
                    if (progressBar != null)
                        progressBar.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ignoring empty lists means a refresh that returns nothing leaves the previous
                // rows tappable.
                if (starLineMarketModels != null && starLineMarketModels.size() > 0) {
                    list = starLineMarketModels;
                    if (recyclerView != null) {
                        llm = new LinearLayoutManager(StarLineMarketActivity.this);
                        recyclerView.setLayoutManager(llm);
                        adapter = new StarLineMarketAdapter(StarLineMarketActivity.this, list, onClickListener);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Toolbar title and game rate label from the admin details
        mainViewModel.getAdminDetailsall().observe(StarLineMarketActivity.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // Only a non-empty admin list changes anything. The first element is the only one
                // read.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    // The toolbar title set in init() is overwritten once admin details arrive.
                    // "starline_market" uses gamename, or an empty title when that is null.
                    // "starline_market_two" uses gamename3, falling back to the default title when
                    // gamename3 is null or empty. Any other type, or none, keeps the title from init().
                    if ("starline_market".equalsIgnoreCase(str_markettype)) {
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename() != null ? adminDetaisModels.get(0).getGamename() : "").toUpperCase());
                    } else if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.title_play_jackpot).toUpperCase());
                    } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
                        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText((adminDetaisModels.get(0).getGamename3() != null && !adminDetaisModels.get(0).getGamename3().isEmpty() ? adminDetaisModels.get(0).getGamename3() : getString(R.string.title_star_line_game)).toUpperCase());
                    }
                    // The label follows the same mapping as in init(): the Kolkata label for
                    // "starline_market_one" and the star line label for everything else.
                    if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                        txt_gamerate.setText(getString(R.string.label_kolkata_game_rates));
                    } else {
                        txt_gamerate.setText(getString(R.string.label_starline_game_rates));
                    }
                }
            }
        });

    }

    /**
     * Watches the stored profile rows and copies the first profile's wallet balance from the first
     * row into the static HomePageActivity.wallet_amt. Together with the insert in
     * mutablelivedata(), this carries a fresh profile fetch through Room to the home screen's
     * balance.
     */
    public void roomdatabase() {
        roomViewModel.getprofiledetailslist().observe(this, new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {

                if (profileDetailListTables != null && profileDetailListTables.size() > 0) {
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                }
            }
        });
    }

    /**
     * When this screen was opened with "fromGameRate" true, back returns to HomePageActivity with
     * "navigateToGameRate" set. CLEAR_TOP with SINGLE_TOP finishes any activities above an
     * existing home instance and delivers the intent to that instance instead of creating a new
     * one. Otherwise the normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        boolean fromGameRate = getIntent().getBooleanExtra("fromGameRate", false);
        if (fromGameRate) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("navigateToGameRate", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's up arrow goes through the same back logic. Returning true marks the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
