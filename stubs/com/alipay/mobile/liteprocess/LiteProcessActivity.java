package com.alipay.mobile.liteprocess;

import android.app.Activity;

/**
 * Stand-in for the lite-process layer's bootstrap activity that starts a lite process. This app
 * runs every mini-app in its main process, so there are no lite process slots and no activity
 * classes for them.
 */
public class LiteProcessActivity extends Activity {
    @SuppressWarnings("unchecked")
    public static final Class<? extends Activity>[] ACTIVITY_CLASSES = new Class[0];
}
