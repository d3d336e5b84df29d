package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the app monitor's list of measure names of a monitor point. */
public class MeasureSet {
    private final List<String> measures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public MeasureSet addMeasure(String name) {
        if (name != null && !measures.contains(name)) {
            measures.add(name);
        }
        return this;
    }

    public List<String> getMeasures() {
        return measures;
    }

    @Override
    public String toString() {
        return measures.toString();
    }
}
