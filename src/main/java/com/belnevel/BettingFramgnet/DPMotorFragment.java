package com.belnevel.BettingFramgnet;

public class DPMotorFragment extends androidx.fragment.app.Fragment {
}
