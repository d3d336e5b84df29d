// Stand-in for the native video player SDK's OnADPlayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnADPlayListener {
    boolean onStartPlayAD(int index);
    boolean onEndPlayAD(int index);
}
