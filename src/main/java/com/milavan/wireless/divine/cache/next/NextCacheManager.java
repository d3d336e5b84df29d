package com.milavan.wireless.divine.cache.next;

import android.content.Context;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A named key-value cache. Values are kept in memory, and serializable ones are also written to
 * files/next_cache/NAME/KEY so that they come back after a restart; others live only as long as
 * the process.
 */
public class NextCacheManager {
    private final String name;
    private final Map<String, Object> memory = new HashMap<>();

    public NextCacheManager(String name) {
        this.name = name;
    }

    public synchronized Object get(String key) {
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        File file = file(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void put(String key, Object value) {
        memory.put(key, value);
        File file = file(key);
        if (file == null) {
            return;
        }
        if (!(value instanceof Serializable)) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // a value holding non-serializable parts stays in memory only
            file.delete();
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    private File file(String key) {
        Context context = DiagnoseSDK.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "next_cache/" + name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key);
    }
}
