package com.alipay.mobile.common.transport.monitor;

/** Stand-in for the network library's traffic snapshot: the device's received and sent bytes at a moment. */
public class DeviceTrafficStateInfo {
    public final long rxBytes;
    public final long txBytes;
    public final long time;

    public DeviceTrafficStateInfo(long rxBytes, long txBytes, long time) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        this.time = time;
    }

    /** The traffic between two snapshots: bytes received and sent, and the milliseconds between them. */
    public static class DeviceTrafficStateInfoDelta {
        public final long rxBytes;
        public final long txBytes;
        public final long duration;

        public DeviceTrafficStateInfoDelta(long rxBytes, long txBytes, long duration) {
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.duration = duration;
        }
    }
}
