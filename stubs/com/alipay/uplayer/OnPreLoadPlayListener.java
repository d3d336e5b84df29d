// Stand-in for the native video player SDK's OnPreLoadPlayListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnPreLoadPlayListener {
    void onReceivePlayByPreload(String s);
}
