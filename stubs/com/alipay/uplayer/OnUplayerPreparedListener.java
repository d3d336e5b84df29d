// Stand-in for the native video player SDK's OnUplayerPreparedListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnUplayerPreparedListener {
    void OnUplayerPrepared();
}
