package com.alibaba.sdk.android.oss.internal;

import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the object-storage stand-in: the objects put in this process, by endpoint, bucket and
 * key.
 */
public final class LocalObjectStore {

    private static final ConcurrentHashMap<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private LocalObjectStore() {
    }

    private static String key(String endpoint, String bucket, String objectKey) {
        return endpoint + "|" + bucket + "|" + objectKey;
    }

    public static void put(String endpoint, String bucket, String objectKey, byte[] data) {
        OBJECTS.put(key(endpoint, bucket, objectKey), data.clone());
    }

    public static byte[] get(String endpoint, String bucket, String objectKey) {
        byte[] data = OBJECTS.get(key(endpoint, bucket, objectKey));
        return data == null ? null : data.clone();
    }

    /**
     * MD5 of the content in hex, as the store names it.
     */
    public static String etag(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
