// Stand-in for the native video player SDK's OnCombineVideoListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnCombineVideoListener {
    void onCombineProgress(int progress);
    void onCombineVideoFinish();
    void onCombineError(int errorType);
}
