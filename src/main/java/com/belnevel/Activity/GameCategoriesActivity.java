/*
 * Shows the game tabs for one market, whose id, name, status and open and close times arrive as
 * intent extras, and keeps the toolbar's wallet balance and unread-notification badge current.
 * onCreate reads the extras, queues the tab request, binds the views in init(), attaches LiveData
 * observers, draws the badge, registers a local broadcast receiver and queues the number-list
 * request. Retrofit delivers both callbacks on the main thread after onCreate returns, so the
 * views they touch are bound by then even though getListTab() is called before init(). A
 * successful HTTP response or a failed call builds the pager from getStandardGames(). onPause
 * unregisters the receiver, and onResume registers it again and rereads the badge count.
 */
package com.belnevel.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belnevel.AdapterClasses.MyAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.TabGameList;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;
import com.belnevel.Utility.GameNumberList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the notification icon and the wallet balance text, which
 * onClick tells apart by view id.
 */
public class GameCategoriesActivity extends BaseActivity implements View.OnClickListener, Serializable {


    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Public and static, so it outlives any one instance; init() clears it and refills it with the
     * 100 two-digit strings "00" to "99".
     */
    public static List<String> countingList = new ArrayList<>();
    ProgressBar progressBar;
    private RoomViewModel roomViewModel;
    DataViewModel mainViewModel;
    public TextView toolbarTitle;
    public TextView wallet_balanceToolbar;
    RelativeLayout wallet;
    TextView notification_badge;
    ImageView  imgSingleDigit;
    /**
     * Refreshes the badge on each "com.belnevel.NEW_NOTIFICATION" local broadcast; it is kept in a
     * field so that onPause and onResume unregister and re-register the same instance.
     */
    private BroadcastReceiver newNotificationReceiver;

    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which gives
     * null for a missing extra, so each may be null afterwards; the toolbar title guards
     * marketName against that.
     */
    String marketId = "";
    String marketName = "";
    String marketStatus = "";
    String marketOpenTime ="";
    String marketCloseTime ="";
    /**
     * Replaced in each network callback by getStandardGames(), so after a response it holds one
     * entry.
     */
    List<TabGameList> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_categories);

        Intent intent = getIntent();
        // Must be created before getListTab(), which shows the dialog straight away.
        progressBar = new ProgressBar(this);

        marketName = intent.getStringExtra("marketName");
        marketId = intent.getStringExtra("marketId");
        marketStatus = intent.getStringExtra("marketStatus");
        marketOpenTime = intent.getStringExtra("marketOpenTime");
        marketCloseTime = intent.getStringExtra("marketCloseTime");
        
        System.out.println("\ud83d\udd0d GameCategoriesActivity: Market Data - ID: " + marketId + ", Name: " + marketName + ", Status: " + marketStatus);

        getListTab();
        init();
        // This must follow init(). The observers write to wallet_balanceToolbar and use
        // roomViewModel, and both are assigned there.
        mutablelivedata();
        // Initialize notification badge
        updateNotificationBadge();

        // Listen for new notification broadcasts to update badge
        newNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationBadge();
            }
        };
        // A failure to register is swallowed, so a receiver problem does not stop the screen from
        // opening.
        try {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(newNotificationReceiver, new IntentFilter("com.belnevel.NEW_NOTIFICATION"));
        } catch (Exception e) {
            // ignore
        }

        // Fills GameNumberList in the background, and nothing in this class waits for it.
        singleDigite();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button; returning true tells the
        // framework the navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The wallet container (R.id.wallet) gets its own listener in init(), so this handler only
        // covers the balance text and the notification icon.
        if (v.getId() == R.id.wallet_balanceToolbar) {
            Intent intent = new Intent(this, WalletPageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.notification_icon) {
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
        }
    }


    private void init() {
        // This local toolbar shadows the field, which stays null; every toolbar view below is
        // looked up through the local.
        Toolbar toolbar = findViewById(R.id.toolbar);

        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);

        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(marketName != null ? marketName.toUpperCase() : "");
        // roomViewModel must exist before the profile observer in mutablelivedata() can fire.
        roomViewModel = new ViewModelProvider(GameCategoriesActivity.this).get(RoomViewModel.class);
        toolbarTitle.setText(marketName != null ? marketName.toUpperCase() : "");
        // Makes this toolbar the action bar that the getSupportActionBar() calls below set up with
        // the back arrow and a hidden title.
        setSupportActionBar(toolbar);
        
        // Wallet icon click functionality
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategoriesActivity.this, WalletPageActivity.class));
            }
        });

        // Initialize toolbar icons
        View iconContainer = toolbar.findViewById(R.id.notification_icon);
        // The null checks let the layout leave out the notification icon or the balance text
        // without a crash.
        if (iconContainer != null) iconContainer.setOnClickListener(this);

        if (wallet_balanceToolbar != null) wallet_balanceToolbar.setOnClickListener(this);

        // Initialize notification badge
        notification_badge = toolbar.findViewById(R.id.notification_badge);
        try {
            if (notification_badge != null) {
                // Raises the badge above its siblings so the count draws over the icon; any error
                // here is ignored.
                notification_badge.bringToFront();
            }
        } catch (Exception e) {
            // ignore
        }



        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.viewPager);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is static, so without this clear a second instance would append another 100
        // entries. For example, i=7 gives "07" and i=42 gives "42".
        countingList.clear();
        for (int i = 0; i < 100; i++) {
            if (i < 10)
                countingList.add("0" + String.valueOf(i));
            else
                countingList.add(String.valueOf(i));
        }
    }


    public void getListTab() {
        // The dialog is hidden at the start of both onResponse and onFailure, so it does not
        // outlive the request.
        progressBar.showDialog();
        ApiConfig anInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> responseCall = anInterface.getTabGameList(marketId, marketName);
        responseCall.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                if(response.isSuccessful()) {
                    // The status only chooses which log line runs, because both branches below
                    // install the same standard list.
                    String status = response.body().getStatus();
                    System.out.println("\ud83d\udd0d GameCategoriesActivity: API Response Status - " + status);
                    
                    // The comparison ignores case, so "SUCCESS" and "Success" also match.
                    if (status.equalsIgnoreCase("success")) {
                        // Always show the standard tab list, whatever the server returned
                        list = getStandardGames();
                        System.out.println("\ud83d\udd0d GameCategoriesActivity: Forcing standard single 'GAME' tab for all markets");
                        
                        // getStandardGames() returns a one-entry list, so this check passes and
                        // the page count handed to MyAdapter is 1.
                        if (list != null && list.size() > 0) {
                            System.out.println("\ud83d\udd0d GameCategoriesActivity: Creating adapter with " + list.size() + " tabs");
                            // MyAdapter receives the page count, the tab list and every market
                            // field, and getSupportFragmentManager() ties its pages to this
                            // activity.
                            MyAdapter myAdapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                            viewPager.setAdapter(myAdapter);
                            // Must follow setAdapter, because setupWithViewPager builds the tabs
                            // from the adapter's pages.
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("\ud83d\udd0d GameCategoriesActivity: Adapter set successfully");
                        } else {
                            System.out.println("\u274c GameCategoriesActivity: Tab list is null or empty - Using standard games");
                            list = getStandardGames();
                            if (list != null && list.size() > 0) {
                                System.out.println("\ud83d\udd0d GameCategoriesActivity: Using standard games for empty response - " + list.size() + " tabs");
                                MyAdapter myAdapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                                viewPager.setAdapter(myAdapter);
                                tabLayout.setupWithViewPager(viewPager);
                                System.out.println("\ud83d\udd0d GameCategoriesActivity: Standard games adapter set successfully");
                            } else {
                                System.out.println("\u274c GameCategoriesActivity: Failed to create standard games for empty response");
                                Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        System.out.println("\u274c GameCategoriesActivity: API returned failure status - Using standard games for all markets");
                        
                        // DEFAULT STANDARD GAMES - SINGLE 'GAME' TAB FOR ALL MARKETS
                        list = getStandardGames();
                        
                        if (list != null && list.size() > 0) {
                            System.out.println("\ud83d\udd0d GameCategoriesActivity: Using standard games - " + list.size() + " tabs");
                            MyAdapter myAdapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                            viewPager.setAdapter(myAdapter);
                            tabLayout.setupWithViewPager(viewPager);
                            System.out.println("\ud83d\udd0d GameCategoriesActivity: Standard games adapter set successfully");
                        } else {
                            System.out.println("\u274c GameCategoriesActivity: Failed to create standard games");
                            Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A non-2xx HTTP status leaves the pager without an adapter, unlike onFailure,
                    // which still installs the standard tab. Only the status code is shown, for
                    // example "Server error: 500".
                    System.out.println("\u274c GameCategoriesActivity: API response not successful - " + response.code());
                    Toast.makeText(GameCategoriesActivity.this, "Server error: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Network or parsing failures fall back to the same single tab, so the screen
                // still shows a game page.
                progressBar.hideDialog();
                System.out.println("\u274c GameCategoriesActivity: Network failure - Using standard games");
                
                // STANDARD GAMES FALLBACK FOR ANY FAILURE - ALWAYS SHOW GAME TAB
                list = getStandardGames();
                
                if (list != null && list.size() > 0) {
                    System.out.println("\ud83d\udd0d GameCategoriesActivity: Using standard games for network failure - " + list.size() + " tabs");
                    MyAdapter myAdapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
                    viewPager.setAdapter(myAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    System.out.println("\ud83d\udd0d GameCategoriesActivity: Standard games adapter set successfully for network failure");
                } else {
                    System.out.println("\u274c GameCategoriesActivity: Failed to create standard games for network failure");
                    Toast.makeText(GameCategoriesActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void singleDigite(){
        ApiConfig anInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> responseCall = anInterface.getGameNumber();
        responseCall.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    // The list is stored only when the status is "success"; a non-2xx HTTP
                    // response shows no message and leaves GameNumberList unchanged.
                    if(response.body().getStatus().equalsIgnoreCase("success")){

                        // Kept through the static setter in GameNumberList rather than on this
                        // activity.
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Conneciton Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setArguments(Bundle args) {
    }

    // STANDARD GAME LIST - SINGLE 'GAME' TAB FOR ALL MARKETS
    private List<TabGameList> getStandardGames() {
        // Builds a new list on each call, so callers can keep or replace it without affecting
        // later calls.
        List<TabGameList> standardGames = new ArrayList<>();
        
        // Create single 'GAME' tab entry for all markets
        TabGameList gameTab = new TabGameList();
        // The fixed id "1" and the name "GAME" are the only tab data used, whatever the market.
        gameTab.setMarket_game_id("1");
        gameTab.setTab_game_name("GAME");
        
        standardGames.add(gameTab);
        
        System.out.println("\ud83d\udd0d GameCategoriesActivity: Created standard fallback with single 'GAME' tab");
        return standardGames;
    }

    public void mutablelivedata(){
        // A provider scoped to this activity returns the same DataViewModel across configuration
        // changes, and observers bound to the activity are removed when it is destroyed.
        mainViewModel = new ViewModelProvider(GameCategoriesActivity.this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(GameCategoriesActivity.this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // A null or empty list is skipped, so no empty row is written; otherwise the whole
                // list is wrapped in one ProfileDetailListTable and inserted.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTables = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTables);
                }
            }
        });

        mainViewModel.getwalletbalance().observe(GameCategoriesActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // Prefixes the rupee sign to the raw string, so "250" becomes "₹250"; a null
                    // value leaves the previous text in place.
                    wallet_balanceToolbar.setText("\u20b9" + s);
                }
            }
        });
    }

    private void updateNotificationBadge() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("Notifications", Context.MODE_PRIVATE);
            // A missing key reads as 0, which hides the badge.
            int unreadCount = sharedPreferences.getInt("unread_count", 0);
            if (notification_badge != null) {
                if (unreadCount > 0) {
                    // The display is capped at 99, so a count of 150 shows "99"; a count of zero
                    // or less hides the badge.
                    notification_badge.setText(String.valueOf(Math.min(unreadCount, 99)));
                    notification_badge.setVisibility(View.VISIBLE);
                } else {
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
            // no-op
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (newNotificationReceiver != null) {
                // Stops badge updates while the screen is not in the foreground; onResume rereads
                // the stored count, so broadcasts missed in the meantime still show.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver);
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNotificationBadge();
        // Ensure receiver is registered while activity is visible
        if (newNotificationReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this)
                        .registerReceiver(newNotificationReceiver, new IntentFilter("com.belnevel.NEW_NOTIFICATION"));
            } catch (Exception ignored) {}
        }
    }

}
