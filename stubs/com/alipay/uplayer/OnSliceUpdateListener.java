// Stand-in for the native video player SDK's OnSliceUpdateListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnSliceUpdateListener {
    void onVideoSliceStart(int progress, int sliceId);
    void onVideoSliceEnd(int progress, int sliceId);
}
