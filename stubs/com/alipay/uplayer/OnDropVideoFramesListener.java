// Stand-in for the native video player SDK's OnDropVideoFramesListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnDropVideoFramesListener {
    void onDropVideoFrames(int droppedVideoFrames);
}
