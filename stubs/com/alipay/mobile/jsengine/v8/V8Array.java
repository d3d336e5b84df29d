package com.alipay.mobile.jsengine.v8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the JS engine's handle of a script array: the values a script passed out. */
public class V8Array {
    private final List<Object> values;

    public V8Array(Object... values) {
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    public Object get(int index) {
        return index < values.size() ? values.get(index) : null;
    }
}
