package com.belnevel.Base;

import androidx.appcompat.app.AppCompatActivity;

/** Common parent of every screen of the app. */
public class BaseActivity extends AppCompatActivity {
}
