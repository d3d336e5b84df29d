package com.milavan.wenger_apm.matrix;

import android.content.Context;

import com.milavan.wenger_apm.reporter.APMIssues;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;

/**
 * Hands each issue the Matrix plugins find to APMIssues for reporting.
 */
public class IssueListener extends DefaultPluginListener {

    public IssueListener(Context context) {
        super(context);
    }

    @Override
    public void onReportIssue(Issue issue) {
        APMIssues.reportIssue(issue);
    }
}
