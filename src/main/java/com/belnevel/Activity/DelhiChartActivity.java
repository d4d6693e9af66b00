package com.belnevel.Activity;

public class DelhiChartActivity extends com.belnevel.Base.BaseActivity {
}
