package com.milavan.sdk.user.face;

/**
 * Defines the intent extra keys, the four face-verification status codes from -1 (not verified) to
 * 2 (failed), and the view callbacks and helper entry point that pair with them.
 */
public interface FaceAuthContract {

    String EXTRA_NAME = "extra_name";
    String EXTRA_INT_STATUS = "extra_status";

    int STATUS_NOT_VERIFIED = -1;
    int STATUS_REVIEWING = 0;
    int STATUS_SUCCEEDED = 1;
    int STATUS_FAILED = 2;

    interface View {
        void onNotVerified();//未认证
        void onAuthReviewing();//审核中
        void onAuthSucceeded();//认证成功
        void onAuthFailed();//认证失败
    }

    interface Helper {
        void requestAuth();
    }

}
