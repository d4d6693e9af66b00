package com.belnevel.Activity;

public class StarLineChartActivity extends com.belnevel.Base.BaseActivity {
}
