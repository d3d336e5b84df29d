package com.milavan.sdk.common.base;

import android.support.v7.widget.Toolbar;

/**
 * The screen chrome of an SDK activity: the toolbar that serves as its action bar.
 */
public interface Display {
    void setSupportActionBar(Toolbar toolbar, boolean showHomeAsUp);

    Toolbar getToolbar();
}
