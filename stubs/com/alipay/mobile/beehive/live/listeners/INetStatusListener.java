package com.alipay.mobile.beehive.live.listeners;

/** Stand-in for the live SDK's network status callback. */
public interface INetStatusListener {
    void onNetStatusChanged(int status);
}
