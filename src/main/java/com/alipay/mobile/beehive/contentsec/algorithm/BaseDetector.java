package com.alipay.mobile.beehive.contentsec.algorithm;

import android.graphics.Bitmap;

import com.alipay.mobile.beehive.contentsec.config.ContentSecurityConfig;
import com.alipay.mobile.beehive.contentsec.statistics.SecReportEvent;

import java.util.Map;

/**
 * Base of the content detectors: holds the security config, the report event, the last captured
 * frame, the init/model state and the listener that gets each decision.
 */
public abstract class BaseDetector {

    /** Told whether the frame was abnormal, with the sensitive word found (if any) and the frame. */
    public interface IDetectListener {
        void onDetect(boolean abnormal, String sensitiveWord, Bitmap capturedBitmap);
    }

    /** The detectors' own view of the listener. */
    protected interface DecisionListener {
        void onDecision(boolean abnormal, String sensitiveWord, Bitmap capturedBitmap);
    }

    protected ContentSecurityConfig config;
    protected final SecReportEvent reportEvent;
    protected volatile Bitmap currentBitmap;
    protected volatile boolean initialized;
    protected volatile boolean modelReady;
    protected DecisionListener decisionListener;

    public BaseDetector(SecReportEvent reportEvent) {
        this.reportEvent = reportEvent;
    }

    public void setConfig(ContentSecurityConfig config) {
        this.config = config;
    }

    public void setListener(final IDetectListener listener) {
        decisionListener = listener == null ? null : new DecisionListener() {
            @Override
            public void onDecision(boolean abnormal, String sensitiveWord, Bitmap capturedBitmap) {
                listener.onDetect(abnormal, sensitiveWord, capturedBitmap);
            }
        };
    }

    public abstract void process(Map<String, Object> data);

    public abstract void stop();

    /** The value as an int: a number, or a string holding one; -1 when missing or not a number. */
    protected int getIntValue(Map<String, Object> data, String key) {
        Object value = data == null ? null : data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /** The value as a string, or the default when missing. */
    protected String getStringValue(Map<String, Object> data, String key, String defaultValue) {
        Object value = data == null ? null : data.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
