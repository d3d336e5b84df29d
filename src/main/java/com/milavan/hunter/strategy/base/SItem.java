package com.milavan.hunter.strategy.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One rule entry: the values it applies to, and field values that exempt a hit from it. */
public class SItem {
    private List<Object> values = new ArrayList<>();
    private List<Tuple> excludes = new ArrayList<>();

    public void setValues(List<Object> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public void setExcludes(List<Tuple> excludes) {
        this.excludes = excludes == null ? new ArrayList<Tuple>() : excludes;
    }

    /** True when value is one of the values and no exclude matches the hit. */
    public boolean applies(String value, Map<String, String> hit) {
        if (value == null) {
            return false;
        }
        boolean listed = false;
        for (Object v : values) {
            if (v != null && value.equals(String.valueOf(v))) {
                listed = true;
                break;
            }
        }
        if (!listed) {
            return false;
        }
        for (Tuple exclude : excludes) {
            if (exclude.matches(hit)) {
                return false;
            }
        }
        return true;
    }
}
