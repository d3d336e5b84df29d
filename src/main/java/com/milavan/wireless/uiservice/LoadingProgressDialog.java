/*
 * Loading dialog with the transparent theme that shows an optional message under a fixed layout.
 * With an empty message the text view is hidden.
 */
package com.milavan.wireless.uiservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingProgressDialog extends ProgressDialog {
    private ImageView progressIconView;
    private TextView msgView;
    private String message;

    public LoadingProgressDialog(Context context, String message) {
        super(context, R.style.TransparentDialog);
        this.message = message;
    }
    public LoadingProgressDialog(Context context,int theme) {
        // The message stays null here, so onCreate hides the text view.
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_progress_dialog);

        msgView = (TextView) findViewById(R.id.message);
        // Null and empty messages both take the GONE branch, so no blank gap is left in the
        // layout.
        if (!TextUtils.isEmpty(message)) {
            msgView.setText(message);
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }
    }
}
