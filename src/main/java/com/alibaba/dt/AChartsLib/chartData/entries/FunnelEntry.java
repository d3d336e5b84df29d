/*
 * Stores an int index and a value map for one funnel item; the map passed in is kept and returned
 * by reference, not copied.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import java.util.Map;

public class FunnelEntry {
    private int index;
    private Map<Object,Object> valueMap;

    public FunnelEntry(int index,Map<Object,Object> valueMap){
        this.index = index;
        this.valueMap = valueMap;
    }

    public Map<Object,Object> getValueMap() {
        return valueMap;
    }

    public int getIndex() {
        return index;
    }
}
