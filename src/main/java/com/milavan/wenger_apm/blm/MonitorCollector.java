/*
 * Singleton that moves every monitoring call off the caller's thread onto one worker thread.
 * Public methods only wrap their arguments in a task and submit it, so they return at once. The
 * single-thread executor runs tasks in submission order, which keeps a BLM start ahead of an end
 * submitted after it and gives BLMMonitorCollector's list one thread of access. Each task catches
 * its own exception and logs the message, since the Future returned by submit is discarded and
 * would otherwise hold the failure unseen.
 */
package com.milavan.wenger_apm.blm;

import com.milavan.wenger_base.log.WLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitorCollector {

    private static final String TAG = "APM|MonitorCollector";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one executor.
     */
    private static final MonitorCollector ourInstance = new MonitorCollector();
    private final ExecutorService mExecutor;

    private MonitorCollector() {
        // A single thread is what orders start, end and report tasks relative to one another.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public static MonitorCollector getInstance() {
        return ourInstance;
    }

    public void blmStart(String chainCode, String nodeCode) {
        submitBlmStart(chainCode, nodeCode);
    }

    public void blmEnd(String chainCode, String nodeCode, String bizId, String traceId,
                       String nodeEventCode, Map<String, Object> context) {
        submitBlmEnd(chainCode, nodeCode, bizId, traceId, nodeEventCode, context);
    }

    public void reportEvent(String measureKey, long value, String context) {
        submitReportEvent(measureKey, value, context);
    }

    private void submitBlmStart(String chainCode, String nodeCode) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                   BLMMonitorCollector.start(chainCode, nodeCode);
                } catch (Exception e) {
                    WLog.e(TAG, "submitBlmStart e: " + e.getMessage());
                }
            }
        });
    }

    private void submitBlmEnd(String chainCode, String nodeCode, String bizId, String traceId,
                              String nodeEventCode, Map<String, Object> context) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BLMMonitorCollector.end(chainCode, nodeCode, bizId, traceId, nodeEventCode, context);
                } catch (Exception e) {
                    WLog.e(TAG, "submitBlmEnd e: " + e.getMessage());
                }
            }
        });
    }

    private void submitReportEvent(String measureKey, long value, String context) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Building the model and reporting it both run on the worker thread, so a
                    // failure in either is caught by the handler below.
                    CommonDataModel model = new CommonDataModel(measureKey, value, context);
                    CommonMonitorCollector.reportCommonMonitorData(model);
                } catch (Exception e) {
                    WLog.e(TAG, "submitFault e: " + e.getMessage());
                }
            }
        });
    }
}
