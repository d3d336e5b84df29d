package com.alibaba.dt.AChartsLib.interfaces;

/**
 * Told when the user selects an item of the chart.
 */
public interface OnItemSelectedListener {
    void onItemSelected(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark);
}
