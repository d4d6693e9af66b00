package com.belnevel.NavigationPackage;

public class TransferMoneyFragment extends androidx.fragment.app.Fragment {
}
