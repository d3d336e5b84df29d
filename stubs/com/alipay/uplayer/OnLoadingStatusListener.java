// Stand-in for the native video player SDK's OnLoadingStatusListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnLoadingStatusListener {
    void onStartLoading();
    void onEndLoading(Object extra);
}
