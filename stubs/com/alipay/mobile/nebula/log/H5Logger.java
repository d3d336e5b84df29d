package com.alipay.mobile.nebula.log;

/** Stand-in for the H5 container's behaviour logger; its upload is a host not in this build. */
public class H5Logger {
    /** Whether stock-trade pages log their refer URL; the host's switch is off here. */
    public static boolean enableStockTradeLog() {
        return false;
    }
}
