// Stand-in for the native video player SDK's OnTimeoutListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnTimeoutListener {
    void onTimeOut();
    void onNotifyChangeVideoQuality();
}
