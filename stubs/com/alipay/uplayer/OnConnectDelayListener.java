// Stand-in for the native video player SDK's OnConnectDelayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnConnectDelayListener {
    void onVideoConnectDelay(int time);
    void onAdConnectDelay(int time);
}
