package com.litesuits.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.litesuits.common.data.cipher.Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stand-in for LiteCommon's DataKeeper: a key-value store over one SharedPreferences file. Each
 * value is kept as a Java-serialized object, written as Base64 text.
 */
public class DataKeeper {
    private final SharedPreferences sp;

    public DataKeeper(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Stores a serializable value; null removes the key. */
    public void put(String key, Object value) {
        put(key, value, null);
    }

    public void put(String key, Object value, Cipher cipher) {
        if (value == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject((Serializable) value);
            oos.close();
            byte[] bytes = bos.toByteArray();
            if (cipher != null) {
                bytes = cipher.encrypt(bytes);
            }
            sp.edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or null when the key is missing or cannot be read. */
    public Object get(String key) {
        return get(key, (Cipher) null);
    }

    public Object get(String key, Cipher cipher) {
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            if (cipher != null) {
                bytes = cipher.decrypt(bytes);
            }
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : (T) value;
    }
}
