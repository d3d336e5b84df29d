/*
 * Shows an exception text passed in the intent and lets the user dismiss it or share it. The left
 * view finishes the activity, and the right view hands the displayed text to another app with
 * fixed subject strings.
 */
package com.milavan.cs.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.user.R;
import com.litesuits.common.utils.AppUtil;

public class BugReportActivity extends Activity implements View.OnClickListener {

    TextView tvLeft;
    TextView tvTitle;
    TextView tvRight;
    TextView tvMsg;

    /**
     * The intent extra key that callers must use for the text. A missing extra leaves the message
     * view empty.
     */
    public static final String exceptionMsg = "exceptionMsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bug_report);

        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvMsg = (TextView) findViewById(R.id.tvMsg);

        String msg = getIntent().getStringExtra(exceptionMsg);

        tvMsg.setText(msg);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the two fields assigned in onCreate.
        if (v == tvLeft) {
            finish();
        } else if (v == tvRight) {
            AppUtil.shareToOtherApp(BugReportActivity.this, "bug 报告", tvMsg.getText().toString(), "bug report");
        }
    }
}
