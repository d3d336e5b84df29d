/*
 * Wraps fastjson serialization so that a thrown exception yields a fallback string instead of
 * propagating.
 */
package com.milavan.wireless.divine.util;

import com.alibaba.fastjson.JSON;

public class JSONUtil {
    public static String toString(Object obj) {
            // Returns an empty string on an exception, but passes through whatever the library
            // returns otherwise.
            String str = "";
            try {
                str = JSON.toJSONString(obj);
            } catch (Exception e) {
            }
            return str;
    }
    /**
     * Returns defaultValue both on an exception and when serialization yields null.
     */
    public static String toString(Object obj, String defaultValue) {
        try {
            String result = JSON.toJSONString(obj);
            if (null != result) {
                return result;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
