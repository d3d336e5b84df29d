package com.alipay.mobile.jsengine;

import android.content.Context;

/**
 * Stand-in for the JS engine's host delegate (the engine is a host not in this build): what the
 * engine asks its app for (logging, config, the web kernel's native library, process locks,
 * disk and debug state). A host app subclasses it.
 */
public abstract class Delegate {
    public abstract void d(String tag, String msg);

    public abstract void w(String tag, String msg);

    public abstract void e(String tag, String msg);

    public abstract void e(String tag, String msg, Throwable tr);

    public abstract Context getContext();

    public abstract String getConfig(String key, String defaultValue);

    public abstract String getWebViewCoreSoPath();

    public abstract void unzipWebViewCoreSo();

    public abstract Object takeProcessLock(String lockName);

    public abstract void releaseProcessLock(Object lock);

    public abstract void log(LogData data);

    public abstract String getDiskInfo();

    public abstract boolean isDebug();
}
