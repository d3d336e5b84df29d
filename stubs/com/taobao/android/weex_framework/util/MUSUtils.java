/* Stand-in for the Weex 2 (MUS) render engine: value helpers. */
package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSValue;

public class MUSUtils {
    public static MUSValue castToMUSValue(Object value) {
        if (value instanceof MUSValue) {
            return (MUSValue) value;
        }
        if (value == null || value instanceof String) {
            return MUSValue.ofString((String) value);
        }
        return MUSValue.ofJSON(JSON.toJSONString(value));
    }

    /** Drops the characters the native side cannot take (unpaired surrogates). */
    public static String filterSpecialChars(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
                sb.append(c).append(text.charAt(++i));
            } else if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static MUSValue filterSpecialChars(MUSValue value) {
        if (value == null || !value.isString()) {
            return value;
        }
        return MUSValue.ofString(filterSpecialChars(value.getStringValue()));
    }

    public static MUSValue[] filterSpecialChars(MUSValue[] values) {
        if (values == null) {
            return null;
        }
        MUSValue[] out = new MUSValue[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = filterSpecialChars(values[i]);
        }
        return out;
    }
}
