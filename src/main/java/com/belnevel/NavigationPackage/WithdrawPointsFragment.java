package com.belnevel.NavigationPackage;

public class WithdrawPointsFragment extends androidx.fragment.app.Fragment {
}
