// Stand-in for the native video player SDK's OnVideoCurrentIndexUpdateListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnVideoCurrentIndexUpdateListener {
    void onVideoCurrentIndexUpdate(int videoIndex);
}
