package com.milavan.sdk.common.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Display of an AppCompat activity: the given toolbar becomes its action bar.
 */
public class AndroidDisplay implements Display {
    private final AppCompatActivity mActivity;
    private Toolbar mToolbar;

    public AndroidDisplay(AppCompatActivity activity, Toolbar toolbar) {
        mActivity = activity;
        mToolbar = toolbar;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar, boolean showHomeAsUp) {
        mToolbar = toolbar;
        mActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
