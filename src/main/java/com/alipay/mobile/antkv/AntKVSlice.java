/*
 * Wraps a native serialization buffer addressed by mHandle. Typed write methods append to that
 * buffer and read methods consume from it, so values must be read back in the order and types they
 * were written. Wrappers come from a static pool of 16: obtain takes one out, recycle frees its
 * buffer and puts it back, and finalize destroys the native object. Array writers put an int
 * length prefix first, with -1 for null. Array readers check that prefix against the bytes still
 * available before allocating.
 */
package com.alipay.mobile.antkv;

/**
 * Represent object pool and serialization tool;<br>
 * Usage:  1<br>
 * AntKVSlice arraySlice = AntKVSlice.obtain()<br>
 * arraySlice.writeInt(1);<br>
 * arraySlice.writeInt(2);<br>
 * antKVImpl.setSlice("array_values", arraySlice);<br>
 * arraySlice.recycle <br>
 * Usage:  2<br>
 * AntKVSlice arraySlice = antKVImpl.getSlice("array_values");<br>
 * int value_1 = arraySlice.readInt();<br>
 * int value_2 = arraySlice.readInt();<br>
 */
public final class AntKVSlice {

    static {
        AntKVLibLoader.load();
    }

    /**
     * Zero means no native object. The value is passed to the store's slice methods as the slice's
     * native handle.
     */
    public long mHandle;

    /**
     * Reuses a pooled slice, with its own buffer, when available.
     */
    public static AntKVSlice obtain() {
        return AntKVSlice.obtain(0);
    }

    /**
     * Pool access is serialized on sPool. A nonzero handle always gets a new wrapper; for zero, a
     * new native buffer is created only when the pool is empty.
     */
    public static AntKVSlice obtain(long handle) {
        // Pooled wrappers had their buffer freed by recycle but keep their handle, so a reused
        // wrapper writes into the same native object.
        synchronized (sPool) {
            for (int i = 0; i < POOL_SIZE; ++i) {
                AntKVSlice current = sPool[i];
                if (current != null && handle == 0) {
                    sPool[i] = null;
                    return current;
                }
            }
        }
        return new AntKVSlice(handle);
    }

    /**
     * Frees the buffer before pooling. When all 16 slots are taken, the wrapper is not pooled and
     * is left for finalize to destroy. The caller must not use the slice after recycling it.
     */
    public final void recycle() {
        freeBuffer();
        synchronized (sPool) {
            for (int i = 0; i < POOL_SIZE; ++i) {
                if (sPool[i] == null) {
                    sPool[i] = this;
                    return;
                }
            }
        }
    }

    private AntKVSlice(long handle) {
        init(handle);
    }

    /**
     * A nonzero handle, such as one returned by nReadSlice, is adopted as is. Zero creates a fresh
     * native buffer.
     */
    private void init(long handle) {
        if (handle == 0) {
            mHandle = nCreate();
        } else {
            mHandle = handle;
        }
        AntKVLogger.debug("Slice", "init:" + hashCode());
    }

    private void freeBuffer() {
        nFreeBuffer(mHandle);
    }

    /**
     * Resetting to zero makes a second destroy a no-op.
     */
    private void destroy() {
        if (mHandle != 0) {
            nDestroy(mHandle);
            mHandle = 0;
        }
    }

    @Override
    protected final void finalize() {
        try {
            AntKVLogger.debug("Slice", "finalize:" + hashCode());
            destroy();
        } finally {
            try {
                super.finalize();
            } catch (Throwable throwable) {
                //ignore
            }
        }
    }

    public final void writeString(String v) {
        nWriteString(mHandle, v);
    }

    public final void writeByte(byte v) {
        nWriteByte(mHandle, v);
    }

    public final void writeShort(short v) {
        nWriteShort(mHandle, v);
    }

    public final void writeInt(int v) {
        nWriteInt(mHandle, v);
    }

    public final void writeLong(long v) {
        nWriteLong(mHandle, v);
    }

    /**
     * Stored as one byte, 1 or 0. readBoolean treats only 1 as true.
     */
    public final void writeBoolean(boolean v) {
        nWriteByte(mHandle, (byte) (v ? 1 : 0));
    }

    public final void writeFloat(float v) {
        nWriteFloat(mHandle, v);
    }

