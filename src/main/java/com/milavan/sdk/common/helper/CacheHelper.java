package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of objects kept in a private file as one JSON array behind a 4-byte little-endian
 * length, the same framing as OrderCacheHelper. Subclasses name the file and decide how objects
 * are matched, added and removed.
 */
public abstract class CacheHelper<T> {
    private final Class<T> mClass;
    protected File cache;
    protected List<T> mDataList;

    public CacheHelper(Class<T> t) {
        mClass = t;
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath(getCacheFileName());
        mDataList = getDataListFromCache();
    }

    abstract String getCacheFileName();

    public abstract void update(T object);

    public abstract void add(T object);

    public abstract void delete(T object);

    public abstract T getData(String id);

    /**
     * The list as stored; empty when there is no readable cache (an unreadable file is removed).
     */
    public List<T> getDataListFromCache() {
        if (cache == null || !cache.isFile()) {
            return new ArrayList<>();
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(cache))) {
            byte[] header = new byte[4];
            in.readFully(header);
            int length = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16 | (header[3] & 0xff) << 24;
            byte[] content = new byte[length];
            in.readFully(content);
            List<T> list = JSON.parseArray(new String(content, "UTF-8"), mClass);
            return list == null ? new ArrayList<T>() : new ArrayList<>(list);
        } catch (IOException | RuntimeException e) {
            cache.delete();
            return new ArrayList<>();
        }
    }

    public void writeCache(List<T> list) {
        cache.delete();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            byte[] buffer = JSON.toJSONString(list).getBytes("UTF-8");
            int n = buffer.length;
            out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            out.write(buffer);
        } catch (IOException e) {
            cache.delete();
        }
    }
}
