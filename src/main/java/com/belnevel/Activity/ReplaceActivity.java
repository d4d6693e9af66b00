/*
 * Shows one fragment in R.id.container, picked by the typeId extra, and passes the market extras
 * to the betting fragments. Any other typeId, including a missing one, leaves the container empty.
 */
package com.belnevel.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belnevel.Base.BaseActivity;
import com.belnevel.BettingFramgnet.DPMotorFragment;
import com.belnevel.BettingFramgnet.SPDPTPFragment;
import com.belnevel.Fragments.ForgatePasswordFragment;
import com.belnevel.R;
import com.belnevel.TabFragments.JantariFragment;

/**
 * Hosts one screen chosen by the "typeId" extra: "2" the forgotten password, "3" SP DP TP, "4"
 * Jantari, "5" DP Motor. The betting screens get the market extras.
 */
public class ReplaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace);

        // Extras that were not sent come through as null and are passed on to the fragments
        // unchanged.
        String typeId = getIntent().getStringExtra("typeId");
        String marketId = getIntent().getStringExtra("marketId");
        String marketName = getIntent().getStringExtra("marketName");
        String marketStatus = getIntent().getStringExtra("marketStatus");
        String marketOpenTime = getIntent().getStringExtra("marketOpenTime");
        String marketCloseTime = getIntent().getStringExtra("marketCloseTime");

        Fragment fragment = null;
        if ("2".equals(typeId)) {
            fragment = new ForgatePasswordFragment();
        } else if ("3".equals(typeId)) {
            // Alongside the market extras, SPDPTPFragment gets the fixed values "1", "10",
            // "market" and an empty string; StarLineCategoryActivity passes the same "1" and "10"
            // with "starLineMarket".
            fragment = new SPDPTPFragment(marketId, "1", "10", marketName, marketStatus, "market", "",
                    marketOpenTime, marketCloseTime);
        } else if ("4".equals(typeId)) {
            fragment = new JantariFragment(marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
        } else if ("5".equals(typeId)) {
            fragment = new DPMotorFragment(marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
        }
        // The betting screens hold the market only in their fields, so a restored activity also
        // puts a new screen from its intent in place of the one the system rebuilt.
        if (fragment != null) {
            // commitNow attaches the fragment synchronously, so it is in place by the time
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        }
    }
}