    public final void writeDouble(double v) {
        nWriteDouble(mHandle, v);
    }

    public final void writeStringArray(String[] v) {
        nWriteStringArray(mHandle, v);
    }

    public final void writeByteArray(byte[] bytes) {
        // A null array passes length 0, and the three-argument overload then writes only the -1
        // marker.
        writeByteArray(bytes, 0, bytes != null ? bytes.length : 0);
    }

    public final void writeByteArray(byte[] b, int offset, int len) {
        if (b == null) {
            writeInt(-1);
            return;
        }
        // For example, size 10, offset 4, len 7 gives 11 > 10 and throws before anything is
        // written.
        checkArraySafe(b.length, offset, len);
        nWriteByteArray(mHandle, b, offset, len);
    }

    private static void checkArraySafe(int size, int offset, int len) {
        if (offset < 0 || len < 0 || size < offset + len) {
            throw new IllegalArgumentException("checkArraySafe size:" + size + ",offset:" + offset + ",len:" + len);
        }
    }

    /**
     * A null slice is written as int -1 in its place.
     */
    public final void writeSlice(AntKVSlice slice) {
        if (slice != null) {
            nWriteSlice(mHandle, slice.mHandle);
        } else {
            nWriteInt(mHandle, -1);
        }
    }

    /**
     * Null elements become -1 entries via writeSlice.
     */
    public final void writeSliceArray(AntKVSlice[] val) {
        if (val == null) {
            writeInt(-1);
            return;
        }
        writeInt(val.length);
        for (AntKVSlice v : val) {
            writeSlice(v);
        }
    }

    public final void writeIntArray(int[] ints) {
        if (ints == null) {
            writeInt(-1);
            return;
        }
        writeInt(ints.length);
        for (int z : ints) {
            writeInt(z);
        }
    }

    public final void writeShortArray(short[] shorts) {
        if (shorts == null) {
            writeInt(-1);
            return;
        }
        writeInt(shorts.length);
        // Each short is widened and written as a full int. readShortArray reads ints and narrows
        // them back.
        for (int z : shorts) {
            writeInt(z);
        }
    }

    public final void writeLongArray(long[] l) {
        if (l == null) {
            writeInt(-1);
            return;
        }
        writeInt(l.length);
        for (long v : l) {
            writeLong(v);
        }
    }

    public final void writeFloatArray(float[] l) {
        if (l == null) {
            writeInt(-1);
            return;
        }
        writeInt(l.length);
        for (float v : l) {
            writeFloat(v);
        }
    }

    public final void writeDoubleArray(double[] l) {
        if (l == null) {
            writeInt(-1);
            return;
        }
        writeInt(l.length);
        for (double v : l) {
            writeDouble(v);
        }
    }

    public final void writeBooleanArray(boolean[] l) {
        if (l == null) {
            writeInt(-1);
            return;
        }
        writeInt(l.length);
        for (boolean v : l) {
            writeBoolean(v);
        }
    }

    private native void nWriteString(long handle, String value);

    private native void nWriteByte(long handle, byte value);

    private native void nWriteShort(long handle, short value);

    private native void nWriteInt(long handle, int value);

    private native void nWriteLong(long handle, long value);

    private native void nWriteFloat(long handle, float value);

    private native void nWriteDouble(long handle, double value);

    private native void nWriteStringArray(long handle, String[] value);

    private native void nWriteByteArray(long handle, byte[] bytes, int offset, int len);

    private native void nWriteSlice(long handle, long sliceHandle);

    public final String readString() {
        return nReadString(mHandle);
    }

    public final byte readByte() {
        return nReadByte(mHandle);
    }

    public final short readShort() {
        return nReadShort(mHandle);
    }

    public final int readInt() {
        return nReadInt(mHandle);
    }

    public final long readLong() {
        return nReadLong(mHandle);
    }

    public final boolean readBoolean() {
        return nReadByte(mHandle) == 1;
    }

    public final float readFloat() {
        return nReadFloat(mHandle);
    }

    public final double readDouble() {
        return nReadDouble(mHandle);
    }

    /**
     * If the native read yields 0, the constructor creates a new empty buffer instead of wrapping
     * nothing.
     */
    public final AntKVSlice readSlice() {
        return new AntKVSlice(nReadSlice(mHandle));
    }

