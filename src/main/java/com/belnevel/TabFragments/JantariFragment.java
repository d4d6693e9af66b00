package com.belnevel.TabFragments;

import androidx.fragment.app.Fragment;

import com.belnevel.Models.JantariViewmodel;

import java.util.ArrayList;
import java.util.List;

public class JantariFragment extends Fragment {
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();

    String marketId, marketName, marketStatus, marketOpenTime, marketCloseTime;

    public JantariFragment(String marketId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }
}
