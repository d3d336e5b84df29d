package com.alipay.android.phone.fulllinktracker.biz;

import com.alipay.android.phone.fulllinktracker.api.component.IDiagnosisProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Names the diagnosis modules of the app for the full-link SDK: the spider bridge for performance
 * (when tracing), the config read log for exceptions (when crashes are captured) and, by env name,
 * the config diagnosis (when logging). A link is hit with its gray percent as probability.
 */
public final class AlipayDiagnosisProcessor implements IDiagnosisProcessor {
    static final String KEY_SPIDER = "spider";
    static final String KEY_CONFIG = "config";

    private final Map<String, String> mPerformanceModules = new HashMap<String, String>();
    private final Map<String, String> mExceptionModules = new HashMap<String, String>();
    private final Map<String, String> mKeyModules = new HashMap<String, String>();
    private final Random mRandom = new Random();

    public AlipayDiagnosisProcessor(boolean traceable, boolean logable, boolean crashable) {
        if (traceable) {
            mPerformanceModules.put(KEY_SPIDER, "com.alipay.mobile.monitor.spider.apm.SpiderFullLinkModule");
        }
        if (crashable) {
            mExceptionModules.put(KEY_CONFIG, "com.alipay.mobile.tianyanadapter.monitor.config.ConfigExceptionDiagnosisModule");
        }
        if (logable) {
            mKeyModules.put(KEY_CONFIG, "com.alipay.mobile.tianyanadapter.monitor.config.ConfigDiagnosisModule");
        }
    }

    /**
     * @param sampling gray percent, 0 to 100
     */
    @Override
    public final boolean isHit(int sampling) {
        if (sampling <= 0) {
            return false;
        }
        return sampling >= 100 || mRandom.nextInt(100) < sampling;
    }

    @Override
    public final Map<String, String> getExceptionDiagnosisClassMap() {
        return mExceptionModules;
    }

    @Override
    public final Map<String, String> getPerformanceDiagnosisClassMap() {
        return mPerformanceModules;
    }

    @Override
    public final String getDiagnosisClassByKey(String key) {
        return key == null ? null : mKeyModules.get(key);
    }
}
