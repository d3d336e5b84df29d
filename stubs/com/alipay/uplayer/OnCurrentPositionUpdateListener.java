// Stand-in for the native video player SDK's OnCurrentPositionUpdateListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnCurrentPositionUpdateListener {
    void onCurrentPositionUpdate(int position, int infoType);
}
