/*
 * Groups several bar data sets into one stacked bar chart and keeps each part in mDataArray. The y
 * range is derived across the parts: the bottom from each part's smallest value and the top from
 * each part's largest summed bar. Parts with no data are skipped, and when none are left both
 * bounds are 0.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StackedBarChartData extends BarChartData {

    /**
     * This field initializer runs after the superclass constructor returns, so the list exists
     * before either constructor body adds to it.
     */
    private List<BarChartData> mDataArray = new ArrayList<>();

    public StackedBarChartData(List xVals, List yVals) {
        super(xVals, yVals);

        mDataArray.add(new BarChartData(xVals, yVals));
    }

    public StackedBarChartData(List<BarChartData> sets) {
        super(sets);

        // Null parts are dropped, so mDataArray may hold fewer entries than the given list.
        for (BarChartData barCharData : sets) {
            if (mDataArray == null) {
                mDataArray = new ArrayList<>();
            }
            if (barCharData != null) {
                mDataArray.add(barCharData);
            }
        }
    }

    public List<BarChartData> getDataArray() {
        return mDataArray;
    }

    @Override
    public double getMinY() {
        Double minY = null;
        for (ChartData chartData : mDataArray) {
            if (chartData.isDataEmpty()) {
                continue;
            }
            if (minY == null) {
                minY = chartData.getMinY();
            } else if (minY > chartData.getMinY()) {
                minY = chartData.getMinY();
            }
        }

        return minY == null ? 0 : minY;
    }

    @Override
    public double getMaxY() {
        Double maxY = null;
        for (BarChartData barChartData : mDataArray) {
            if (barChartData.isDataEmpty()) {
                continue;
            }
            if (maxY == null) {
                // Example: parts whose largest summed bars are 10 and 15 give a top of 15.
                maxY = barChartData.getMaxXSum();
            } else if (maxY < barChartData.getMaxXSum()) {
                maxY = barChartData.getMaxXSum();
            }
        }
        return maxY == null ? 0 : maxY;
    }

    @Override
    public double getMaxXSum(){
        return super.getMaxXSum();
    }
}
