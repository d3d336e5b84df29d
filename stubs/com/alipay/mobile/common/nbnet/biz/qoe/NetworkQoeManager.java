package com.alipay.mobile.common.nbnet.biz.qoe;

import com.alipay.mobile.common.transport.monitor.DeviceTrafficStateInfo;

/** Stand-in for the download library's network-quality contract: round-trip estimates and traffic measuring. */
public interface NetworkQoeManager {
    int estimateWithDefaultTimeout();

    int estimateFullConnection(int connectResponseTime);

    int estimateShortConnection(int connectResponseTime);

    void estimateByStartTime(long startTime);

    DeviceTrafficStateInfo startTrafficMonitor();

    DeviceTrafficStateInfo.DeviceTrafficStateInfoDelta stopTrafficMonitor(DeviceTrafficStateInfo start);
}
