package com.milavan.umbra.cache;

import android.content.Context;

import com.milavan.umbra.cache.factory.FIFOLimitedFactory;
import com.milavan.umbra.cache.factory.ILimitedFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Two-level cache: values in memory up to maxSize (by getSize, oldest put out first) and on disk
 * under cache/NAME, where a file older than the expiry (in minutes) counts as missing.
 */
public abstract class AbstCache<K, V> {
    private final Map<K, V> mMemory = new HashMap<>();
    private final ILimitedFactory<K, V> mLimiter = new FIFOLimitedFactory<>();
    private final int mMaxSize;
    private final long mExpireMillis;
    private final File mDir;
    private int mSize;

    public AbstCache(Context context, int maxSize, String cacheName, long expireMinutes) {
        mMaxSize = maxSize;
        mExpireMillis = expireMinutes * 60L * 1000L;
        mDir = new File(context.getCacheDir(), cacheName);
        mDir.mkdirs();
    }

    protected abstract int getSize(V value);

    protected abstract V readValueFromDisk(File input) throws IOException;

    protected abstract void writeValueToDisk(File output, V value) throws IOException;

    protected abstract String getFileNameForKey(K key);

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        removeFromMemory(key);
        mMemory.put(key, value);
        mLimiter.onPut(key, value);
        mSize += getSize(value);
        while (mSize > mMaxSize && !mMemory.isEmpty()) {
            K oldest = mLimiter.onCheckRemoveKey();
            if (oldest == null || !mMemory.containsKey(oldest)) {
                break;
            }
            removeFromMemory(oldest);
        }
        try {
            writeValueToDisk(new File(mDir, getFileNameForKey(key)), value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** From memory, else from an unexpired disk file; null when neither holds it. */
    public synchronized V get(K key) {
        V value = mMemory.get(key);
        if (value != null) {
            mLimiter.onGet(key, value);
            return value;
        }
        File file = new File(mDir, getFileNameForKey(key));
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > mExpireMillis) {
            return null;
        }
        try {
            return readValueFromDisk(file);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void remove(K key) {
        removeFromMemory(key);
        new File(mDir, getFileNameForKey(key)).delete();
    }

    private void removeFromMemory(K key) {
        V old = mMemory.remove(key);
        if (old != null) {
            mSize -= getSize(old);
            mLimiter.onRemove(key, old);
        }
    }

    protected byte[] readByteFromDisk(File input) throws IOException {
        byte[] data = new byte[(int) input.length()];
        try (InputStream in = new FileInputStream(input)) {
            int off = 0;
            int read;
            while (off < data.length && (read = in.read(data, off, data.length - off)) != -1) {
                off += read;
            }
        }
        return data;
    }

    protected void writeByteToDisk(File output, byte[] data, int offset, int length) throws IOException {
        try (OutputStream out = new FileOutputStream(output)) {
            out.write(data, offset, length);
        }
    }
}
