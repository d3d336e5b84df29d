/*
 * Shows and hides one non-cancelable progress dialog per helper, creating it on first show and
 * dropping it on dismiss so the next show builds a fresh one.
 */
package com.milavan.sdk.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class PorgressBarHelper {

    ProgressDialog progressDialog;
    Context context;
    public PorgressBarHelper(Context context) {
        this.context = context;
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing())
            progressDialog.show();
        // The message is set after show, so calling again while the dialog is visible only updates
        // its text.
        progressDialog.setMessage(message);
    }

    public boolean isShowProgressDialog() {
        if (progressDialog != null)
            return progressDialog.isShowing();
        return false;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
