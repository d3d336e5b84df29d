/*
 * Wraps an Android Bundle and passes every read straight through to it, with no writes exposed. A
 * null Bundle becomes Bundle.EMPTY, so no getter has to check for null. The wrapped Bundle is not
 * copied here, so changes made through the caller's reference, or through the MutableBundle
 * subclass, show in this view. Only toBundle hands out a separate Bundle.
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
public class ImmutableBundle implements IImmutableBundle {

    /**
     * Never null after construction.
     */
    private final Bundle bundle;

    /**
     * Public way to build an instance, since the constructor is package-private; a null argument
     * is allowed.
     */
    public static ImmutableBundle from(Bundle bundle) {
        return new ImmutableBundle(bundle);
    }

    /**
     * Replacing null with Bundle.EMPTY lets every method below call the Bundle without a null
     * check.
     */
    ImmutableBundle(Bundle bundle) {
        this.bundle = (bundle == null ? Bundle.EMPTY : bundle);
    }

    @Override
    public Bundle toBundle() {
        // The Bundle copy constructor gives the result its own mapping, so puts and removes on it
        // leave this view alone. The values themselves are shared, not cloned.
        return new Bundle(this.bundle);
    }

    @Override
    public boolean containsKey(String key) {
        return this.bundle.containsKey(key);
    }

    @Override
    public Set<String> keySet() {
        // The set comes directly from the wrapped Bundle; no copy is made here.
        return this.bundle.keySet();
    }

    @Override
    public int size() {
        // Counts the keys; for a wrapper built from null this is 0.
        return this.bundle.size();
    }

    @Override
    public boolean isEmpty() {
        return this.bundle.isEmpty();
    }

    @Override
    public Object get(String key) {
        // Untyped read; null both for a missing key and for a key stored with a null value.
        return this.bundle.get(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // The default is returned only when the key is missing or holds a value of another type.
        return this.bundle.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return this.bundle.getInt(key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return this.bundle.getLong(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return this.bundle.getDouble(key);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return this.bundle.getDouble(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        // Null when the key is missing or its value is not a String.
        return this.bundle.getString(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Bundle returns the default both for a missing key and for a key that maps to null.
        return this.bundle.getString(key, defaultValue);
    }

    @Override
    public boolean[] getBooleanArray(String key) {
        return this.bundle.getBooleanArray(key);
    }

    @Override
    public int[] getIntArray(String key) {
        return this.bundle.getIntArray(key);
    }

    @Override
    public long[] getLongArray(String key) {
        return this.bundle.getLongArray(key);
    }

    @Override
    public double[] getDoubleArray(String key) {
        return this.bundle.getDoubleArray(key);
    }

    @Override
    public String[] getStringArray(String key) {
        return this.bundle.getStringArray(key);
    }

    @Override
    public byte getByte(String key) {
        return this.bundle.getByte(key);
    }

    @Override
    public Byte getByte(String key, byte defaultValue) {
        // Returns a boxed Byte, as the interface and Bundle do.
        return this.bundle.getByte(key, defaultValue);
    }

    @Override
    public char getChar(String key) {
        return this.bundle.getChar(key);
    }

    @Override
    public char getChar(String key, char defaultValue) {
        return this.bundle.getChar(key, defaultValue);
    }

    @Override
    public short getShort(String key) {
        return this.bundle.getShort(key);
    }

    @Override
    public short getShort(String key, short defaultValue) {
        return this.bundle.getShort(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return this.bundle.getFloat(key);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return this.bundle.getFloat(key, defaultValue);
    }

    @Override
    public CharSequence getCharSequence(String key) {
        return this.bundle.getCharSequence(key);
    }

    @Override
    public CharSequence getCharSequence(String key, CharSequence defaultValue) {
        return this.bundle.getCharSequence(key, defaultValue);
    }

    @Override
    public Bundle getBundle(String key) {
        return this.bundle.getBundle(key);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key) {
        // The cast to T is unchecked. Asking for the wrong type fails with ClassCastException
        // where the caller assigns the result, not inside this call.
        return this.bundle.getParcelable(key);
    }

    @Override
    public Parcelable[] getParcelableArray(String key) {
        return this.bundle.getParcelableArray(key);
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return this.bundle.getParcelableArrayList(key);
    }

    @Override
    public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key) {
        // Like getParcelable, the element type T is not checked here.
        return this.bundle.getSparseParcelableArray(key);
    }

    @Override
    public Serializable getSerializable(String key) {
        // Returns the stored object without a type check against the caller's expected subtype.
        return this.bundle.getSerializable(key);
    }

    @Override
    public ArrayList<Integer> getIntegerArrayList(String key) {
        return this.bundle.getIntegerArrayList(key);
    }

    @Override
    public ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    @Override
    public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        return this.bundle.getCharSequenceArrayList(key);
    }

    @Override
    public byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }

    @Override
    public short[] getShortArray(String key) {
        return this.bundle.getShortArray(key);
    }

    @Override
    public char[] getCharArray(String key) {
        return this.bundle.getCharArray(key);
    }

    @Override
    public float[] getFloatArray(String key) {
        return this.bundle.getFloatArray(key);
    }

    @Override
    public CharSequence[] getCharSequenceArray(String key) {
        return this.bundle.getCharSequenceArray(key);
    }

    @Override
    public ClassLoader getClassLoader() {
        // Whatever loader was last set on the wrapped Bundle, including one set through
        // MutableBundle.setClassLoader.
        return this.bundle.getClassLoader();
    }

    @Override
    public boolean hasFileDescriptors() {
        // False for the Bundle.EMPTY fallback, since that holds no values.
        return this.bundle.hasFileDescriptors();
    }
}
