/*
 * Guides the user to bind an Alipay account or, when an account is bound but no identity card is
 * recorded, to certify it. refreshStatus reads the cached user info and records which case applies
 * in isJustUncertiried. The bind button then either asks the presenter to bind or starts
 * certification and reveals an "already certified" button. That button runs a certification check,
 * refreshes user info and navigates onward. Leaving in certification mode without a confirmed
 * check calls CourierSDK.clearUserSendToApp.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.common.service.Action;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.CheckAlipayCertifiedRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.litesuits.common.assist.Check;

import workflow.Work;
import workflow.action.EndAction;

public class AlipayBindActivity extends ToolbarActivity implements View.OnClickListener, BindAlipayContract.View{

    private TextView label1;
    private Button bindAlipayButton;
    private Button alreadyCertified;
    private String alipayID;
    private String identityCard;
    /**
     * True when an Alipay id exists but the identity card is empty, or after a bind failure
     * reports the account uncertified. It turns the bind button into a certification button.
     */
    private boolean isJustUncertiried = false;
    /**
     * Target page from the launch URI. Null selects the SDK's default continuation in
     * navigateToNext.
     */
    private String navigate_page;
    private BindAlipayContract.Presenter bindAlipayPresenter;
    /**
     * Set when the certification check returns; onDestroy reads it together with
     * isJustUncertiried.
     */
    private boolean operationSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label1 = (TextView) findViewById(R.id.label1);
        bindAlipayButton = (Button) findViewById(R.id.bindAlipayButton);
        alreadyCertified = (Button) findViewById(R.id.alreadyCertified);
        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        setPresenter(new BindAlipayPresenter(this));
        refreshStatus();
        // The activity must be launched with a data URI. A missing query parameter gives null
        // here.
        navigate_page = getIntent().getData().getQueryParameter("navigate_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the certification case clears on exit. A plain bind never sets isJustUncertiried,
        // and a confirmed check sets operationSuccess first.
        if(isJustUncertiried && !operationSuccess){
            CourierSDK.clearUserSendToApp(this);
        }
    }

    private void refreshStatus() {
        alipayID = CourierSDK.instance().accountService().userInfo().getAlipayId();
        identityCard = CourierSDK.instance().accountService().userInfo().getIdentityCard();
        // Three states: no Alipay id means bind; an id without an identity card means certify;
        // both present only shows a toast and leaves the layout's default texts.
        if(Check.isEmpty(alipayID)){
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);
            isJustUncertiried = false;
        }else if (Check.isEmpty(identityCard)){
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
        } else {
            toast("支付宝已绑定且认证");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_alipay_forsdk;
    }

    @Override
    public void onClick(View v) {
        if(v == bindAlipayButton){
            if(isJustUncertiried){
                // Certification is started through the presenter's static method. The bind button
                // is restyled as a bordered button, and the confirm button appears so the user can
                // report back after certifying.
                BindAlipayPresenter.alipayCertified(activity);
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
                alreadyCertified.setVisibility(View.VISIBLE);
            }else if(Check.isEmpty(alipayID)){
                bindAlipayPresenter.bindAlipay();
            }
        }else if(v == alreadyCertified){
            // The check's result is not inspected: any successful completion counts as success.
            // Navigation happens only after the user-info refresh succeeds, so a failed refresh
            // leaves the user on this screen.
            Work.make().sub(new CheckAlipayCertifiedRequest().startAction())
                    .ui(new EndAction<TopDataWrap<UserInfoModel>>() {
                        @Override
                        public void end(TopDataWrap<UserInfoModel> model) {
                            operationSuccess = true;
                            LoginManager.refreshUserInfo(new Action<Boolean>() {
                                @Override
                                public void onAction(Boolean data) {
                                    navigateToNext();
                                }
                                @Override
                                public void onFail(String code, String msg) {
                                }
                            });
                        }
                    })
                    .onError(ApiHandler.defaultErrorListener())
                    .flow();
        }
    }

    private void navigateToNext() {
        if(navigate_page != null) CourierSDK.instance().navigateToPage(activity, navigate_page);
        else CourierSDK.instance().checkAndNavigateContinue(activity);
        // finish runs after either navigation branch.
        finish();
    }

    @Override
    public void onRequestError(String msg) {
        // Null messages are ignored without feedback.
        if (msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {
    }

    @Override
    public void onBoundSuccess(String msg) {
        // A result that arrives after the screen stopped running causes no toast and no
        // navigation.
        if(!isActivityRunning()){
            return;
        }
        toast(R.string.bind_alipay_success);
        navigateToNext();
    }

    @Override
    public void onAlipayNoBound() {

    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // An uncertified error switches to certification mode in place and returns true. Every
        // other error returns false and is left to the caller.
        if (error.isUnCertified()){
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
            return true;
        }
        return false;
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void setProgressDialogVisibility(boolean show) {
        if(show){
            showLoadingProgress();
        }else{
            dismissLoadingProgress();
        }
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.bindAlipayPresenter = presenter;
    }
}
