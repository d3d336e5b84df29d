package com.alipay.mobile.common.logging.strategy;

/**
 * Log sampling: a device falls into a sample of the given
 * rate (per mille) by a stable hash of its id, so one device always gets the same answer.
 */
public final class SimplingUtils {
    private SimplingUtils() {
    }

    public static boolean isHitTest(int ratePerMille, String deviceId) {
        if (ratePerMille <= 0) {
            return false;
        }
        if (ratePerMille >= 1000) {
            return true;
        }
        int bucket = deviceId == null ? 0 : (deviceId.hashCode() & 0x7fffffff) % 1000;
        return bucket < ratePerMille;
    }
}
