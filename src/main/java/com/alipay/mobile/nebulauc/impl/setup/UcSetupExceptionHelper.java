package com.alipay.mobile.nebulauc.impl.setup;

import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Failures of the web kernel set-up: each is logged with its code; a failure marks the next set-up
 * as a retry (which then unpacks the kernel again and keeps the old files).
 */
public class UcSetupExceptionHelper {
    /** The common set-up config's keys (h5_ucCommonSetupConfig) by the kernel's own option names. */
    public static final Map<String, String> setupKeyMap = new HashMap<>();

    /** Set once a failed set-up has been reported to the mini-app container. */
    public static boolean logUcInitFailedForAriver = false;

    private static volatile boolean retryInitUc = false;

    public static boolean isRetryInitUc() {
        return retryInitUc;
    }

    public static void logUcInitException(Throwable throwable, int code) {
        retryInitUc = true;
        H5LogData log = H5LogData.seedId("H5_UC_INIT_EXCEPTION");
        log.param1().add("code", code).param2().add("exception", String.valueOf(throwable));
        H5LogUtil.logNebulaTech(log);
    }
}
