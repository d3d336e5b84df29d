package com.alibaba.dt.AChartsLib.interfaces;

/**
 * Told when the user taps, double-taps or long-presses an item of the chart.
 */
public interface OnItemClickedListener {
    void onItemClicked(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark);

    void onDoubleClick(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark);

    void onLongPress(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark);
}
