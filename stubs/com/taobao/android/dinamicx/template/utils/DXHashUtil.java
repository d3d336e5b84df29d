// Stand-in for the DinamicX template engine's 64-bit name hash (event and attribute keys).
package com.taobao.android.dinamicx.template.utils;

public class DXHashUtil {
    /** 64-bit FNV-1a hash of the UTF-16 chars of {@code name}. */
    public static long hash(String name) {
        long h = 0xcbf29ce484222325L;
        if (name == null) {
            return h;
        }
        for (int i = 0; i < name.length(); i++) {
            h ^= name.charAt(i);
            h *= 0x100000001b3L;
        }
        return h;
    }
}
