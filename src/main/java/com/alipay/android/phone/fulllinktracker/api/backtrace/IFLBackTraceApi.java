/*
 * Contract for creating FLBackTrace bodies and for deploying and undeploying them around a unit of
 * work. It also wraps Message, Runnable, Callable and TimerTask so that a trace captured earlier
 * is applied when they later run.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace;

import android.os.Message;

import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

import java.util.TimerTask;
import java.util.concurrent.Callable;

public interface IFLBackTraceApi {

    /**
     * 生成回溯体
     */
    FLBackTrace createBackTrace(String flowId, String bizId, StackTraceElement enterPoint, FLBackTrace prev);

    FLBackTrace createBackTrace(String flowId, String bizId);

    FLBackTrace autoCreateBackTrace();

    /**
     * The FLBT wrappers pass this return value back to undeployTraceData in a finally block.
     */
    FLBackTrace deployTraceData(FLBackTrace traceBody);

    FLBackTrace findBackTrace();

    void undeployTraceData(FLBackTrace backupBody);

    Message wrapperMessage(Message msg);

    FLBackTrace unwrapperFromMessage(Message msg);

    Runnable wrapperRunnable(Runnable r);

    <V> Callable<V> wrapperCallable(Callable<V> args);

    TimerTask wrapperTimerTask(TimerTask args);

    boolean isEnabled();
}
