/*
 * Runs the log() of behavior records away from the caller's thread. A static initializer starts
 * one HandlerThread with a Handler on its looper, and printLog queues each record there, so
 * records are written one at a time in posting order.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class LogAgentUtil {
    private static Handler handler;
    private static HandlerThread worker;
    static {
        // If thread setup throws, handler stays null and printLog then quietly drops every record.
        try {
            worker = new HandlerThread("LBSLogAgentUtil");
            worker.start();
            handler = new Handler(worker.getLooper());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info("LBSLogAgentUtil", "error,msg=" + e.getMessage());
        }
    }
    
    public static void printLog(final BehaviorLog log) {
        if (log == null) {
            LoggerFactory.getTraceLogger().info("LBSLogAgentUtil", "printLog, log==null");
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Catching Throwable keeps one failing record from stopping the shared worker
                // thread.
                try {
                    log.log();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("LBSLogAgentUtil", "printLog", e);
                }
            }
        });
    }
    
    public static Handler getHandler() {
        return handler;
    }
    
    public static Looper getLooper() {
        return worker != null ? worker.getLooper() : null;
    }
}
