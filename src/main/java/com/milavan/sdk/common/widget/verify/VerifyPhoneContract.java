/*
 * Defines the model, presenter and view roles of the phone verification flow, plus the two
 * callbacks the model uses to report results. The presenter calls the model, and the presenter's
 * listener implementations turn each model result into a view callback.
 */
package com.milavan.sdk.common.widget.verify;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

public interface VerifyPhoneContract {
    interface Model {
        void requestVerifyCode(String phone, SendVerifyListener listener);

        /**
         * Only the code is passed here; the phone number is not part of the verify call.
         */
        void verifyCode(String code, VerifyCodeListener listener);
    }

    interface Presenter extends BasePresenter {

        void sendVerifyCode(String phone);

        void verifyCode(String phone, String verifyCode);
    }

    interface View extends BaseView<Presenter> {
        void onCodeSendSuccess(String msg);

        void onCodeVerifySuccess(String msg);

        void onError(String msg);
    }

    interface SendVerifyListener {
        void onSuccess(String message);

        void onFailure(String message);
    }

    interface VerifyCodeListener {
        void onSuccess(String message);

        void onFailure(String message);
    }
}
