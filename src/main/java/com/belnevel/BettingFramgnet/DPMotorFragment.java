package com.belnevel.BettingFramgnet;

public class DPMotorFragment extends androidx.fragment.app.Fragment {

    String marketId, marketName, marketStatus, marketOpenTime, marketCloseTime;

    public DPMotorFragment(String marketId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }
}
