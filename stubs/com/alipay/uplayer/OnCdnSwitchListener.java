// Stand-in for the native video player SDK's OnCdnSwitchListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnCdnSwitchListener {
    void onCdnSwitch();
}
