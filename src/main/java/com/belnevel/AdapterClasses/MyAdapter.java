/*
 * Builds the pager pages for a market's game tabs. Every page is a new CategoriesGameFragment
 * built from the same five market values, so the pages differ only in the title taken from list at
 * the same index.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belnevel.Models.TabGameList;
import com.belnevel.TabFragments.CategoriesGameFragment;

import java.util.List;

/**
 * The game tabs of a market screen: one page per tab, titled with its tab_game_name, each showing
 * the market's game list.
 */
public class MyAdapter extends FragmentStatePagerAdapter {

    Context context;
    /**
     * The page count comes from here, not from list.size(). It must not exceed the list size, or
     * getPageTitle reads past the end.
     */
    int totalTabs;
    List<TabGameList> list;
    String marketId, marketName, marketStatus, marketOpenTime, marketCloseTime;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs, List<TabGameList> list, String marketId,
                     String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        // With this behaviour only the visible page reaches the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.totalTabs = totalTabs;
        this.list = list;
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position is ignored. A page's fragment may be destroyed off screen and rebuilt later
        // through this call.
        return new CategoriesGameFragment(marketId, marketName, marketStatus, marketOpenTime, marketCloseTime);
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTab_game_name();
    }
}
