package com.belnevel.Activity;

public class WalletPageActivity extends com.belnevel.Base.BaseActivity {
}
