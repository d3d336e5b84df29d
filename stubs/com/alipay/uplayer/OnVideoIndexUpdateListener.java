// Stand-in for the native video player SDK's OnVideoIndexUpdateListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnVideoIndexUpdateListener {
    void onVideoIndexUpdate(int videoIndex, int index);
}
