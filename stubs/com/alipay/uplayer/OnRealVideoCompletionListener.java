// Stand-in for the native video player SDK's OnRealVideoCompletionListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnRealVideoCompletionListener {
    void onRealVideoCompletion();
}
