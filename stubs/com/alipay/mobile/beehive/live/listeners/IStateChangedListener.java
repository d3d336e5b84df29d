package com.alipay.mobile.beehive.live.listeners;

/** Stand-in for the live SDK's state callback: one of the LiveState codes. */
public interface IStateChangedListener {
    void onStateChanged(int state);
}
