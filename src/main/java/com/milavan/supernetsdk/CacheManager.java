/*
 * Stores NetCacheModel entries in a DiskLruCache under a supernet directory, keyed by the MD5 hex
 * of the request key. Each entry is written with Java serialization into value index 0 and read
 * back the same way. init must run first, because reads and writes do nothing while the cache is
 * null. get and set act only after setCacheable(true). I/O errors are printed or swallowed, so a
 * failed read returns null and a failed write is aborted.
 */
package com.milavan.supernetsdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheManager {
    private static CacheManager instance;

    private static final String CACHE_FILE = "supernet";
    private DiskLruCache mDiskLurCache;
    /**
     * Byte limit passed to DiskLruCache.open; least recently used entries are evicted once the
     * limit is exceeded.
     */
    private static final int CACHE_MAXSIZE = 800000; //缓存空间的大小
    private boolean mCacheable = false;


    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (null == instance) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void setCacheable(boolean cacheable){
        mCacheable = cacheable;
    }

    public void init(Context context) {
        try {
            // Closes any earlier cache, so calling init again reopens the directory instead of
            // leaving two caches open on it.
            if (null != mDiskLurCache) {
                mDiskLurCache.close();
                mDiskLurCache = null;
            }
            File cacheDir = getCacheFile(context, CACHE_FILE);
            // Opens with app version 1 and a single value per entry; every read and write here
            // uses index 0.
            mDiskLurCache = DiskLruCache.open(cacheDir, 1, 1, CACHE_MAXSIZE);
        } catch (IOException e) {
        }
    }

    /**
     * Hashing turns any request key into lower-case hex, which is a valid DiskLruCache key.
     */
    private String getMD5(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }

        try {
            MessageDigest mdg = MessageDigest.getInstance("MD5");
            byte[] digesta = mdg.digest(info.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digesta) {
                // Masking with 0xFF maps a negative byte to 0–255. One-digit results get a leading
                // zero (byte 10 gives "0a"), so every byte yields exactly two characters.
                String shaHex = Integer.toHexString(b & 0xFF);
                if (shaHex.length() == 1) {
                    sb.append('0');
                }
                sb.append(shaHex);
            }
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private File getCacheFile(Context context, String name) {

        final String cachePath;
        // Prefers the external cache dir when storage is mounted or not removable, and uses the
        // internal cache dir when the external one is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir() == null ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + name);
    }

    private DiskLruCache.Editor getEditor(String key) {
        String tempKey = getMD5(key);

        DiskLruCache.Editor editor = null;
        if (null != mDiskLurCache) {
            try {
                // edit returns null while the entry is already being edited, and put then writes
                // nothing.
                editor = mDiskLurCache.edit(tempKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return editor;
    }

    private void put(String key, Object value) {
        DiskLruCache.Editor editor = null;
        OutputStream ot = null;
        ObjectOutputStream ooStream = null;
        try {
            editor = getEditor(key);
            if (null == editor) {
                return;
            }

            ot = editor.newOutputStream(0);
            ooStream = new ObjectOutputStream(ot);
            ooStream.writeObject(value);
            ooStream.flush();
            // Commit publishes the entry; on an IOException the editor is aborted instead, so a
            // half-written value is not kept.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (null != editor) {
                    editor.abort();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (null != ooStream) {
                try {
                    ooStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (ot != null) {
                try {
                    ot.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private DiskLruCache.Snapshot getSnapshot(String key) {
        String tempKey = getMD5(key);
        if (null != mDiskLurCache) {
            try {
                return mDiskLurCache.get(tempKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private InputStream getInputStream(String key) {
        DiskLruCache.Snapshot snapshot = getSnapshot(key);
        if (null == snapshot) {
            return null;
        } else {
            InputStream stream = snapshot.getInputStream(0);
            return stream;
        }
    }

    private NetCacheModel getObjectCache(String key) {
        InputStream stream = getInputStream(key);
        if (null == stream) {
            return null;
        }
        NetCacheModel model = null;
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(stream);
            // Any failure, including a class mismatch, is printed and returns null, which callers
            // treat as having no cache.
            model = (NetCacheModel) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }


    public NetCacheModel get(String key) {
        // With caching off, every lookup misses, so every policy goes to the network.
        if (mCacheable) {
            return getObjectCache(key);
        }
        return null;
    }

    public boolean set(String key, NetCacheModel value) {
        if (mCacheable){
            put(key, value);
        }
        return true;
    }


    /**
     * Serialized whole: value is the raw response text, expires is the lifetime in milliseconds,
     * and responseTime is the write time in milliseconds.
     */
    public static class NetCacheModel implements Serializable {
        public String value;
        public int expires;
        public long responseTime;
    }
}
