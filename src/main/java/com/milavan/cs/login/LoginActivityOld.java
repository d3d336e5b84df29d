/*
 * Login screen with a single Alipay button. A click records a statistics hit and hands off to
 * LoginDirectorImpl, which drives the flow. The director calls back through the LoginViewLayer
 * methods here to show or hide progress, toast errors and open the next screen.
 */
package com.milavan.cs.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milavan.cs.R;
import com.milavan.cs.approve.ApproveActivity;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.home.HomeHelper;
import com.milavan.cs.manual.AuthenticateStateActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.litesuits.android.log.Log;

public class LoginActivityOld extends BaseActivity implements LoginViewLayer, View.OnClickListener {

    LoginDirector loginDirector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Removes the toolbar's navigation icon, so the screen shows no back arrow.
        getToolbar().setNavigationIcon(null);
        loginDirector = new LoginDirectorImpl(this);
        // Only the Alipay button is wired, so this screen never calls the director's debangLogin.
        findViewById(R.id.btAlipayLogin).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAlipayLogin:
                // The event uses the same page name that getPageName returns.
                CNStatisticHelper.customHit("Page_Crowdsource_Login", "login");
                loginDirector.alipayLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        // Differs from showLoginProgress only in its message; this one is shown while Alipay
        // authorization runs.
        super.showProgress(0, R.string.alipay_auth_tips);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void authError(String msg) {
        toast(msg);
        Log.w(TAG, "支付宝授权失败：" + msg);
    }

    @Override
    public void authError() {
        toast(R.string.login_error);
    }

    @Override
    public void showLoginProgress() {
        super.showProgress(0, R.string.login_tips);
    }

    @Override
    public void onLoginError(String msg) {
        toast(msg);
        Log.w(TAG, "用户登录失败：" + msg);
    }

    @Override
    public void onSDKInitError(String msg) {
        // The passed message is not shown; the toast always uses the fixed SDK-init text.
        toast(getString(R.string.sdk_init_failed));
    }

    @Override
    public void navigateToApprove() {
        startActivity(new Intent(this, ApproveActivity.class));
    }

    @Override
    public void navigateToTakeOrder() {
        HomeHelper.jumpToHome(this);
    }

    @Override
    public void navigateToAuthState(int state) {
        Intent intent = new Intent();
        intent.setClass(this, AuthenticateStateActivity.class);
        // The user's status code is passed under the "currentState" extra.
        intent.putExtra("currentState", state);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "Page_Crowdsource_Login";
    }

}
