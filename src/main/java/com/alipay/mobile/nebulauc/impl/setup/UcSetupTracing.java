package com.alipay.mobile.nebulauc.impl.setup;

import android.os.SystemClock;

import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing of the web kernel set-up: named sections (begin/end give their cost), single trace points,
 * and common facts that go with every record; each ended section is logged as a tech log.
 */
public class UcSetupTracing {
    private static final String TAG = "H5UcService:UcSetupTracing";
    private static final Map<String, Long> SECTIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> COMMON_INFO = new ConcurrentHashMap<>();

    public static void beginTrace(String section) {
        SECTIONS.put(section, SystemClock.elapsedRealtime());
    }

    public static void endTrace(String section) {
        Long begin = SECTIONS.remove(section);
        if (begin == null) {
            return;
        }
        H5LogData log = H5LogData.seedId("H5_UC_SETUP_TRACE");
        log.param1().add("section", section).add("cost", SystemClock.elapsedRealtime() - begin);
        log.param4().addMapParam(COMMON_INFO);
        H5LogUtil.logNebulaTech(log);
    }

    public static void setTrace(String point) {
        H5Log.d(TAG, point + " at " + SystemClock.elapsedRealtime());
    }

    public static void addCommonInfo(String key, String value) {
        if (key != null && value != null) {
            COMMON_INFO.put(key, value);
        }
    }
}
