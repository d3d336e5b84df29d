/*
 * Adapts OkHttp's internal DiskLruCache to the IContentCache string interface, storing each value
 * as a single file entry under its key in a size-bounded directory. Reads and writes go through
 * OKIOUtil, and any exception is logged and turned into a null or false result.
 */
package com.milavan.wireless.cache.loader;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.cache.loader.base.IContentCache;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.Sink;
import okio.Source;

/**
 * 使用DiskLruCache进行本地缓存；
 */

public class DiskLruContentCache implements IContentCache<String>{

    public static final String TAG = "DiskLruContentCache";

    private DiskLruCache  cache = null;


    public DiskLruContentCache(File dircectory,long maxSize) {
        // Uses app version 1 and one value per entry, so every read and write here uses index 0.
        cache = DiskLruCache.create(FileSystem.SYSTEM,dircectory,1,1,maxSize);
    }

    @Override
    public String get(String key) {
        if(cache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(key);
            // A missing key yields a null snapshot. The snapshot is closed in finally so the entry
            // is released even when decoding fails.
            if(snapshot ==null) {
                return null;
            }
            try {
                Source source = snapshot.getSource(0);
                if(source == null) {
                    return null;
                }
                String value = OKIOUtil.source2String(source);
                return  value;
            } finally {
                snapshot.close();
            }
        }catch ( Exception e) {
            CNLog.e(TAG,"get  exception:"+e);
        }
        return null;
    }

    @Override
    public boolean save(String key, String value) {
        if(cache == null){
            return false;
        }
        if(value==null) {
            return false;
        }
        DiskLruCache.Editor editor = null;
        try {
             editor = cache.edit(key);
            // A null editor means no edit could be opened for the key, so the value is dropped.
            if(editor == null) {
                return  false;
            }
            Sink sink = editor.newSink(0);
            if(sink == null){
                return false;
            }
            boolean result = OKIOUtil.write2Sink(sink,value.getBytes());
            // If write2Sink fails, the sink is closed, the edit is aborted and save returns false.
            if(!result) {
                sink.close();
                editor.abort();
                return false;
            }
            // The sink is flushed and closed before commit, so the written bytes are in the file
            // when the entry is published.
            sink.flush();
            sink.close();
            editor.commit();

        }catch ( Exception e) {
            CNLog.e(TAG,"save  exception:"+e);
            // Aborting releases the edit so a half-written value never becomes readable.
            if(editor!=null) {
                try {
                    editor.abort();
                }catch ( IOException e1) {
                    CNLog.e(TAG,"save  exception abort:"+e1);
                }
            }
            return false;
        }
        return true;

    }
}
