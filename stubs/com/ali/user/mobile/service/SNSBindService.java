package com.ali.user.mobile.service;

import android.app.Activity;

import com.ali.user.mobile.model.CommonCallback;
import com.taobao.android.sns4android.SNSPlatform;

/** Stand-in for the sign-in SDK's service that binds a third-party account. */
public interface SNSBindService {
    void bind(Activity activity, SNSPlatform platform, CommonCallback callback);
}
