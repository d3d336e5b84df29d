// Stand-in for the native video player SDK's OnInfoListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnInfoListener {
    void onInfo(int what, int extra, int currentPosition, Object obj, long nativeMainThread);
}
