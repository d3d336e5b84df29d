package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Message;
import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * The back-trace API when tracing is off: no trace is created or deployed, and wrapped work is handed back unwrapped.
 */
public final class FLBackTraceApiNoImpl implements IFLBackTraceApi {

    @Override
    public final FLBackTrace createBackTrace(String flowId, String bizId, StackTraceElement enterPoint, FLBackTrace prev) {
        return null;
    }

    @Override
    public final FLBackTrace createBackTrace(String flowId, String bizId) {
        return null;
    }

    @Override
    public final FLBackTrace autoCreateBackTrace() {
        return null;
    }

    @Override
    public final FLBackTrace deployTraceData(FLBackTrace traceBody) {
        return null;
    }

    @Override
    public final FLBackTrace findBackTrace() {
        return null;
    }

    @Override
    public final void undeployTraceData(FLBackTrace backupBody) {
    }

    @Override
    public final Message wrapperMessage(Message msg) {
        return msg;
    }

    @Override
    public final FLBackTrace unwrapperFromMessage(Message msg) {
        return null;
    }

    @Override
    public final Runnable wrapperRunnable(Runnable r) {
        return r;
    }

    @Override
    public final <V> Callable<V> wrapperCallable(Callable<V> args) {
        return args;
    }

    @Override
    public final TimerTask wrapperTimerTask(TimerTask args) {
        return args;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
