package com.alipay.mobile.framework.app.ui;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the mPaaS framework's base screen with fragments: a plain support FragmentActivity. */
public class BaseFragmentActivity extends FragmentActivity {
}
