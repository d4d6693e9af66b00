package com.belnevel.Activity;

public class NotificationActivity extends com.belnevel.Base.BaseActivity {
}
