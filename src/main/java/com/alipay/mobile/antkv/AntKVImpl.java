/*
 * Implements the AntKV key-value store as a thin wrapper over native calls keyed by kvHandle,
 * using the handle, name, path and loadTask inherited from AntKVBase. Construction starts loadTask
 * either on the options' executor or inline on the calling thread. Every method that touches
 * kvHandle first calls ensureLoaded. Every put, delete and clear returns this, so writes can be
 * chained before commit or apply.
 */
package com.alipay.mobile.antkv;

import android.content.Context;

import java.io.File;

final class AntKVImpl extends AntKVBase implements AntKV {
    AntKVImpl(Context context, String name, AntKVOptions options) {
        super(context, name, options);
        // With an executor, the load runs on it and the constructor returns at once. Without one,
        // loadTask runs to completion before the constructor returns.
        if (options.executor != null) {
            options.executor.execute(loadTask);
        } else {
            loadTask.run();
        }
    }

    @Override
    final String getKVName() {
        // This is the file name under path that getFileSize and exists look for. For example, a
        // store named settings maps to settings.antkv.
        return name + ".antkv";
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String[] allKeys() {
        ensureLoaded();
        return nAllKeys(kvHandle);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        ensureLoaded();
        return nGetString(kvHandle, key, defaultValue);
    }

    @Override
    public final short getShort(String key, short defaultValue) {
        ensureLoaded();
        return nGetShort(kvHandle, key, defaultValue);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        ensureLoaded();
        return nGetInteger(kvHandle, key, defaultValue);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        ensureLoaded();
        return nGetLong(kvHandle, key, defaultValue);
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        ensureLoaded();
        return nGetFloat(kvHandle, key, defaultValue);
    }

    @Override
    public final double getDouble(String key, double defaultValue) {
        ensureLoaded();
        return nGetDouble(kvHandle, key, defaultValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        ensureLoaded();
        return nGetBoolean(kvHandle, key, defaultValue);
    }

    @Override
    public final byte[] getBytes(String key) {
        ensureLoaded();
        return nGetByteArray(kvHandle, key);
    }

    @Override
    public final AntKVSlice getSlice(String key) {
        ensureLoaded();
        long sliceHandle = nGetSlice(kvHandle, key);
        // A zero handle from the native side is reported as null. Any other handle is wrapped
        // through AntKVSlice.obtain.
        return sliceHandle == 0 ? null : AntKVSlice.obtain(sliceHandle);
    }

    @Override
    public final boolean contains(String key) {
        ensureLoaded();
        return nContains(kvHandle, key);
    }

    @Override
    public final AntKV putString(String key, String value) {
        ensureLoaded();
        // A null string is not stored. It removes the key through delete instead, and delete calls
        // ensureLoaded again before nDelete.
        if (value == null) {
            delete(key);
        } else {
            nSetString(kvHandle, key, value);
        }
        return this;
    }

    @Override
    public final AntKV putShort(String key, short value) {
        ensureLoaded();
        nSetShort(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putInt(String key, int value) {
        ensureLoaded();
        nSetInteger(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putLong(String key, long value) {
        ensureLoaded();
        nSetLong(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putFloat(String key, float value) {
        ensureLoaded();
        nSetFloat(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putDouble(String key, double value) {
        ensureLoaded();
        nSetDouble(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putBoolean(String key, boolean value) {
        ensureLoaded();
        nSetBoolean(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putBytes(String key, byte[] value) {
        ensureLoaded();
        nSetByteArray(kvHandle, key, value);
        return this;
    }

    @Override
    public final AntKV putSlice(String key, AntKVSlice slice) {
        ensureLoaded();
        // As with putString, null removes the key, here by calling nDelete directly. Otherwise the
        // slice's native handle is passed, not a copy of its bytes.
        if (slice == null) {
            nDelete(kvHandle, key);
        } else {
            nSetSlice(kvHandle, key, slice.mHandle);
        }
        return this;
    }

    @Override
    public final AntKV delete(String key) {
        ensureLoaded();
        nDelete(kvHandle, key);
        return this;
    }

    @Override
    public final AntKV clear() {
        ensureLoaded();
        nClear(kvHandle);
        return this;
    }

    @Override
    public final void commit() {
        ensureLoaded();
        // Runs the same nCommit as apply but discards its boolean result.
        nCommit(kvHandle);
    }

    @Override
    public final boolean apply() {
        ensureLoaded();
        return nCommit(kvHandle);
    }

    @Override
    public final void close() {
        ensureLoaded();
        nClose(kvHandle);
    }

    @Override
    public final long getFileSize() {
        ensureLoaded();
        // Measures the backing file on disk rather than the native data size. It returns 0 while
        // the file does not exist.
        File file = new File(path, getKVName());
        return file.exists() ? file.length() : 0;
    }

    @Override
    public final long getDataSize() {
        ensureLoaded();
        return nDataSize(kvHandle);
    }

    @Override
    public final boolean exists() {
        // Skips ensureLoaded and looks only at the file on disk.
        return new File(path, getKVName()).exists();
    }
}
