package com.belnevel.Activity;

public class RouletteWinningNumberActivity extends com.belnevel.Base.BaseActivity {
}
