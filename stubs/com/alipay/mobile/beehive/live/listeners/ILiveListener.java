package com.alipay.mobile.beehive.live.listeners;

/** Stand-in for the live SDK's page-facing callback: errors, state changes and network status. */
public interface ILiveListener {
    void onError(int code, String desc);

    void onLiveStateChanged(int state);

    void onNetStatusChanged(int code);
}
