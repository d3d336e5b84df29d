package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

/** Stand-in for the dynamic-release SDK's callback of a bundle load: finished, failed or cancelled. */
public class DynamicReleaseCallback {
    public void onFinish() {
    }

    public void onFailed(int errorCode, String errorMsg) {
    }

    public void onCancelled() {
    }
}
