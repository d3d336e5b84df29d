/*
 * Forwards network quality estimates and traffic monitoring from the NetworkQoeManager interface
 * to the AlipayQosService singleton. The connection methods cap a measured time at 5000 ms, feed
 * it to the service and return the service's current RTO as an int. The traffic methods pair a
 * start snapshot with a later stop call that turns it into a delta.
 */
package com.alipay.mobile.common.nbnet.integration;

import com.alipay.mobile.common.nbnet.biz.qoe.NetworkQoeManager;
import com.alipay.mobile.common.transport.monitor.DeviceTrafficStateInfo;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;

public class DefaultNetworkQoeManager implements NetworkQoeManager{

	@Override
	public final int estimateWithDefaultTimeout() {
		long timeout_default = 5000l;
		AlipayQosService.getInstance().estimate(timeout_default, (byte) 4);
		return 0;
	}

	@Override
	public final int estimateFullConnection(int i) {
		long connectResponseTime = (long)i;
        long timeout_default = 5000l;
        // Samples above the default timeout are capped
        if(connectResponseTime > timeout_default){
            connectResponseTime = timeout_default;
        }
        // For example, i = 7000 is sent as 5000, while i = 300 passes unchanged; the RTO read next
        // already includes this sample.
        AlipayQosService.getInstance().estimate(connectResponseTime, (byte) 4);
        return (int) AlipayQosService.getInstance().getRto();
	}

	@Override
	public final int estimateShortConnection(int i) {
        long connectResponseTime = (long)i;
        long timeout_default = 5000l;
        // Samples above the default timeout are capped
        if(connectResponseTime > timeout_default){
            connectResponseTime = timeout_default;
        }
        // Same as the full-connection path except for type code 2.
        AlipayQosService.getInstance().estimate(connectResponseTime, (byte) 2);
        return (int) AlipayQosService.getInstance().getRto();
	}

	@Override
	public final void estimateByStartTime(long startTime) {
		AlipayQosService.getInstance().estimateByStartTime(startTime, (byte) 4);
	}

	@Override
	public final DeviceTrafficStateInfo startTrafficMonitor() {
		return AlipayQosService.getInstance().startTrafficMonitor();
	}

	@Override
	public final DeviceTrafficStateInfo.DeviceTrafficStateInfoDelta stopTrafficMonitor(DeviceTrafficStateInfo start) {
		return AlipayQosService.getInstance().stopTrafficMonitor(start);
	}

}
