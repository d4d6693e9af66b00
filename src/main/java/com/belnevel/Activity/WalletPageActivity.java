/*
 * Shows the balance and opens WalletReplaceActivity with the typeId of the tapped row. The balance
 * first shows the cached HomePageActivity.wallet_amt, then whatever this screen's own
 * DataViewModel emits through getwalletbalance. onClick maps the five rows to typeIds "1" to "5",
 * the same mapping as the drawer in HomePageActivity.
 */
package com.belnevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Base.BaseActivity;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;

/**
 * The wallet page: the member's balance and the five wallet screens (WalletReplaceActivity typeIds
 * 1 add funds, 2 withdraw, 3 transfer, 4 wallet history, 5 bank details).
 */
public class WalletPageActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView txtWalletBalance;
    DataViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_page);

        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.my_wallet).toUpperCase());
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtWalletBalance = findViewById(R.id.txtWalletBalance);
        // Shows the cached value so the balance is not blank until the observer fires; it is "0"
        // if the home screen never received a balance.
        txtWalletBalance.setText("\u20b9" + HomePageActivity.wallet_amt);
        findViewById(R.id.layout_addFunds).setOnClickListener(this);
        findViewById(R.id.layout_withdraw).setOnClickListener(this);
        findViewById(R.id.transferMonyMainLayout).setOnClickListener(this);
        findViewById(R.id.layout_wallethistory).setOnClickListener(this);
        findViewById(R.id.layout_bank).setOnClickListener(this);

        // ViewModelProvider(this) scopes the view model to this activity, so it is a separate
        // instance from the home screen's.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null value is skipped, so the cached balance stays on screen.
                if (s != null) {
                    txtWalletBalance.setText("\u20b9" + s);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the five rows registered above call onClick, so one of the branches always sets
        // typeId.
        String typeId = null;
        if (v.getId() == R.id.layout_addFunds) {
            typeId = "1";
        } else if (v.getId() == R.id.layout_withdraw) {
            typeId = "2";
        } else if (v.getId() == R.id.transferMonyMainLayout) {
            typeId = "3";
        } else if (v.getId() == R.id.layout_wallethistory) {
            typeId = "4";
        } else if (v.getId() == R.id.layout_bank) {
            typeId = "5";
        }
        Intent intent = new Intent(this, WalletReplaceActivity.class);
        intent.putExtra("typeId", typeId);
        startActivity(intent);
    }
}
