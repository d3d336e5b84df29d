/*
 * Writable bundle wrapper. It inherits every read from ImmutableBundle and passes each put,
 * remove, clear and putAll on to the same Bundle. It keeps its own reference because the parent's
 * field is private. Both fields point at one object, so a write is seen at once by the inherited
 * getters.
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
public class MutableBundle extends ImmutableBundle implements IMutableBundle {

    /**
     * Points to the same object as the parent's private field, because the constructor passes the
     * Bundle both to super and to this field.
     */
    private final Bundle bundle;

    /**
     * Null or Bundle.EMPTY is swapped for a new Bundle, so writes never land in the shared EMPTY
     * instance. Any other Bundle is wrapped as it is, so writes here change the caller's own
     * Bundle.
     */
    public static MutableBundle from(Bundle bundle) {
        return new MutableBundle(bundle == null || bundle == Bundle.EMPTY ? new Bundle() : bundle);
    }

    /**
     * Private, so only from creates instances. The argument is never null, so the parent keeps the
     * same Bundle rather than falling back to EMPTY.
     */
    private MutableBundle(Bundle bundle) {
        super(bundle);
        this.bundle = bundle;
    }

    @Override
    public void setClassLoader(ClassLoader loader) {
        this.bundle.setClassLoader(loader);
    }

    @Override
    public void clear() {
        // Empties the shared Bundle, so size and isEmpty from the parent reflect it at once.
        this.bundle.clear();
    }

    @Override
    public void remove(String key) {
        // Removing a key that is absent changes nothing.
        this.bundle.remove(key);
    }

    @Override
    public void putAll(Bundle bundle) {
        // Entries from the argument are copied in, and keys already present are overwritten.
        this.bundle.putAll(bundle);
    }

    @Override
    public void putByte(String key, byte value) {
        this.bundle.putByte(key, value);
    }

    @Override
    public void putChar(String key, char value) {
        this.bundle.putChar(key, value);
    }

    @Override
    public void putShort(String key, short value) {
        this.bundle.putShort(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        this.bundle.putFloat(key, value);
    }

    @Override
    public void putCharSequence(String key, CharSequence value) {
        this.bundle.putCharSequence(key, value);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        // The Parcelable is stored by reference; later changes to that object are seen through
        // getParcelable.
        this.bundle.putParcelable(key, value);
    }

    @Override
    public void putParcelableArray(String key, Parcelable[] value) {
        this.bundle.putParcelableArray(key, value);
    }

    @Override
    public void putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        this.bundle.putParcelableArrayList(key, value);
    }

    @Override
    public void putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        this.bundle.putSparseParcelableArray(key, value);
    }

    @Override
    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        this.bundle.putIntegerArrayList(key, value);
    }

    @Override
    public void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    @Override
    public void putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        this.bundle.putCharSequenceArrayList(key, value);
    }

    @Override
    public void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    @Override
    public void putByteArray(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    @Override
    public void putShortArray(String key, short[] value) {
        this.bundle.putShortArray(key, value);
    }

    @Override
    public void putCharArray(String key, char[] value) {
        this.bundle.putCharArray(key, value);
    }

    @Override
    public void putFloatArray(String key, float[] value) {
        this.bundle.putFloatArray(key, value);
    }

    @Override
    public void putCharSequenceArray(String key, CharSequence[] value) {
        this.bundle.putCharSequenceArray(key, value);
    }

    @Override
    public void putBundle(String key, Bundle value) {
        this.bundle.putBundle(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        // Replaces any earlier value under the key. A later getString on the same key then returns
        // null.
        this.bundle.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        this.bundle.putDouble(key, value);
    }

    @Override
    public void putString(String key, String value) {
        // A null value still creates the key, so containsKey is true while getString returns null.
        this.bundle.putString(key, value);
    }

    @Override
    public void putBooleanArray(String key, boolean[] value) {
        this.bundle.putBooleanArray(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        this.bundle.putIntArray(key, value);
    }

    @Override
    public void putLongArray(String key, long[] value) {
        this.bundle.putLongArray(key, value);
    }

    @Override
    public void putDoubleArray(String key, double[] value) {
        this.bundle.putDoubleArray(key, value);
    }

    @Override
    public void putStringArray(String key, String[] value) {
        // As with the other array puts, the array is stored as passed, with no copy made here.
        this.bundle.putStringArray(key, value);
    }

}
