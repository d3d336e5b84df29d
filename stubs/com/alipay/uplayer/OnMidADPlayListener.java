// Stand-in for the native video player SDK's OnMidADPlayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnMidADPlayListener {
    boolean onStartPlayMidAD(int index);
    boolean onEndPlayMidAD(int index);
    void onLoadingMidADStart();
}
