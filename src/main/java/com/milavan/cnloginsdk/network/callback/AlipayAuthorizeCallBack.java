package com.milavan.cnloginsdk.network.callback;

/** Result of binding the payment account by authorization. */
public interface AlipayAuthorizeCallBack {
    void onResult(boolean success, int errorCode, String errorMessage);
}
