package com.alipay.android.phone.fulllinktracker.internal.backtrace;

import android.os.Bundle;
import android.os.Message;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

/**
 * Back trace manager.
 */
public final class BackTraceManager {
    private static final String TAG = "FLink.BackTraceMgr";
    /**
     * Bundle key shared by wrapperMessage and unwrapperFromMessage; both must use the same value.
     */
    private static final String KEY_MSG_BACKTRACE_DATA = "__fl_bk_trace_yMi__";

    private final IFLLog mLog;
    /**
     * Each thread sees only the trace it deployed itself.
     */
    private final ThreadLocal<FLBackTrace> mThreadLocal;

    /**
     * Back trace manager.
     *
     * @param logger The logger
     */
    public BackTraceManager(IFLLog logger) {
        mLog = logger;
        mThreadLocal = new ThreadLocal<FLBackTrace>();
    }

    /**
     * Deploy trace data.
     * <p/>
     * <pre>
     *     in Thread-A:
     *     try {
     *       FLBackTrace backTrace = ...;
     *       deployTraceData(backTrace)
     *       ... // any code
     *     } finally {
     *       undeployTraceData(backTrace)
     *     }
     * </pre>
     *
     * @param traceData The trace data
     * @return The previously deployed FLBackTrace, or null if there was none or on failure.
     */
    public final FLBackTrace deployTraceData(FLBackTrace traceData) {
        try {
            FLBackTrace originBackTrace = mThreadLocal.get();
            // The previous value is returned so that nested deployments can be restored in order.
            mThreadLocal.set(traceData);
            mLog.d(TAG, "deployTraceData, data: " + traceData);
            return originBackTrace;
        } catch (Throwable t) {
            mLog.e(TAG, "deployTraceData, unhandled error.", t);
            return null;
        }
    }

    /**
     * Undeploy trace data.
     *
     * @param whenDeployedReturn The original trace data when call {@link #deployTraceData(FLBackTrace)}
     */
    public final void undeployTraceData(FLBackTrace whenDeployedReturn) {
        try {
            // Restores the given value rather than clearing the slot. Pass exactly what
            // deployTraceData returned, or an outer deployment is lost.
            mThreadLocal.set(whenDeployedReturn);
            mLog.d(TAG, "undeployTraceData");
        } catch (Throwable t) {
            mLog.e(TAG, "undeployTraceData, unhandled error.", t);
        }
    }

    /**
     * Find the deployed back trace.
     *
     * @return FLBackTrace if available or null.
     */
    public final FLBackTrace findBackTrace() {
        try {
            return mThreadLocal.get();
        } catch (Throwable t) {
            mLog.e(TAG, "findBackTrace, unhandled error.", t);
            return null;
        }
    }

    /**
     * Create a back trace with the caller's stack trace element and the deployed back trace as parent.
     *
     * @param pageId The page id
     * @param pageUrl The page url
     * @return A back trace, or null on failure.
     */
    public final FLBackTrace createBackTrace(String pageId, String pageUrl) {
        try {
            // The parent is whatever the current thread has deployed, or null if it has none.
            return new FLBackTrace(pageId, pageUrl, findTargetStackTraceElement(), mThreadLocal.get());
        } catch (Throwable t) {
            mLog.e(TAG, "createBackTrace, unhandled error.", t);
            return null;
        }
    }

    /**
     * Create a back trace.
     *
     * @param pageId The page id
     * @param pageUrl The page url
     * @param currentThreadStackTrace The current thread stack trace info
     * @param originBackTrace The parent back trace
     * @return A back trace
     */
    public final FLBackTrace createBackTrace(String pageId, String pageUrl, StackTraceElement currentThreadStackTrace, FLBackTrace originBackTrace) {
        return new FLBackTrace(pageId, pageUrl, currentThreadStackTrace, originBackTrace);
    }

    /**
     * Creates a new instance of the back trace, by back trace.
     *
     * @return The back trace
     */
    public final FLBackTrace autoCreateBackTrace() {
        try {
            FLBackTrace backTrace = mThreadLocal.get();
            if (backTrace != null) {
                // Inherits the deployed trace's pageId and ext, chaining the new trace under it.
                return new FLBackTrace(backTrace.pageId, backTrace.ext, findTargetStackTraceElement(), backTrace);
            } else {
                return new FLBackTrace(null, null, findTargetStackTraceElement(), null);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "createBackTraceByAutoSetPageInfo, unhandled error.", t);
            return null;
        }
    }

    /**
     * Wrapper back trace for message.
     * <p/>
     * In wrapperMessage(),{@link #autoCreateBackTrace()} will be called.
     *
     * @param msg A message
     * @return The message which is wraped after back trace data is setup.
     */
    public final Message wrapperMessage(Message msg) {
        try {
            FLBackTrace backTrace = autoCreateBackTrace();
            // getData creates a bundle if the message has none. The trace is stored even when
            // creation failed and returned null.
            Bundle data = msg.getData();
            data.putSerializable(KEY_MSG_BACKTRACE_DATA, backTrace);
            return msg;
        } catch (Throwable t) {
            mLog.e(TAG, "wrapperMessage, unhandled error, msg: " + msg, t);
            return msg;
        }
    }

    /**
     * Unwrapper back trace data from message.
     *
     * @param msg The message
     * @return The back trace object if available or null if not.
     */
    public final FLBackTrace unwrapperFromMessage(Message msg) {
        try {
            // peekData checks for a bundle without creating one on messages that carry no data.
            if (msg.peekData() != null && msg.getData().containsKey(KEY_MSG_BACKTRACE_DATA)) {
                return (FLBackTrace) msg.getData().getSerializable(KEY_MSG_BACKTRACE_DATA);
            } else {
                return null;
            }
        } catch (Throwable t) {
            mLog.e(TAG, "unwrapperFromMessage, unhandled error, msg: " + msg, t);
            return null;
        }
    }

    /**
     * Returns the first frame outside the VM stack walk and the tracker's internal and api
     * packages, i.e. the calling code. Returns null if every frame is skipped.
     */
    private StackTraceElement findTargetStackTraceElement() {
        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
            if (ste.getClassName().equals("dalvik.system.VMStack") && ste.getMethodName().equals("getThreadStackTrace")) {
                continue;
            } else if (ste.getClassName().equals("java.lang.Thread") && ste.getMethodName().equals("getStackTrace")) {
                continue;
            } else if (ste.getClassName().startsWith("com.alipay.android.phone.fulllinktracker.internal")) {
                continue;
            } else if (ste.getClassName().startsWith("com.alipay.android.phone.fulllinktracker.api")) {
                continue;
            } else {
                return ste;
            }
        }
        return null;
    }
}
