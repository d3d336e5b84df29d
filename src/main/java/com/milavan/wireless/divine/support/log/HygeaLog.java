/*
 * Singleton ILogAdapter that records each call into LogCache through formatLog and forwards it to
 * an optional delegate. i, d, w and v record first and then forward. e forwards first, and records
 * only for a non-empty tag that does not contain "spacex". Both a overloads record at level "E"
 * and queue a SplitManager.updateRecord on AliThreadPool before forwarding.
 */
package com.milavan.wireless.divine.support.log;

import android.text.TextUtils;

import com.milavan.wireless.divine.support.split.SplitManager;
import com.milavan.wireless.divine.util.AliThreadPool;

public class HygeaLog implements ILogAdapter {

    private static HygeaLog instance = new HygeaLog();
    /**
     * While this is null, calls are only cached.
     */
    private ILogAdapter mILogAdapter;

    private HygeaLog() {
    }

    public static HygeaLog getInstance() {
        return instance;
    }

    public void setILogAdapter(ILogAdapter iLogAdapter) {
        this.mILogAdapter = iLogAdapter;
    }

    @Override
    public void i(String tag, String msg) {
        formatLog("I", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.i(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        formatLog("D", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (mILogAdapter != null) {
            mILogAdapter.e(tag, msg);
        }
        // Unlike the other levels, e with a null or empty tag is never cached.
        if (!TextUtils.isEmpty(tag) && !tag.contains("spacex")) {
            formatLog("E", tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        formatLog("W", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.w(tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        formatLog("V", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.v(tag, msg);
        }
    }

    @Override
    public void a(final String tag, final String msg) {
        formatLog("E", tag, msg);
        //开启线程更新
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // This overload passes an empty string and the tag. The three-argument form passes
                // tag and msg, and its tLog only reaches the delegate.
                SplitManager.getInstance().updateRecord("", tag);
            }
        });
        if (mILogAdapter != null) {
            mILogAdapter.a(tag, msg);
        }
    }

    @Override
    public void a(final String tag, final String msg, String tLog) {
        formatLog("E", tag, msg);
        //开启线程更新
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                SplitManager.getInstance().updateRecord(tag, msg);
            }
        });
        if (mILogAdapter != null) {
            mILogAdapter.a(tag, msg, tLog);
        }
    }

    public void flush() {

    }

    /**
     * Stamps the entry with the current time and hands it to LogCache, which queues it on its own
     * thread. setContent clamps long messages.
     */
    private void formatLog(String logLevel, String tag, String msg) {
        LogEntity logEntity = new LogEntity();
        logEntity.logLevel = logLevel;
        logEntity.timestamp = System.currentTimeMillis();
        logEntity.tag = tag;
        logEntity.setContent(msg);
        LogCache.getInstance().recordLog(logEntity);
    }
}
