// Stand-in for the native video player SDK's OnVideoRealIpUpdateListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnVideoRealIpUpdateListener {
    void onVideoRealIpUpdate(int port, int ipAddress);
}
