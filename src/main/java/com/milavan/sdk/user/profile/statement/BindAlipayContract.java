/*
 * Defines the contract for linking, unlinking and checking an Alipay account: the presenter drives
 * the model's network and auth calls and relays the outcomes to the view. Each model request
 * reports back through a matching success or failure callback on the presenter. The view receives
 * only final results and progress-dialog state. A typical round is loadSign, then requestAuth with
 * the sign text, then requestBind, requestUnbind or checkChangePhone with the auth result.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;

import com.milavan.sdk.common.BaseModel;
import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;

public interface BindAlipayContract {

    interface Model extends BaseModel<Presenter> {

        void loadSign();

        void requestUnbind(AlipayAuthResult authResult);
        
        void checkChangePhone(AlipayAuthResult authResult);
        
        void requestBind(AlipayAuthResult authResult);
        
        void requestAuth(Activity activity, String authInfo);
        
    }

    interface View extends BaseView<Presenter> {

        void onAuthSuccess(AlipayAuthResult authResult);

        void onAlipayNoBound();
        
        void onBoundSuccess(String alipayAccount);

        /**
         * The returned boolean tells the presenter whether the view handled the error itself;
         * false lets the presenter show its own dialog.
         */
        boolean onBoundFailed(HighLightError error);

        void onRequestError(String errorMessage);

        /**
         * Supplies the Activity needed to start the Alipay auth task and to host dialogs.
         */
        Activity provideActivity();
        
        void setProgressDialogVisibility(boolean visible);
        
    }

    interface Presenter extends BasePresenter {

        void changeMobile();
        
        void authOnly();

        void bindAlipay();
        
        void unbindAlipay();
        
        void onBoundSuccess(UserInfoModel userInfo);
        
        void onBoundFailed(HighLightError error);
        
        void onUnboundSuccess();
        
        void onUnboundFailed(String error);
        
        void onSignFailed(String error);
        
        void onSignSuccess(String signText);
        
        void onAuthFailed(String error);
        
        void onAuthSuccess(AlipayAuthResult authResult);
        
        void onPhoneCheckSuccess(String resultAuthCode);

        void onPhoneCheckFailed(String error);
        
    }
    
}
