/*
 * Adds writes to the read-only bundle interface: a put for each value type, plus remove, clear,
 * putAll and setClassLoader. Because it extends IImmutableBundle, a mutable instance can be passed
 * where only reading should be allowed.
 */
package com.alipay.mobile.framework.collection;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * Mutable Bundle
 *
 */
public interface IMutableBundle extends IImmutableBundle {
    /**
     * Sets the loader that the Bundle uses to unparcel Parcelable and Serializable values.
     */
    void setClassLoader(ClassLoader loader);

    void clear();

    void remove(String key);

    /**
     * Copies every entry of the given Bundle in; keys that are already present are overwritten.
     */
    void putAll(Bundle bundle);

    void putByte(String key, byte value);

    void putChar(String key, char value);

    void putShort(String key, short value);

    void putFloat(String key, float value);

    void putCharSequence(String key, CharSequence value);

    void putParcelable(String key, Parcelable value);

    void putParcelableArray(String key, Parcelable[] value);

    void putParcelableArrayList(String key, ArrayList<? extends Parcelable> value);

    void putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value);

    void putIntegerArrayList(String key, ArrayList<Integer> value);

    void putStringArrayList(String key, ArrayList<String> value);

    void putCharSequenceArrayList(String key, ArrayList<CharSequence> value);

    void putSerializable(String key, Serializable value);

    void putByteArray(String key, byte[] value);

    void putShortArray(String key, short[] value);

    void putCharArray(String key, char[] value);

    void putFloatArray(String key, float[] value);

    void putCharSequenceArray(String key, CharSequence[] value);

    void putBundle(String key, Bundle value);

    /**
     * Each put replaces whatever value the key held before, whatever its type.
     */
    void putBoolean(String key, boolean value);
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putBooleanArray(String key, boolean[] value);

    void putIntArray(String key, int[] value);

    void putLongArray(String key, long[] value);

    void putDoubleArray(String key, double[] value);

    void putStringArray(String key, String[] value);
}
