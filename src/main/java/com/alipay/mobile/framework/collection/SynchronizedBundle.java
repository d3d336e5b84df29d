/*
 * Wraps an IMutableBundle so that every read, write and bulk operation runs while holding the
 * monitor of the wrapper instance, and forwards each call unchanged to a single delegate. The
 * static from methods are the only way to build one. They either wrap a fresh MutableBundle around
 * an Android Bundle or wrap an existing IMutableBundle, and they reuse an instance that is already
 * synchronized. Because the lock is the wrapper itself, calls that go to the delegate object
 * directly take no part in this locking. A caller that needs several calls to act as one step can
 * hold the same lock with a synchronized block on the wrapper.
 */
package com.alipay.mobile.framework.collection;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class SynchronizedBundle implements IMutableBundle{

    /**
     * The sole backing store; it is set once at construction and never replaced, so every method
     * reads the same object without any further guarding of the reference itself.
     */
    private final IMutableBundle delegate;

    /**
     * Builds an instance with no source Bundle by passing a null Bundle to MutableBundle.from;
     * what that produces is decided there.
     */
    public static SynchronizedBundle from() {
        return from(MutableBundle.from((Bundle)null));
    }
    /**
     * Adapts an Android Bundle through MutableBundle.from first and then wraps the result, so the
     * Bundle reaches this class only through the delegate.
     */
    public static SynchronizedBundle from(Bundle bundle) {
        return from(MutableBundle.from(bundle));
    }
    /**
     * Returns the argument itself when it is already a SynchronizedBundle, so repeated calls never
     * stack wrappers or nest one monitor inside another; any other value, including null, is
     * wrapped in a new instance.
     */
    public static SynchronizedBundle from(IMutableBundle bundle) {
        return (bundle instanceof SynchronizedBundle) ? (SynchronizedBundle)bundle : new SynchronizedBundle(bundle);
    }

    /**
     * Private so that construction goes through the from methods and their check for an existing
     * wrapper.
     */
    private SynchronizedBundle(IMutableBundle delegate) {
        this.delegate = delegate;
    }

    /**
     * Each put and get below holds this instance's monitor only for the length of the forwarded
     * call, so two writers to different keys still run one after the other.
     */
    @Override
    public synchronized void putBoolean(String key, boolean value) {
        delegate.putBoolean(key, value);
    }

    @Override
    public synchronized void putInt(String key, int value) {
        delegate.putInt(key, value);
    }

    @Override
    public synchronized void putLong(String key, long value) {
        delegate.putLong(key, value);
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        delegate.putDouble(key, value);
    }

    @Override
    public synchronized void putString(String key, String value) {
        delegate.putString(key, value);
    }

    @Override
    public synchronized void putBooleanArray(String key, boolean[] value) {
        delegate.putBooleanArray(key, value);
    }

    @Override
    public synchronized void putIntArray(String key, int[] value) {
        delegate.putIntArray(key, value);
    }

    @Override
    public synchronized void putLongArray(String key, long[] value) {
        delegate.putLongArray(key, value);
    }

    @Override
    public synchronized void putDoubleArray(String key, double[] value) {
        delegate.putDoubleArray(key, value);
    }

    @Override
    public synchronized void putStringArray(String key, String[] value) {
        delegate.putStringArray(key, value);
    }

    /**
     * The single-argument getters return whatever default the delegate applies for a missing key,
     * while the two-argument forms pass the caller's default through untouched; this class adds no
     * lookup logic of its own.
     */
    @Override
    public synchronized boolean getBoolean(String key) {
        return delegate.getBoolean(key);
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return delegate.getBoolean(key, defaultValue);
    }

    @Override
    public synchronized int getInt(String key) {
        return delegate.getInt(key);
    }

    @Override
    public synchronized int getInt(String key, int defaultValue) {
        return delegate.getInt(key, defaultValue);
    }

    @Override
    public synchronized long getLong(String key) {
        return delegate.getLong(key);
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        return delegate.getLong(key, defaultValue);
    }

    @Override
    public synchronized double getDouble(String key) {
        return delegate.getDouble(key);
    }

    @Override
    public synchronized double getDouble(String key, double defaultValue) {
        return delegate.getDouble(key, defaultValue);
    }

    @Override
    public synchronized String getString(String key) {
        return delegate.getString(key);
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        return delegate.getString(key, defaultValue);
    }

    /**
     * Array results are handed back as the delegate returns them, and the lock is released on
     * return, so reading or changing the elements afterwards happens outside the lock.
     */
    @Override
    public synchronized boolean[] getBooleanArray(String key) {
        return delegate.getBooleanArray(key);
    }

    @Override
    public synchronized int[] getIntArray(String key) {
        return delegate.getIntArray(key);
    }

    @Override
    public synchronized long[] getLongArray(String key) {
        return delegate.getLongArray(key);
    }

    @Override
    public synchronized double[] getDoubleArray(String key) {
        return delegate.getDoubleArray(key);
    }

    @Override
    public synchronized String[] getStringArray(String key) {
        return delegate.getStringArray(key);
    }

    /**
     * The class loader is forwarded under the same lock as the data, so a setClassLoader call
     * cannot interleave with a read made through this wrapper on another thread.
     */
    @Override
    public synchronized void setClassLoader(ClassLoader loader) {
        delegate.setClassLoader(loader);
    }

    @Override
    public synchronized void clear() {
        delegate.clear();
    }

    @Override
    public synchronized void remove(String key) {
        delegate.remove(key);
    }

    /**
     * Only this wrapper's monitor is held; the source Bundle is read without any lock of its own,
     * so other threads changing it at the same time are not held off.
     */
    @Override
    public synchronized void putAll(Bundle bundle) {
        delegate.putAll(bundle);
    }

    @Override
    public synchronized void putByte(String key, byte value) {
        delegate.putByte(key, value);
    }

    @Override
    public synchronized void putChar(String key, char value) {
        delegate.putChar(key, value);
    }

    @Override
    public synchronized void putShort(String key, short value) {
        delegate.putShort(key, value);
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        delegate.putFloat(key, value);
    }

    @Override
    public synchronized void putCharSequence(String key, CharSequence value) {
        delegate.putCharSequence(key, value);
    }

    @Override
    public synchronized void putParcelable(String key, Parcelable value) {
        delegate.putParcelable(key, value);
    }

    @Override
    public synchronized void putParcelableArray(String key, Parcelable[] value) {
        delegate.putParcelableArray(key, value);
    }

    @Override
    public synchronized void putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        delegate.putParcelableArrayList(key, value);
    }

    @Override
    public synchronized void putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        delegate.putSparseParcelableArray(key, value);
    }

    @Override
    public synchronized void putIntegerArrayList(String key, ArrayList<Integer> value) {
        delegate.putIntegerArrayList(key, value);
    }

    @Override
    public synchronized void putStringArrayList(String key, ArrayList<String> value) {
        delegate.putStringArrayList(key, value);
    }

    @Override
    public synchronized void putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        delegate.putCharSequenceArrayList(key, value);
    }

    @Override
    public synchronized void putSerializable(String key, Serializable value) {
        delegate.putSerializable(key, value);
    }

    @Override
    public synchronized void putByteArray(String key, byte[] value) {
        delegate.putByteArray(key, value);
    }

    @Override
    public synchronized void putShortArray(String key, short[] value) {
        delegate.putShortArray(key, value);
    }

    @Override
    public synchronized void putCharArray(String key, char[] value) {
        delegate.putCharArray(key, value);
    }

    @Override
    public synchronized void putFloatArray(String key, float[] value) {
        delegate.putFloatArray(key, value);
    }

    @Override
    public synchronized void putCharSequenceArray(String key, CharSequence[] value) {
        delegate.putCharSequenceArray(key, value);
    }

    @Override
    public synchronized void putBundle(String key, Bundle bundle) {
        delegate.putBundle(key, bundle);
    }

    /**
     * A containsKey followed by a get takes the lock twice, so another thread can remove the key
     * between them; wrapping both calls in a synchronized block on this instance makes the pair
     * atomic, because every method here locks the same object.
     */
    @Override
    public synchronized boolean containsKey(String key) {
        return delegate.containsKey(key);
    }

    /**
     * The set comes straight from the delegate, and only the call that fetches it is locked; what
     * the caller then does with it runs outside the lock.
     */
    @Override
    public synchronized Set<String> keySet() {
        return delegate.keySet();
    }

    /**
     * The returned Bundle is whatever the delegate produces; only the conversion itself is
     * guarded.
     */
    @Override
    public synchronized Bundle toBundle() {
        return delegate.toBundle();
    }

    /**
     * size and isEmpty lock separately, so a size read and a following call can see different
     * contents unless the caller holds the wrapper's lock across both.
     */
    @Override
    public synchronized int size() {
        return delegate.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return delegate.isEmpty();
    }

    /**
     * Untyped lookup returns the stored object as is, so the caller must cast it.
     */
    @Override
    public synchronized Object get(String key) {
        return delegate.get(key);
    }

    @Override
    public synchronized byte getByte(String key) {
        return delegate.getByte(key);
    }

    /**
     * Unlike the other defaulted getters, this one returns a boxed Byte, matching the interface
     * signature it overrides.
     */
    @Override
    public synchronized Byte getByte(String key, byte defaultValue) {
        return delegate.getByte(key, defaultValue);
    }

    @Override
    public synchronized char getChar(String key) {
        return delegate.getChar(key);
    }

    @Override
    public synchronized char getChar(String key, char defaultValue) {
        return delegate.getChar(key, defaultValue);
    }

    @Override
    public synchronized short getShort(String key) {
        return delegate.getShort(key);
    }

    @Override
    public synchronized short getShort(String key, short defaultValue) {
        return delegate.getShort(key, defaultValue);
    }

    @Override
    public synchronized float getFloat(String key) {
        return delegate.getFloat(key);
    }

    @Override
    public synchronized float getFloat(String key, float defaultValue) {
        return delegate.getFloat(key, defaultValue);
    }

    @Override
    public synchronized CharSequence getCharSequence(String key) {
        return delegate.getCharSequence(key);
    }

    @Override
    public synchronized CharSequence getCharSequence(String key, CharSequence defaultValue) {
        return delegate.getCharSequence(key,defaultValue);
    }

    @Override
    public synchronized Bundle getBundle(String key) {
        return delegate.getBundle(key);
    }

    /**
     * The element type T is chosen by the caller and is not checked here; the result is forwarded
     * exactly as the delegate returns it.
     */
    @Override
    public synchronized <T extends Parcelable> T getParcelable(String key) {
        return delegate.getParcelable(key);
    }

    @Override
    public synchronized Parcelable[] getParcelableArray(String key) {
        return delegate.getParcelableArray(key);
    }

    @Override
    public synchronized <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        return delegate.getParcelableArrayList(key);
    }

    @Override
    public synchronized <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key) {
        return delegate.getSparseParcelableArray(key);
    }

    @Override
    public synchronized Serializable getSerializable(String key) {
        return delegate.getSerializable(key);
    }

    @Override
    public synchronized ArrayList<Integer> getIntegerArrayList(String key) {
        return delegate.getIntegerArrayList(key);
    }

    @Override
    public synchronized ArrayList<String> getStringArrayList(String key) {
        return delegate.getStringArrayList(key);
    }

    @Override
    public synchronized ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        return delegate.getCharSequenceArrayList(key);
    }

    @Override
    public synchronized byte[] getByteArray(String key) {
        return delegate.getByteArray(key);
    }

    @Override
    public synchronized short[] getShortArray(String key) {
        return delegate.getShortArray(key);
    }

    @Override
    public synchronized char[] getCharArray(String key) {
        return delegate.getCharArray(key);
    }

    @Override
    public synchronized float[] getFloatArray(String key) {
        return delegate.getFloatArray(key);
    }

    @Override
    public synchronized CharSequence[] getCharSequenceArray(String key) {
        return delegate.getCharSequenceArray(key);
    }

    @Override
    public synchronized ClassLoader getClassLoader() {
        return delegate.getClassLoader();
    }

    /**
     * Forwarded under the same lock as every other query, so it sees writes made through this
     * wrapper that have already finished.
     */
    @Override
    public synchronized boolean hasFileDescriptors() {
        return delegate.hasFileDescriptors();
    }
}
