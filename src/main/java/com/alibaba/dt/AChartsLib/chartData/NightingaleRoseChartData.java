/*
 * Builds data for a rose chart whose segments stack several data sets. The polar base first turns
 * string labels into indexed x entries. The constructor then sums the values of all data sets at
 * each index into stackDataList and records the smallest and largest sums. getMinY and getMaxY
 * report those stacked bounds instead of per-set bounds.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.List;

public class NightingaleRoseChartData<T extends NightingaleRoseDataSet> extends PolarChartData {
    private List<Double> stackDataList = new ArrayList<>();
    private Double mStackMinY = null;
    private Double mStackMaxY = null;

    public NightingaleRoseChartData(List originXList, List<T> originYdataList) {
       super(originXList, originYdataList);

        // Stacking runs only when the data check passes; otherwise the stacked bounds stay null
        // and the base bounds apply.
        if(!isDataCheckedThough()) {
            return;
        }
        initRoseStackList(originYdataList);
    }

    protected void initRoseStackList(List<T> originYdataList) {
        //找到最大的集合
        T maxDataSet = null;
        // The longest non-null data set decides how many index sums are built.
        for(T dataSet : originYdataList) {
            if(dataSet == null) {
                continue;
            }

            if(maxDataSet == null || dataSet.getYVals().size() > maxDataSet.getYVals().size()) {
                maxDataSet = dataSet;
            }
        }

        for(int i = 0; i < maxDataSet.getYVals().size(); i++) {
            Double sum = 0d;
            for(T dataSet : originYdataList) {
                // Shorter data sets add nothing at indexes they lack; sets [2, 3] and [4] give
                // sums [6, 3].
                if(i >= dataSet.getYVals().size()){
                    continue;
                }
                if(dataSet.getYVals().get(i) == null) {
                    sum +=0d;
                }
                else {
                    sum += (Double) ((ChartEntry) dataSet.getYVals().get(i)).getValue();
                }
            }
            stackDataList.add(sum);
        }

        // The first sum seeds both bounds; with sums [6, 3] the minimum is 3 and the maximum is 6.
        for(Double tmpSum : stackDataList) {
            if(mStackMinY == null || mStackMaxY == null) {
                mStackMinY = tmpSum;
                mStackMaxY = tmpSum;
                continue;
            }

            if(mStackMaxY < tmpSum) {
                mStackMaxY = tmpSum;
            }

            if(mStackMinY > tmpSum) {
                mStackMinY = tmpSum;
            }
        }
    }

    public List<Double> getStackDataList() {
        return stackDataList;
    }

    @Override
    public double getMinY() {
        // Uses the base min when no stack was built; the stack min is not clamped to 0 like
        // the base.
        if(mStackMinY == null) {
            return super.getMinY();
        }
        return mStackMinY;
    }

    @Override
    public double getMaxY() {
        // Falls back when no sums were produced, e.g. when every data set is empty.
        if(mStackMaxY == null) {
            return super.getMaxY();
        }
        return mStackMaxY;
    }
}
