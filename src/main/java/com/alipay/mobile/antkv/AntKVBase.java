/*
 * Describes one key-value store by its name, directory and multi-process flag, and opens its
 * native handle lazily; every native operation below takes that handle as its first argument. The
 * load task and ensureLoaded both lock on this instance. The task opens the handle, records how
 * long the open took, marks the store loaded and wakes any waiting threads. Callers must get
 * through ensureLoaded before using kvHandle, and subclasses supply the store name through
 * getKVName.
 */
package com.alipay.mobile.antkv;

import android.content.Context;

abstract class AntKVBase {
    final String name;
    final String path;
    final boolean multiProc;

    /**
     * Re-checks loaded under the lock, so running the task again after a successful load does
     * nothing. That holds whether it runs inline from ensureLoaded or from any other caller.
     */
    final Runnable loadTask = new Runnable() {
        @Override
        public final void run() {
            synchronized (AntKVBase.this) {
                if (loaded) {
                    return;
                }
                final long start = System.nanoTime();
                kvHandle = nGetKVHandle(path, getKVName(), multiProc);
                loadTimeNanos = System.nanoTime() - start;
                // loaded is written only after kvHandle is assigned. Because loaded is volatile, a
                // thread that sees it true without taking the lock also sees the handle.
                loaded = true;
                //other thread which is waiting on lock will continue read/write
                AntKVBase.this.notifyAll();
            }
        }
    };
    private long loadTimeNanos;
    long kvHandle;
    /**
     * Volatile so the unlocked first check in ensureLoaded sees the value the load task wrote.
     */
    private volatile boolean loaded;

    AntKVBase(Context context, String name, AntKVOptions options) {
        // Can be null when the directory cannot be created, and that null is passed on to
        // nGetKVHandle.
        this.path = AntKVFileHelper.getKVDir(context, options);
        this.name = name;
        this.multiProc = options.multiProc;
    }

    /**
     * Double-checked: once loaded, this takes no lock. Otherwise the calling thread runs the load
     * inline while holding the lock, then waits until loaded is true. Interrupts are swallowed, so
     * the loop only exits once the load has finished.
     */
    final void ensureLoaded() {
        if (!loaded) {
            synchronized (AntKVBase.this) {
                if (!loaded) {
                    loadTask.run();
                }
                while (!loaded) {
                    try {
                        this.wait();
                    } catch (InterruptedException ignore) {
                        // ignore
                    }
                }
            }
        }
    }

    abstract String getKVName();

    native boolean nContains(long kvHandle, String key);

    native boolean nCommit(long kvHandle);

    native void nClose(long kvHandle);

    native void nDelete(long kvHandle, String key);

    native void nClear(long kvHandle);

    native String[] nAllKeys(long kvHandle);

    native long nDataSize(long kvHandle);

    native void nSetString(long kvHandle, String key, String value);

    native String nGetString(long kvHandle, String key, String defValue);

    native void nSetInteger(long kvHandle, String key, int value);

    native int nGetInteger(long kvHandle, String key, int defValue);

    native void nSetShort(long kvHandle, String key, short value);

    native short nGetShort(long kvHandle, String key, short defValue);

    native void nSetLong(long kvHandle, String key, long value);

    native long nGetLong(long kvHandle, String key, long defValue);

    native void nSetBoolean(long kvHandle, String key, boolean value);

    native boolean nGetBoolean(long kvHandle, String key, boolean defValue);

    native void nSetFloat(long kvHandle, String key, float value);

    native float nGetFloat(long kvHandle, String key, float defValue);

    native void nSetDouble(long kvHandle, String key, double value);

    native double nGetDouble(long kvHandle, String key, double defValue);

    native void nSetByteArray(long kvHandle, String key, byte[] value);

    native byte[] nGetByteArray(long kvHandle, String key);

    native void nSetSlice(long kvHandle, String key, long sliceHandle);

    native long nGetSlice(long kvHandle, String key);

    native long nGetKVHandle(String kvPath, String kvName, boolean multiProc);

    protected static native void __setupLogProxy();

}
