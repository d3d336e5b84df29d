// Stand-in for the native video player SDK's OnSeekListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnSeekListener {
    void onSeek();
}
