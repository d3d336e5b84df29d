/*
 * A cache of byte arrays keyed by string, built on AbstCache, which uses each key directly as the
 * file name on disk.
 */
package com.milavan.umbra.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class ByteCache extends AbstCache<String, byte[]> {

    public ByteCache(Context context, String cacheName, int maxSize) {
        super(context, maxSize, cacheName, 60l * 168l);
    }

    @Override
    protected int getSize(byte[] value) {
        // Each entry is measured by its length in bytes.
        return value.length;
    }

    @Override
    protected byte[] readValueFromDisk(File input) throws IOException {
        return readByteFromDisk(input);
    }

    @Override
    protected void writeValueToDisk(File output, byte[] value) throws IOException {
        // Null or empty arrays are not written, so no file is created for them.
        if (value == null || value.length == 0)
            return;
        writeByteToDisk(output, value, 0, value.length);
    }

    @Override
    protected String getFileNameForKey(String key) {
        return key;
    }
}
