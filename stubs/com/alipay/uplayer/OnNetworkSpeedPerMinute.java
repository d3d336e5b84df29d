// Stand-in for the native video player SDK's OnNetworkSpeedPerMinute callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnNetworkSpeedPerMinute {
    void onSpeedUpdate(int speed);
    void onNetWorkIncome(int income);
    void onNetWorkSpeed(Object info);
}
