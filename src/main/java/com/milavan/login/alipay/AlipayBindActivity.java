/*
 * Shows a screen that walks a user through binding an Alipay account to a login session and, when
 * needed, through Alipay identity certification, then reports the outcome to whoever started it.
 * The static action method stores the caller's Callback in a static field and starts the activity
 * with the session code as an extra. onCreate builds a BindAlipayPresenter around that session,
 * and the presenter then drives sign loading, Alipay authorization and the bind request, calling
 * back into this view. navigateToNext reports success and clears the callback before finish runs,
 * so finish reports cancel only when no success was reported.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CheckAlipayCertifiedRequest;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.ui.BaseActivity;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class AlipayBindActivity extends BaseActivity implements View.OnClickListener, BindAlipayContract.View {
    private Button bindAlipayButton;
    private TextView label1;
    private Button alreadyCertified;

    private String alipayID;
    private String identityCard;
    private boolean operationSuccess;
    private BindAlipayContract.Presenter bindAlipayPresenter;
    /**
     * Intent extra key under which action passes the session code to onCreate.
     */
    private static String KEY_SESSION = "key_session";

    // 标识是否尚未认证，点击按钮需要去做认证
    private boolean isJustUncertiried = false;

    /**
     * Static so that action, which runs before the activity exists, can hand the callback to the
     * instance it starts; every instance shares it, and it is cleared once reported.
     */
    private static Callback callback = null;

    /**
     * Returns false without starting anything when the context, the response or its session is
     * null; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static boolean action(Context context, PersonalLoginResponse response, Callback callback) {
        if (context != null && response != null && response.sessionDO != null) {
            AlipayBindActivity.callback = callback;
            Intent intent = new Intent(context, AlipayBindActivity.class);
            intent.putExtra(KEY_SESSION, response.sessionDO.session_code);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay_forsdk);
        label1 = findViewById(R.id.label1);
        bindAlipayButton = findViewById(R.id.bindAlipayButton);
        alreadyCertified = findViewById(R.id.alreadyCertified);
        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);
        // The presenter constructor calls setPresenter on this view, so bindAlipayPresenter is
        // already set when refreshStatus and the click handlers run.
        setPresenter(new BindAlipayPresenter(this, getIntent().getStringExtra(KEY_SESSION)));
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Picks the screen state from alipayID and identityCard: no ID shows the bind prompt, an ID
     * without an identity card shows the certify prompt and sets isJustUncertiried, and both
     * present only shows a toast.
     */
    private void refreshStatus() {
        if (TextUtils.isEmpty(alipayID)) {
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);
            isJustUncertiried = false;
        } else if (TextUtils.isEmpty(identityCard)) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
        } else {
            toast("支付宝已绑定且认证");
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // In the certify state the button opens Alipay's certification page and reveals
        // alreadyCertified so the user can return and confirm; otherwise it starts the bind flow
        // only when no Alipay ID is known.
        if (v == bindAlipayButton) {
            if (isJustUncertiried) {
                BindAlipayPresenter.alipayCertified(this);
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
                alreadyCertified.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(alipayID)) {
                bindAlipayPresenter.bindAlipay();
            }
        } else if (v == alreadyCertified) {
            // Asks the server, with the presenter's session, whether certification now holds; the
            // user data in the response goes straight to navigateToNext, which reports success and
            // closes the screen, while an error leaves the screen unchanged.
            Work.make()
                    .sub(new CheckAlipayCertifiedRequest(bindAlipayPresenter.getSession()).startAction())
                    .ui(new EndAction<TopDataWrap<UserInfoDO>>() {
                        @Override
                        public void end(TopDataWrap<UserInfoDO> response) {
                            AlipayBindActivity.this.operationSuccess = true;
                            navigateToNext(response.data);
                        }
                    })
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {

                        }
                    })
                    .flow();
        }
    }

    /**
     * Reports success before calling finish, so finish sees a null callback and does not also
     * report cancel.
     */
    private void navigateToNext(UserInfoDO user) {
        if (callback != null) {
            callback.onSuccess(user);
            callback = null;
        }
        finish();
    }

    @Override
    public Activity provideActivity() {
        return this;
    }


    @Override
    public void onAlipayNoBound() {
        Log.d("", "");
    }

    /**
     * Last authorization result from the presenter, kept so a ProcessCallback receives it in
     * onBindError; any request error clears it.
     */
    private AlipayAuthResult auth = null;

    @Override
    public void onAuthSuccess(AlipayAuthResult auth) {
        this.auth = auth;
    }

    @Override
    public void onRequestError(int scene, String errorMsg) {
        if (errorMsg != null) {
            toast(errorMsg);
        }

        auth = null;
    }

    @Override
    public void onBoundSuccess(UserInfoDO response) {
        // Skips the toast and the callback when the activity is already finishing.
        if (!isFinishing()) {
            toast("支付宝绑定成功");
            navigateToNext(response);
        }
    }

    @Override
    public void setPresenter(BindAlipayPresenter presenter) {
        this.bindAlipayPresenter = presenter;
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // A not-certified error switches the screen into the certify state and returns true, so
        // the presenter shows no dialog of its own.
        if (error.isUnCertified()) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
            return true;
        }

        // Other errors go to the callback only when it is a ProcessCallback; its return value
        // tells the presenter whether to show its own error dialog.
        boolean consumed = false;
        if (callback != null && callback instanceof ProcessCallback) {
            consumed = ((ProcessCallback) callback).onBindError(this, auth, error);
        }

        return consumed;
    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        if (visibility) {
            showProgressDialog("加载中...");
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Outcome hooks for the caller that started the screen through action.
     */
    public interface Callback {
        void onSuccess(UserInfoDO response);

        void onCancel();

        void onFail(String type, String details);
    }

    public interface ProcessCallback extends Callback {
        /**
         * @return  true, the error was consumed; false, you need to handle the error.
         */
        boolean onBindError(BaseActivity activity, AlipayAuthResult alipayAuthResult, HighLightError error);
    }

    /**
     * Any exit that has not reported success, such as back navigation, reports onCancel once and
     * clears the static callback.
     */
    @Override
    public void finish() {
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
        super.finish();
    }
}
