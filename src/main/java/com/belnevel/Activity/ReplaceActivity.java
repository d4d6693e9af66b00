package com.belnevel.Activity;

public class ReplaceActivity extends com.belnevel.Base.BaseActivity {
}
