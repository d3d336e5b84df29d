package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the app monitor's measure values of one sample. */
public class MeasureValueSet {
    private final Map<String, Double> map = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        map.put(name, value);
        return this;
    }

    public Double getValue(String name) {
        return map.get(name);
    }

    public Map<String, Double> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
