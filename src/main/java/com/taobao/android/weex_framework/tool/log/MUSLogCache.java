/*
 * Process-wide log store: a lazily created singleton owning one LogDataSource of capacity 100,
 * which addItem feeds with a new MUSLogBean per entry.
 */
package com.taobao.android.weex_framework.tool.log;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MUSLogCache {
    public static final int DEBUG   = 2;
    public static final int INFO    = 3;
    public static final int WARN    = 4;
    public static final int ERROR   = 5;
    public static final int ASSERT  = 6;
    public static final int JS      = 0;

    /**
     * Source-only IntDef that lets lint check level arguments; at runtime the values are plain
     * ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JS, DEBUG, INFO, WARN, ERROR, ASSERT})
    public @interface LogLevel {
    }

    private LogDataSource dataSource = new LogDataSource(100);

    private MUSLogCache() {

    }

    public LogDataSource getDataSource() {
        return dataSource;
    }

    public static MUSLogCache getInstance() {
        return MUSLogCache.Holder.INS;
    }

    public void addItem(long time, int level, String tag, String msg, Throwable tr) {
        dataSource.addItem(new MUSLogBean(time, level, tag, msg, tr));
    }

    /**
     * The JVM initialises Holder on the first getInstance call, creating the single instance
     * exactly once.
     */
    private static final class Holder {
        private static final MUSLogCache INS = new MUSLogCache();
    }

}
