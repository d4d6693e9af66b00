package com.belnevel.ManagePaymentActivity;

public class ManagePhonePayActivity extends com.belnevel.Base.BaseActivity {
}
