// Stand-in for the native video player SDK's OnRealVideoStartListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnRealVideoStartListener {
    void onRealVideoStart(int width, int height);
}
