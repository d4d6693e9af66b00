/*
 * Runs the home screen: it loads the market list, keeps the toolbar balance and unread badge
 * current, and sends drawer choices either to fragments shown in the replaceMainActivity frame
 * over the list or to other activities. onCreate builds the toolbar and drawer, starts the profile
 * and wallet observers, and fires the market-list and notification requests. The unread count
 * passes through the "Notifications" shared preferences: getNotifications writes unread_count and
 * sends a local broadcast, and the receiver registered only while resumed redraws the badge from
 * that value. The static fields are read by other screens.
 */
package com.belnevel.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.belnevel.AdapterClasses.MarketListAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Fragments.GameRateFragment;
import com.belnevel.Fragments.ManageAllPaymentFragment;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.NotificationModel;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.NavigationPackage.LogoutFragment;
import com.belnevel.NavigationPackage.SupportFragment;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home hub: the market list, the toolbar with wallet balance and notification badge, and the
 * navigation drawer whose screens open over the list (replaceMainActivity) or as activities.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Last balance from the wallet observer; WalletPageActivity shows it before its own observer
     * fires, and it stays "0" until a non-null balance arrives.
     */
    public static String wallet_amt = "0";
    /**
     * True while the market list is the visible content; onCreate and leaving a drawer fragment
     * with back set it true.
     */
    public static boolean isHomeFragment;
    /**
     * Taken from the first profile entry; null until a non-empty profile list arrives.
     */
    public static String member_status;

    DrawerLayout drawer_layout;
    NavigationView nav_view;
    Toolbar toolbar;
    TextView wallet_balanceToolbar, notification_badge;
    RecyclerView marketListRecycler;
    FrameLayout replaceMainActivity;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    RoomViewModel roomViewModel;
    /**
     * Built in onCreate but registered only between onResume and onPause.
     */
    private BroadcastReceiver newNotificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        isHomeFragment = true;
        progressBar = new ProgressBar(this);

        setToolbar();
        marketListRecycler = findViewById(R.id.marketListRecycler);
        marketListRecycler.setLayoutManager(new LinearLayoutManager(this));
        replaceMainActivity = findViewById(R.id.replaceMainActivity);

        // Must run after setToolbar, because the wallet observer writes into
        // wallet_balanceToolbar, which setToolbar looks up.
        mutablelivedata();
        getMarketList();
        // The reply arrives later; if it lands while the screen is paused, the broadcast is
        // missed, but onResume re-reads unread_count, so the badge still catches up.
        getNotifications();

        // Ignores the intent's contents and only re-reads the stored count.
        newNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationBadge();
            }
        };

        // A launch carrying navigateToGameRate opens the game rates over the list straight away.
        if (getIntent().getBooleanExtra("navigateToGameRate", false)) {
            replaceFragment(new GameRateFragment());
        }
    }

    /** StarLineMarketActivity comes back here (CLEAR_TOP, SINGLE_TOP) asking for the game rates. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        if (intent.getBooleanExtra("navigateToGameRate", false)) {
            replaceFragment(new GameRateFragment());
        }
    }

    public void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.app_name).toUpperCase());

        drawer_layout = findViewById(R.id.drawer_layout);
        // syncState after adding the toggle as a listener draws the drawer icon for the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.app_name, R.string.app_name);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        nav_view = findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);

        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        notification_badge = toolbar.findViewById(R.id.notification_badge);
        toolbar.findViewById(R.id.wallet).setOnClickListener(this);
        wallet_balanceToolbar.setOnClickListener(this);
        toolbar.findViewById(R.id.notification_icon).setOnClickListener(this);
        // Keeps the badge drawn above the notification icon next to it in the toolbar.
        notification_badge.bringToFront();
    }

    @Override
    public void onClick(View v) {
        // The wallet icon and the balance text both open the wallet page.
        if (v.getId() == R.id.wallet || v.getId() == R.id.wallet_balanceToolbar) {
            startActivity(new Intent(this, WalletPageActivity.class));
        } else if (v.getId() == R.id.notification_icon) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    /** The profile gives the toolbar balance, wallet_amt, member_status and the Room profile row. */
    public void mutablelivedata() {
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    // Stores the whole profile list as one Room row; an empty or null list stores
                    // nothing and leaves member_status unchanged.
                    roomViewModel.InsertProfileDetailList(new ProfileDetailListTable(profileDetailsModals));
                    member_status = profileDetailsModals.get(0).getMember_status();
                }
            }
        });
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    wallet_amt = s;
                    // The balance is shown with a currency sign in front, for example "250"
                    // becomes "₹250".
                    wallet_balanceToolbar.setText("\u20b9" + s);
                }
            }
        });
    }

    public void getMarketList() {
        // The dialog is hidden on every reply and on failure, so it never stays open.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getMarketList().enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // The market list needs an HTTP success, a body and a status of "success" in any
                // case; putting the constant first keeps a null status from throwing.
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                    marketListRecycler.setAdapter(new MarketListAdapter(response.body().getMarketList(), HomePageActivity.this));
                } else {
                    Toast.makeText(HomePageActivity.this, "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(HomePageActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts the notifications newer than the newest one seen (Notifications / last_seen_id), stores
     * the count as unread_count and tells the open screens to redraw their badge.
     */
    public void getNotifications() {
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getNotifications().enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getNotificationList() != null) {
                    SharedPreferences preferences = getSharedPreferences("Notifications", MODE_PRIVATE);
                    // The default of 0 means that, before NotificationActivity has ever been
                    // opened, every notification with a positive id counts as unread.
                    long lastSeenId = preferences.getLong("last_seen_id", 0);
                    int unreadCount = 0;
                    for (NotificationModel model : response.body().getNotificationList()) {
                        // Ids are parsed as numbers, so they must be numeric strings. For example,
                        // with last_seen_id 5 and ids "3", "6" and "7", unreadCount is 2.
                        if (Long.parseLong(model.getId()) > lastSeenId) unreadCount++;
                    }
                    // apply writes to disk later, but the stored value changes in memory at once,
                    // so the badge redraw triggered by the broadcast below reads the new count.
                    preferences.edit().putInt("unread_count", unreadCount).apply();
                    // Reaches only receivers in this app process that were registered through
                    // LocalBroadcastManager for this action.
                    LocalBroadcastManager.getInstance(HomePageActivity.this).sendBroadcast(new Intent("com.belnevel.NEW_NOTIFICATION"));
                }
            }

            // On failure the previously stored unread_count stays, so the badge keeps its last
            // value.
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
            }
        });
    }

    /** As on GameCategoriesActivity and WalletReplaceActivity: at most 99, hidden at 0. */
    private void updateNotificationBadge() {
        // The count is capped for display: 150 shows as "99", and 0 or no stored value hides the
        // badge.
        int unreadCount = getSharedPreferences("Notifications", MODE_PRIVATE).getInt("unread_count", 0);
        if (unreadCount > 0) {
            notification_badge.setText(String.valueOf(Math.min(unreadCount, 99)));
            notification_badge.setVisibility(View.VISIBLE);
        } else {
            notification_badge.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The drawer closes for every item, including ones that match no branch.
        drawer_layout.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_gameRate) {
            replaceFragment(new GameRateFragment());
        } else if (id == R.id.nav_support) {
            replaceFragment(new SupportFragment());
        } else if (id == R.id.nav_managePayment) {
            replaceFragment(new ManageAllPaymentFragment());
        } else if (id == R.id.nav_logout) {
            replaceFragment(new LogoutFragment());
        } else if (id == R.id.nav_addFunds) {
            // typeIds "1" to "5" follow the same mapping as the rows of WalletPageActivity.
            openWallet("1");
        } else if (id == R.id.nav_withdrawFunds) {
            openWallet("2");
        } else if (id == R.id.nav_transferFunds) {
            openWallet("3");
        } else if (id == R.id.nav_wallet_history) {
            openWallet("4");
        } else if (id == R.id.nav_manageBank) {
            openWallet("5");
        } else if (id == R.id.starlinemarket) {
            // The MarketType extra picks which star line market StarLineMarketActivity opens.
            openStarLine("starline_market");
        } else if (id == R.id.gamename2) {
            openStarLine("starline_market_one");
        } else if (id == R.id.gamename3) {
            openStarLine("starline_market_two");
        } else if (id == R.id.galiDeshawarWinningHistory) {
            startActivity(new Intent(this, DelhiChartActivity.class));
        } else if (id == R.id.rouletteWinningNumber) {
            startActivity(new Intent(this, RouletteWinningNumberActivity.class));
        }
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

    private void openWallet(String typeId) {
        Intent intent = new Intent(this, WalletReplaceActivity.class);
        intent.putExtra("typeId", typeId);
        startActivity(intent);
    }

    private void openStarLine(String marketType) {
        Intent intent = new Intent(this, StarLineMarketActivity.class);
        intent.putExtra("MarketType", marketType);
        startActivity(intent);
    }

    /** Shows a drawer screen over the market list; the fragment marks isHomeFragment false. */
    private void replaceFragment(Fragment fragment) {
        // The frame is shown before the commit, and onBackPressed hides it again; it starts out
        // hidden, so the list shows first.
        replaceMainActivity.setVisibility(View.VISIBLE);
        // replace swaps out any earlier drawer fragment, so at most one fragment sits over the
        // list, and nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then removes a shown fragment and returns to the list,
        // and only then leaves the activity.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.replaceMainActivity) != null) {
            // The fragment is removed directly because it was never put on the back stack.
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentById(R.id.replaceMainActivity)).commit();
            replaceMainActivity.setVisibility(View.GONE);
            isHomeFragment = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; broadcasts sent while the screen is paused are
        // dropped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on resume covers any count written while the receiver was unregistered.
        updateNotificationBadge();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(newNotificationReceiver, new IntentFilter("com.belnevel.NEW_NOTIFICATION"));
    }
}
