package com.alipay.mobile.beehive.live.listeners;

/** Stand-in for the live SDK's error callback, one method per kind of failure. */
public interface ILiveErrorListener {
    void onDeviceError();

    void onPrepareError();

    void onNetworkError();

    void onRecordError();

    void onPushError();

    void onOtherError();
}
