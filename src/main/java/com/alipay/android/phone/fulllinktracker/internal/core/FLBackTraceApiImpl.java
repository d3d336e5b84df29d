package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Message;

import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.backtrace.unit.FLBTCallable;
import com.alipay.android.phone.fulllinktracker.api.backtrace.unit.FLBTRunnable;
import com.alipay.android.phone.fulllinktracker.api.backtrace.unit.FLBTTimerTask;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;
import com.alipay.android.phone.fulllinktracker.internal.backtrace.BackTraceManager;

import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * The back-trace API when tracing is on: traces are kept by the BackTraceManager, and wrapped work
 * carries the submitting thread's trace to the thread that runs it.
 */
public final class FLBackTraceApiImpl implements IFLBackTraceApi {
    private final BackTraceManager mManager;

    public FLBackTraceApiImpl(BackTraceManager manager) {
        mManager = manager;
    }

    @Override
    public final FLBackTrace createBackTrace(String flowId, String bizId, StackTraceElement enterPoint, FLBackTrace prev) {
        return mManager.createBackTrace(flowId, bizId, enterPoint, prev);
    }

    @Override
    public final FLBackTrace createBackTrace(String flowId, String bizId) {
        return mManager.createBackTrace(flowId, bizId);
    }

    @Override
    public final FLBackTrace autoCreateBackTrace() {
        return mManager.autoCreateBackTrace();
    }

    @Override
    public final FLBackTrace deployTraceData(FLBackTrace traceBody) {
        return mManager.deployTraceData(traceBody);
    }

    @Override
    public final FLBackTrace findBackTrace() {
        return mManager.findBackTrace();
    }

    @Override
    public final void undeployTraceData(FLBackTrace backupBody) {
        mManager.undeployTraceData(backupBody);
    }

    @Override
    public final Message wrapperMessage(Message msg) {
        return mManager.wrapperMessage(msg);
    }

    @Override
    public final FLBackTrace unwrapperFromMessage(Message msg) {
        return mManager.unwrapperFromMessage(msg);
    }

    @Override
    public final Runnable wrapperRunnable(Runnable r) {
        return r == null || r instanceof FLBTRunnable ? r : new FLBTRunnable(r);
    }

    @Override
    public final <V> Callable<V> wrapperCallable(Callable<V> args) {
        return args == null || args instanceof FLBTCallable ? args : new FLBTCallable<V>(args);
    }

    @Override
    public final TimerTask wrapperTimerTask(TimerTask args) {
        return args == null || args instanceof FLBTTimerTask ? args : new FLBTTimerTask(args);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