    public final String[] readStringArray() {
        return nReadStringArray(mHandle);
    }

    public final byte[] readByteArray() {
        return nReadByteArray(mHandle);
    }

    /**
     * Unlike the primitive array readers, the prefix is not checked against available data. A
     * large prefix allocates that many entries.
     */
    public final AntKVSlice[] readSliceArray() {
        int len = readInt();
        if (len < 0) {
            return null;
        }
        AntKVSlice[] slices = new AntKVSlice[len];
        for (int i = 0; i < len; i++) {
            slices[i] = readSlice();
        }
        return slices;
    }

    public final int[] readIntArray() {
        int len = readInt();
        // Each int takes 4 bytes, so dataAvail >> 2 is how many can remain. With 40 bytes left, a
        // prefix of 10 is read, while 11 or a negative prefix returns null. In either case the
        // prefix has already been consumed.
        if (len >= 0 && len <= (nDataAvail(mHandle) >> 2)) {
            int[] ints = new int[len];
            for (int i = 0; i < len; i++) {
                ints[i] = readInt();
            }
            return ints;
        }
        return null;
    }

    public final short[] readShortArray() {
        int len = readInt();
        // Shorts were written as ints, so the same 4-byte bound applies.
        if (len >= 0 && len <= (nDataAvail(mHandle) >> 2)) {
            short[] shorts = new short[len];
            for (int i = 0; i < len; i++) {
                shorts[i] = (short) readInt();
            }
            return shorts;
        }
        return null;
    }

    public final long[] readLongArray() {
        int len = readInt();
        // Longs take 8 bytes, hence >> 3. With 40 bytes left, at most 5 are accepted.
        if (len >= 0 && len <= (nDataAvail(mHandle) >> 3)) {
            long[] longs = new long[len];
            for (int i = 0; i < len; i++) {
                longs[i] = readLong();
            }
            return longs;
        }
        return null;
    }

    public final float[] readFloatArray() {
        int len = readInt();
        if (len >= 0 && len <= (nDataAvail(mHandle) >> 2)) {
            float[] floats = new float[len];
            for (int i = 0; i < len; i++) {
                floats[i] = readFloat();
            }
            return floats;
        }
        return null;
    }

    public final double[] readDoubleArray() {
        int len = readInt();
        if (len >= 0 && len <= (nDataAvail(mHandle) >> 3)) {
            double[] doubles = new double[len];
            for (int i = 0; i < len; i++) {
                doubles[i] = readDouble();
            }
            return doubles;
        }
        return null;
    }

    public final boolean[] readBooleanArray() {
        int len = readInt();
        // Booleans take one byte each, so the bound is the raw available byte count.
        if (len >= 0 && len <= (nDataAvail(mHandle))) {
            boolean[] vals = new boolean[len];
            for (int i = 0; i < len; i++) {
                vals[i] = readBoolean();
            }
            return vals;
        }
        return null;
    }

    private native String nReadString(long ptr);

    private native byte nReadByte(long mHandle);

    private native short nReadShort(long mHandle);

    private native int nReadInt(long mHandle);

    private native float nReadFloat(long mHandle);

    private native long nReadLong(long mHandle);

    private native double nReadDouble(long mHandle);

    private native long nReadSlice(long mHandle);

    private native String[] nReadStringArray(long mHandle);

    private native byte[] nReadByteArray(long mHandle);

    private static native long nCreate();

    /**
     * The array readers treat dataAvail, not this, as the number of bytes left to read.
     */
    public final int dataSize() {
        return nDataSize(mHandle);
    }

    public final int dataAvail() {
        return nDataAvail(mHandle);
    }

    public final void clear() {
        nClear(mHandle);
    }

    public final void rewind() {
        nRewind(mHandle);
    }

    private static native int nDataSize(long ptr);

    private static native int nDataAvail(long ptr);

    private static native void nClear(long ptr);

    private static native void nRewind(long ptr);

    private static native void nFreeBuffer(long ptr);

    private static native void nDestroy(long ptr);

    private static final int POOL_SIZE = 16;

    /**
     * The pool array also serves as the lock for obtain and recycle.
     */
    private static final AntKVSlice[] sPool = new AntKVSlice[POOL_SIZE];
}
