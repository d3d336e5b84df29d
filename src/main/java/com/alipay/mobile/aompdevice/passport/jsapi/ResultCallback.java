package com.alipay.mobile.aompdevice.passport.jsapi;

/** The outcome of one upload step of a passport read: a result string or the error's detail. */
public interface ResultCallback {
    void onSuccess(String result);

    void onError(Object errorData);
}
