/*
 * Defines the model-view-presenter contract for Alipay binding: the presenter starts a flow, the
 * model performs the sign, Alipay authorization and server requests and reports back through
 * presenter callbacks, and the presenter forwards the results to the view. GetAuthCallback is a
 * view base that needs only an Activity and leaves the authorization result and error hooks to
 * subclasses.
 */
package com.milavan.login.alipay;

import android.app.Activity;

import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;

public interface BindAlipayContract {
    interface Model {
        void setPresenter(BindAlipayPresenter presenter);

        /**
         * 获取支付宝加签
         */
        void loadSign();

        /**
         * 支付宝授权
         */
        void requestAuth(Activity activity, String aliSign);

        /**
         * 请求服务端解绑
         */
        void requestUnbind(AlipayAuthResult authResult);

        /**
         * 请求服务端绑定
         */
        void requestBind(AlipayAuthResult authResult);

    }

    interface View {
        void setPresenter(BindAlipayPresenter presenter);

        void onAlipayNoBound();

        void onAuthSuccess(AlipayAuthResult authResult);

        /**
         * scene tells which step failed; the presenter passes a different value for each failure
         * source.
         */
        void onRequestError(int scene, String errorMsg);

        void onBoundSuccess(UserInfoDO response);

        /**
         * Returns true when the view has handled the error itself, in which case the presenter
         * shows no dialog.
         */
        boolean onBoundFailed(HighLightError error);

        void setProgressDialogVisibility(boolean visibility);

        Activity provideActivity();
    }

    /**
     * Supplies no-op bind, unbind, progress and presenter hooks, so a subclass implements only
     * onAuthSuccess and onRequestError; onBoundFailed returning false lets the presenter show its
     * default dialog.
     */
    abstract class GetAuthCallback implements View {
        Activity activity = null;

        public GetAuthCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity provideActivity() {
            return activity;
        }

        @Override
        public void onAlipayNoBound() {

        }

        @Override
        public boolean onBoundFailed(HighLightError error) {
            return false;
        }

        @Override
        public void onBoundSuccess(UserInfoDO response) {

        }

        @Override
        public abstract void onAuthSuccess(AlipayAuthResult authResult);

        @Override
        public abstract void onRequestError(int scene, String errorMsg);

        @Override
        public void setProgressDialogVisibility(boolean visibility) {

        }

        @Override
        public void setPresenter(BindAlipayPresenter presenter) {

        }
    }

    interface Presenter {
        /**
         * 绑定支付宝
         */
        void bindAlipay();

        /**
         * 解绑支付宝
         *
         */
        void unbindAlipay();

        /**
         * 更改手机号码，需要授权支付宝以验证身份
         */
        void changeMobile();

        /**
         * 只需要调支付宝授权SDK，然后把结果交回调用方。不需要去调服务端做绑定。
         */
        void authOnly();

        /**
         * The methods from here on are called by the model to report the results of loadSign,
         * requestAuth, requestBind and requestUnbind.
         */
        void onSignSuccess(String response);

        void onSignFailed(String reason);

        void onAuthSuccess(AlipayAuthResult response);

        void onAuthFailed(String reason);

        void onAuthCancel(String reason);

        void onBoundSuccess(UserInfoDO response);

        void onBoundFailed(HighLightError error);

        void onUnboundSuccess();

        void onUnboundFailed(String reason);

        /**
         * Session code the model sends with bind and unbind requests, also used for the
         * certification check.
         */
        String getSession();
    }
}
