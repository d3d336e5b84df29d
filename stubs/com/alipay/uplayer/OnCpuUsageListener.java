// Stand-in for the native video player SDK's OnCpuUsageListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnCpuUsageListener {
    void onCpuUsage(int percent);
}
