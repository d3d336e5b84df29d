package com.ali.user.mobile.login.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.filter.LoginFilter;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.List;

/**
 * Stand-in for the sign-in SDK's login page. The sign-in service is not part of this build: the
 * stand-in's Login opens it once the account of the setting is signed in; it runs the app's login
 * filters in turn on itself, and when the last one goes on it reports the login with the
 * login-success broadcast and closes. It offers the progress calls the login filter makes.
 */
public class UserLoginActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runFilters(AliUserLogin.getLoginFilters(), 0);
    }

    private void runFilters(final List<LoginFilter> filters, final int index) {
        if (index == filters.size()) {
            runOnUiThread(() -> {
                LoginBroadcastHelper.sendBroadcast(this, LoginAction.NOTIFY_LOGIN_SUCCESS);
                finish();
            });
            return;
        }
        filters.get(index).onLoginSuccess(this, () -> runFilters(filters, index + 1));
    }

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
