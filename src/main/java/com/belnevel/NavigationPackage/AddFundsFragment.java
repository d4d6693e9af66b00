package com.belnevel.NavigationPackage;

public class AddFundsFragment extends androidx.fragment.app.Fragment {
}
