package com.ali.user.mobile.login.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the sign-in SDK's login page. The sign-in service is not part of this build, so
 * nothing starts it; it only offers the progress calls the login filter makes.
 */
public class UserLoginActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
