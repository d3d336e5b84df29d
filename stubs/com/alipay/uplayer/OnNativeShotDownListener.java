// Stand-in for the native video player SDK's OnNativeShotDownListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnNativeShotDownListener {
}
