/*
 * Opens the star line bet screen. It reads the market id, type, betting time and status from the
 * intent and places an SPDPTPFragment built from them in R.id.container.
 */
package com.belnevel.Activity;

import android.os.Bundle;

import com.belnevel.Base.BaseActivity;
import com.belnevel.BettingFramgnet.SPDPTPFragment;
import com.belnevel.R;

/**
 * The star line bet screen: hosts SPDPTPFragment for the star line market StarLineMarketActivity
 * opened it with.
 */
public class StarLineCategoryActivity extends BaseActivity {

    String marketId, str_markettype, bettingTimeStarLine, statusStarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_category);
        // The keys are case-sensitive ("MarketId", "MarketType", "bettingTimeStarLine",
        // "statusStarLine"); a missing extra comes through as null and is passed on to the
        // fragment.
        marketId = getIntent().getStringExtra("MarketId");
        str_markettype = getIntent().getStringExtra("MarketType");
        bettingTimeStarLine = getIntent().getStringExtra("bettingTimeStarLine");
        statusStarLine = getIntent().getStringExtra("statusStarLine");
        // The market type stands as the market name; the server knows the market by its id. After a
        // restore this screen also takes the place of the rebuilt one, which lacks the market values.
        SPDPTPFragment fragment = new SPDPTPFragment(marketId, "1", "10", str_markettype, statusStarLine,
                "starLineMarket", bettingTimeStarLine);
        // commitNow attaches the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }
}
