package com.belnevel.Activity;

public class StarLineWinningHistoryActivity extends com.belnevel.Base.BaseActivity {
}
