// Stand-in for the native video player SDK's OnPostADPlayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnPostADPlayListener {
    boolean onStartPlayPostAD(int index);
    boolean onEndPlayPostAD(int index);
}
