// Stand-in for the native video player SDK's OnScreenShotFinishListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnScreenShotFinishListener {
    void onScreenShotFinished();
    void onScreenShotProgress(int progress);
    void onScreenShotError(int errorType);
    void onPreviewChange(Object object);
    void onPreviewEnd();
}
