// Stand-in for the native video player SDK's OnIsInitialListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnIsInitialListener {
    void onIsInitial(int totalBitrate);
}
