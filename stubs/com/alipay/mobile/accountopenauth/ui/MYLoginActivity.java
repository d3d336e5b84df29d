package com.alipay.mobile.accountopenauth.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.accountopenauth.biz.MYLoginDataManager;
import com.alipay.mobile.accountopenauth.biz.insideplugin.service.MYLoginService;

/**
 * Stand-in for the account-auth confirm page. Confirming needs the sign-in server, a host not in
 * this build, so the page only shows whom it is for; leaving it answers cancel to the waiting call.
 */
public class MYLoginActivity extends Activity {
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("LOGIN_APP_NAME_TIPS"));
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MYLoginService.ITinyAppOauthCallBack callBack = MYLoginDataManager.getInstance().getTinyAppOauthCallBack();
        if (!answered && callBack != null) {
            answered = true;
            callBack.onCancel();
        }
    }
}
