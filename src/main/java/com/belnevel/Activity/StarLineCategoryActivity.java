package com.belnevel.Activity;

public class StarLineCategoryActivity extends com.belnevel.Base.BaseActivity {
}
