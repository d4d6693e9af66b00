/*
 * Shows one of five wallet screens in the R.id.replaceWallet container, picked by the "typeId"
 * intent extra, under a toolbar that shows the wallet balance and an unread-notification badge.
 * onCreate sets up the toolbar first, then watches the view model's wallet balance, then reads the
 * badge count from the "Notifications" shared preferences. A local broadcast receiver for
 * "com.belnevel.NEW_NOTIFICATION" reads that count again each time it fires. The receiver is
 * unregistered in onPause and registered again in onResume. Tapping the balance or the
 * notification icon opens the wallet page or the notification list.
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belnevel.Base.BaseActivity;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.NavigationPackage.AddFundsFragment;
import com.belnevel.NavigationPackage.ManageBankDetailsFragment;
import com.belnevel.NavigationPackage.TransectionHistory;
import com.belnevel.NavigationPackage.TransferMoneyFragment;
import com.belnevel.NavigationPackage.WithdrawPointsFragment;
import com.belnevel.R;

public class WalletReplaceActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    DataViewModel mainViewModel;
    TextView wallet_balanceToolbar, notification_badge;
    ImageView notification_icon;
    RelativeLayout wallet;

    // BroadcastReceiver to listen for new notifications
    private BroadcastReceiver newNotificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_replace);
        // Must run before mutablelivedata, updateNotificationBadge and the typeId branches,
        // because all of them use the toolbar fields; the branches call toolbar.findViewById
        // directly and would throw NullPointerException if toolbar were still null.
        setToolbar();
        mutablelivedata();

        // Load initial notification count
        updateNotificationBadge();

        // Register BroadcastReceiver to update badge when notification is received
        newNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationBadge();
            }
        };
        try {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(newNotificationReceiver,
                            new IntentFilter("com.belnevel.NEW_NOTIFICATION"));
        } catch (Exception e) {
            // Ignore if registration fails
        }

        // The extra must be a decimal string. If it is missing, Integer.parseInt(null) throws
        // NumberFormatException and onCreate fails. A number outside 1 to 5 matches no branch, so
        // the container stays empty and the title is not set. For example, "4" loads
        // TransectionHistory with the title "WALLET HISTORY".
        String typeId = getIntent().getStringExtra("typeId");
        int position = Integer.parseInt(typeId);
        // Each branch replaces the container's fragment and writes its own title into
        // toolbarTitle, because setToolbar turns off the action bar's own title.
        if (position == 1) {
            AddFundsFragment addFundsFragment = new AddFundsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet, addFundsFragment).commit();
            TextView textView = toolbar.findViewById(R.id.toolbarTitle);
            textView.setText("ADD FUND");
        }
        if (position == 2) {
            WithdrawPointsFragment withdrawPointsFragment = new WithdrawPointsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet, withdrawPointsFragment).commit();
            TextView textView = toolbar.findViewById(R.id.toolbarTitle);
            textView.setText("WITHDRAW POINT");
        }

        if (position == 3) {
            TransferMoneyFragment transferMoneyFragment = new TransferMoneyFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet, transferMoneyFragment).commit();
            TextView textView = toolbar.findViewById(R.id.toolbarTitle);
            textView.setText("TRANSFER MONEY");
        }

        if (position == 4) {
            TransectionHistory transectionHistory = new TransectionHistory();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet, transectionHistory).commit();
            TextView textView = toolbar.findViewById(R.id.toolbarTitle);
            textView.setText("WALLET HISTORY");
        }

        if (position == 5) {
            ManageBankDetailsFragment manageBankDetailsFragment = new ManageBankDetailsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.replaceWallet, manageBankDetailsFragment).commit();
            TextView textView = toolbar.findViewById(R.id.toolbarTitle);
            textView.setText("MANAGE BANK DETAILS");
        }
    }

    /**
     * Finds the toolbar's child views, makes the toolbar the action bar with a back arrow, and
     * hides the default title so toolbarTitle can show the screen name instead.
     * getSupportActionBar() is non-null here because setSupportActionBar has just run.
     */
    public void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        notification_icon = toolbar.findViewById(R.id.notification_icon);
        notification_badge = toolbar.findViewById(R.id.notification_badge);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setVisibility(View.VISIBLE);

        // Click handlers are attached only to views the layout actually contains; onClick then
        // tells them apart by view id.
        if (notification_icon != null) {
            notification_icon.setOnClickListener(this);
        }

        if (wallet_balanceToolbar != null) {
            wallet_balanceToolbar.setOnClickListener(this);
        }

        // Ensure notification badge is visible on top of toolbar
        try {
            if (notification_badge != null) {
                notification_badge.bringToFront();
            }
        } catch (Exception e) {
            // Ignore if bringToFront fails
        }
    }

    /**
     * Update notification badge with current unread count
     */
    private void updateNotificationBadge() {
        // A count that was never written reads as 0. Values above 99 are capped, so 150 shows "99"
        // and 7 shows "7". Zero or a negative count hides the badge with GONE, which also frees
        // its layout space. Any exception is swallowed, and the badge keeps whatever it showed
        // before.
        try {
            SharedPreferences preferences = getSharedPreferences("Notifications", MODE_PRIVATE);
            int unreadCount = preferences.getInt("unread_count", 0);

            if (notification_badge != null) {
                if (unreadCount > 0) {
                    notification_badge.setText(String.valueOf(Math.min(unreadCount, 99)));
                    notification_badge.setVisibility(View.VISIBLE);
                } else {
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Silently handle error - don't crash the activity
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's back arrow act like the back key. Returning true reports that the up
        // action was handled.
        onBackPressed();
        return true;
    }

    /**
     * The view model is scoped to this activity, so it outlives configuration changes. The
     * observer is tied to the activity's lifecycle and gets values only while the activity is
     * started. A null value is ignored; "250" is shown as "₹250".
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && wallet_balanceToolbar != null) {
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new activity through the application context.
        if (v.getId() == R.id.wallet_balanceToolbar) {
            Intent intent = new Intent(getApplicationContext(), WalletPageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.notification_icon) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister BroadcastReceiver
        try {
            // The catch covers unregistering a receiver that is not currently registered.
            if (newNotificationReceiver != null) {
                LocalBroadcastManager.getInstance(this)
                        .unregisterReceiver(newNotificationReceiver);
            }
        } catch (Exception e) {
            // Receiver was not registered or already unregistered
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Update badge immediately when activity resumes
        updateNotificationBadge();

        // Register BroadcastReceiver again
        if (newNotificationReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this)
                        .registerReceiver(newNotificationReceiver,
                                new IntentFilter("com.belnevel.NEW_NOTIFICATION"));
            } catch (Exception e) {
                // Ignore if registration fails
            }
        }
    }
}
