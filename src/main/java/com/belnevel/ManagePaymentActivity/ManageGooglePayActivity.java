package com.belnevel.ManagePaymentActivity;

public class ManageGooglePayActivity extends com.belnevel.Base.BaseActivity {
}
