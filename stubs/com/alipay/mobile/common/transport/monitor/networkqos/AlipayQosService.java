package com.alipay.mobile.common.transport.monitor.networkqos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import com.alipay.mobile.common.transport.monitor.DeviceTrafficStateInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the network library's quality-of-service probe (it measures the gateway's round
 * trips, a host here). The level follows the connection alone: 4 none, 1 connected.
 */
public class AlipayQosService {
    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    public int getQosLevel() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 4;
    }

    private static final long MIN_RTO = 200;
    private static final long MAX_RTO = 60000;
    private double srtt = -1;
    private double rttvar;
    private long rto = 1000;

    /**
     * Takes one measured round trip (ms) into the smoothed round-trip time and its variation, and
     * from them the retransmission timeout (RTO = SRTT + 4 * RTTVAR, bounded), as TCP does.
     */
    public synchronized void estimate(long rtt, byte type) {
        if (rtt < 0) {
            return;
        }
        if (srtt < 0) {
            srtt = rtt;
            rttvar = rtt / 2.0;
        } else {
            rttvar = 0.75 * rttvar + 0.25 * Math.abs(srtt - rtt);
            srtt = 0.875 * srtt + 0.125 * rtt;
        }
        rto = Math.max(MIN_RTO, Math.min(MAX_RTO, Math.round(srtt + 4 * rttvar)));
    }

    public synchronized long getRto() {
        return rto;
    }

    /** A round trip that began at startTime (wall-clock ms) and ends now. */
    public void estimateByStartTime(long startTime, byte type) {
        estimate(System.currentTimeMillis() - startTime, type);
    }

    public DeviceTrafficStateInfo startTrafficMonitor() {
        return new DeviceTrafficStateInfo(TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes(),
                SystemClock.elapsedRealtime());
    }

    public DeviceTrafficStateInfo.DeviceTrafficStateInfoDelta stopTrafficMonitor(DeviceTrafficStateInfo start) {
        if (start == null) {
            return null;
        }
        return new DeviceTrafficStateInfo.DeviceTrafficStateInfoDelta(TrafficStats.getTotalRxBytes() - start.rxBytes,
                TrafficStats.getTotalTxBytes() - start.txBytes, SystemClock.elapsedRealtime() - start.time);
    }
}
