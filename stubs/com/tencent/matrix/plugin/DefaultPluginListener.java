package com.tencent.matrix.plugin;

import android.content.Context;

import com.tencent.matrix.report.Issue;

/**
 * Stand-in for Tencent Matrix's plugin listener: gets the issues the plugins report.
 */
public class DefaultPluginListener {
    protected final Context context;

    public DefaultPluginListener(Context context) {
        this.context = context;
    }

    public void onReportIssue(Issue issue) {
    }
}
