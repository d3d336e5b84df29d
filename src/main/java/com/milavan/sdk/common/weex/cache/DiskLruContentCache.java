/*
 * Adapts OkHttp's DiskLruCache to the IContentCache<String> interface, storing each string as the
 * single value of a cache entry. Reads and writes go through OKIOUtil, which reads values as
 * UTF-8. Every failure is logged and reported as null or false rather than thrown.
 */
package com.milavan.sdk.common.weex.cache;

import com.milavan.sdk.common.util.Log;
import com.milavan.wireless.cache.loader.base.IContentCache;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.Sink;
import okio.Source;

public class DiskLruContentCache implements IContentCache<String>{

    public static final String TAG = "DiskLruContentCache";

    private DiskLruCache cache = null;

    public DiskLruContentCache(File directory,long size) {
        cache = null;
        // Arguments are app version 1, one value per entry, and the byte limit, so each key's data
        // always sits at index 0.
        cache = DiskLruCache.create(FileSystem.SYSTEM, directory, 1, 1, size);
    }

    @Override
    public String get(String key) {

        if (cache == null) {
            return null;
        }
        String result = null;

        try {
            // Returns null when the key is absent.
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
            try {
                Source source = snapshot.getSource(0);
                if (source == null) {
                    return null;
                }
                result = OKIOUtil.source2String(source);
            } finally {
                // The snapshot is closed even if decoding fails, so its file handle is released.
                snapshot.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "get  exception:"+e);
            return null;
        }

        return result;
    }

    @Override
    public boolean save(String key, String value) {

        if (cache == null) {
            return false;
        }

        if (value == null) {
            return false;
        }

        DiskLruCache.Editor edit = null;

        try {
            // A null editor means another edit of this key is in progress, so the save is skipped.
            edit = cache.edit(key);
            if (edit == null) {
                return false;
            }
            Sink sink = edit.newSink(0);
            if (sink == null) {
                return false;
            }
            // If the write fails, the entry is aborted and false is returned.
            boolean result = OKIOUtil.write2Sink(sink, value.getBytes());
            // A failed write aborts the edit, leaving any previous value for the key intact.
            if (!result) {
                sink.close();
                edit.abort();
                return false;
            }
            // The sink is flushed and closed before commit so the committed file holds the full
            // data.
            sink.flush();
            sink.close();
            edit.commit();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save  exception:"+e);
            if (edit != null) {
                try {
                    edit.abort();
                } catch (IOException e1) {
                    Log.e(TAG, "save  exception abort:"+e1);
                }
            }
            return false;
        }
    }
}
