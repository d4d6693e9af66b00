package com.belnevel.ManagePaymentActivity;

public class ManagePaytmActivity extends com.belnevel.Base.BaseActivity {
}
