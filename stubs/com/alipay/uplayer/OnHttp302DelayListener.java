// Stand-in for the native video player SDK's OnHttp302DelayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnHttp302DelayListener {
    void onVideo302Delay(int time);
    void onAd302Delay(int time);
}
