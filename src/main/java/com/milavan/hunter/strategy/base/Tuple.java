package com.milavan.hunter.strategy.base;

import java.util.Map;

/** A hit field and the value it must have. */
public class Tuple {
    public final String key;
    public final String value;

    public Tuple(String key, String value) {
        this.key = key;
        this.value = value;
    }

    boolean matches(Map<String, String> hit) {
        String actual = hit.get(key);
        return actual == null ? value == null : actual.equals(value);
    }
}
