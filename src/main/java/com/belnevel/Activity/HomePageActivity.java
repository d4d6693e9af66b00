package com.belnevel.Activity;

import com.belnevel.Base.BaseActivity;

public class HomePageActivity extends BaseActivity {
    public static String wallet_amt = "0";
    public static boolean isHomeFragment;
    public static String member_status;
}
