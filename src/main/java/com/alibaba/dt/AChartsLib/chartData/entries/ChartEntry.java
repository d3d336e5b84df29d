/*
 * Pairs a float position with a value of any type; both are set once in the constructor and only
 * read afterwards.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

public class ChartEntry<T> {
    private float index = 0;
    private T value;

    public ChartEntry(float index, T value){
        this.index = index;
        this.value = value;
    }

    public float getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
