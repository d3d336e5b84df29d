/*
 * Pairs a map of string dimensions with a map of numeric measures; the constructor keeps the given
 * maps by reference, so later changes to them show through the getters.
 */
package com.milavan.hunter.model;

import java.util.Map;
import java.util.Set;

public class DPStatInfo
{
    private Map<String, String> dimensionMap;
    private Map<String, Double> measureMap;

    public DPStatInfo(final Map<String, String> dimensionMap, final Map<String, Double> measureMap) {
        this.dimensionMap = dimensionMap;
        this.measureMap = measureMap;
    }

    public Map<String, String> getDimensionMap() {
        return this.dimensionMap;
    }

    public Map<String, Double> getMeasureMap() {
        return this.measureMap;
    }

    /**
     * Returns null rather than an empty set when no map was given; getMeasures behaves the same
     * way.
     */
    public Set<String> getDimensions() {
        return (this.dimensionMap != null) ? this.dimensionMap.keySet() : null;
    }

    public Set<String> getMeasures() {
        return (this.measureMap != null) ? this.measureMap.keySet() : null;
    }
}
