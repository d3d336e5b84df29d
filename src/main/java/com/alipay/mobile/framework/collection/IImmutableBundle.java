/*
 * Read-only view of an Android Bundle. It mirrors Bundle's queries and typed getters but declares
 * no put or remove, so code holding only this type can just read. toBundle gives a plain Bundle
 * for APIs that need one, and IMutableBundle builds on this interface to add writes.
 */
package com.alipay.mobile.framework.collection;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 *
 * Immutable Bundle
 *
 */
public interface IImmutableBundle {
    /**
     * In ImmutableBundle this returns a new Bundle built from the contents, so changes to the
     * result do not reach the view.
     */
    Bundle toBundle();

    boolean isEmpty();

    /**
     * Returns the stored value untyped, or null when the key is absent.
     */
    Object get(String key);

    Set<String> keySet();

    int size();

    boolean containsKey(String key);

    /**
     * Reports whether any stored value carries a file descriptor, as Bundle does.
     */
    boolean hasFileDescriptors();

    /**
     * Getters with one argument follow Bundle: a missing key or a value of another type gives
     * false, zero or null. The two-argument forms return the given default instead.
     */
    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    boolean[] getBooleanArray(String key);

    int[] getIntArray(String key);

    long[] getLongArray(String key);

    double[] getDoubleArray(String key);

    String[] getStringArray(String key);

    byte getByte(String key);

    /**
     * Unlike the other defaulted getters this returns a boxed Byte, matching
     * Bundle.getByte(String, byte).
     */
    Byte getByte(String key, byte defaultValue);

    char getChar(String key);

    char getChar(String key, char defaultValue);

    short getShort(String key);

    short getShort(String key, short defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    CharSequence getCharSequence(String key);

    CharSequence getCharSequence(String key, CharSequence defaultValue);

    Bundle getBundle(String key);

    <T extends Parcelable> T getParcelable(String key);

    Parcelable[] getParcelableArray(String key);

    <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key);

    <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key);

    Serializable getSerializable(String key);

    ArrayList<Integer> getIntegerArrayList(String key);

    ArrayList<String> getStringArrayList(String key);

    ArrayList<CharSequence> getCharSequenceArrayList(String key);

    public byte[] getByteArray(String key);

    public short[] getShortArray(String key);

    public char[] getCharArray(String key);

    public float[] getFloatArray(String key);

    public CharSequence[] getCharSequenceArray(String key);

    /**
     * The class loader the Bundle uses when it unparcels stored values.
     */
    public ClassLoader getClassLoader();

}
