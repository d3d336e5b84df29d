/*
 * Process-wide singleton that forwards log lines, success and fail events, and stat begin/end
 * markers to an injected RemoteLog, always under the module name "Page_dorado". Every method does
 * nothing until setRemoteLog supplies a logger. Any exception thrown by the RemoteLog is caught
 * and written to the local LOG, so tracing never propagates errors to its callers.
 */
package com.milavan.wireless.cdss.utils;

import com.milavan.wireless.cdss.RemoteLog;

/**
 * 端上无线日志上传
 */
public class Tracer {

    public static final String ACCS_TAG = "accs";
    public static final String ACCS_SEND_TAG = "accs_send";

    public static final String CDSS_MODULE = "Page_dorado";

    /**
     * While this is null, every tracing call is silently skipped.
     */
    private RemoteLog remoteLog = null;

    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile Tracer instance = null;

    private Tracer() {
    }

    /**
     * Replaces the current logger for all later calls; passing null turns tracing off again.
     */
    public void setRemoteLog(RemoteLog rlog) {
        remoteLog = rlog;
    }

    /**
     * Checks once without the lock and again inside it, so only the first callers contend and
     * exactly one Tracer is created.
     */
    public static Tracer getInstance() {
        if (instance == null) {
            synchronized (Tracer.class) {
                if (instance == null) {
                    instance = new Tracer();
                }
            }
        }

        return instance;
    }

    public void info(String tag, String msg) {
        if (remoteLog != null) {
            try {
                remoteLog.info(CDSS_MODULE, tag, msg);
            } catch (Exception e) {
                LOG.e("Tracer.info error", e);
            }
        }
    }

    public void warn(String tag, String msg) {
        if (remoteLog != null) {
            try {
                remoteLog.warn(CDSS_MODULE, tag, msg);
            } catch (Exception e) {
                LOG.e("Tracer.warn error", e);
            }
        }

    }

    public void error(String tag, String msg) {

        if (remoteLog != null) {
            try {
                remoteLog.error(CDSS_MODULE, tag, msg);
            } catch (Exception e) {
                LOG.e("Tracer.error error", e);
            }
        }
    }

    public void success(String tag) {

        if (remoteLog != null) {
            try {
                remoteLog.success(CDSS_MODULE, tag);
            } catch (Exception e) {
                LOG.e("Tracer.success error", e);
            }
        }

    }

    /**
     * Passes the code and message through unchanged alongside the fixed module name.
     */
    public void fail(String tag, String errorCode, String errorMessage) {

        if (remoteLog != null) {
            try {
                remoteLog.fail(CDSS_MODULE, tag, errorCode, errorMessage);
            } catch (Exception e) {
                LOG.e("Tracer.fail error", e);

            }

        }

    }

    /**
     * The tag and description are forwarded as given; pairing this with statEnd is left to
     * RemoteLog.
     */
    public void statBegin(String tag, String description) {
        if(remoteLog != null){
            try {
                remoteLog.statBegin(CDSS_MODULE, tag, description);
            } catch (Exception e) {
                LOG.e("Tracer.statBegin error", e);

            }
        }
    }

    public void statEnd(String tag, String description) {
        if(remoteLog != null){
            try {
                remoteLog.statEnd(CDSS_MODULE, tag, description);
            } catch (Exception e) {
                LOG.e("Tracer.statEnd error", e);

            }
        }
    }

}
