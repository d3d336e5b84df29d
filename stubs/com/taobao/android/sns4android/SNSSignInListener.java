// Stand-in for the third-party sign-in SDK's listener of one authorisation.
package com.taobao.android.sns4android;

import com.ali.user.mobile.model.SNSSignInAccount;

public interface SNSSignInListener {
    void onSucceed(SNSSignInAccount account);

    void onCancel(String snsType);

    void onError(String snsType, int errorCode, String errorMsg);
}
