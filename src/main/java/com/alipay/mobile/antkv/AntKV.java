package com.alipay.mobile.antkv;

/**
 * A named key-value store: typed reads with defaults, chained writes, commit or apply, and its
 * sizes on disk.
 */
public interface AntKV {
    String getName();

    String[] allKeys();

    String getString(String key, String defaultValue);

    short getShort(String key, short defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    double getDouble(String key, double defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    byte[] getBytes(String key);

    AntKVSlice getSlice(String key);

    boolean contains(String key);

    AntKV putString(String key, String value);

    AntKV putShort(String key, short value);

    AntKV putInt(String key, int value);

    AntKV putLong(String key, long value);

    AntKV putFloat(String key, float value);

    AntKV putDouble(String key, double value);

    AntKV putBoolean(String key, boolean value);

    AntKV putBytes(String key, byte[] value);

    AntKV putSlice(String key, AntKVSlice slice);

    AntKV delete(String key);

    AntKV clear();

    void commit();

    boolean apply();

    void close();

    long getFileSize();

    long getDataSize();

    boolean exists();
}
