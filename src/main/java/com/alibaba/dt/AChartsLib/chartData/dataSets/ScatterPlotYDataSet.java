/*
 * Holds y values for a scatter plot plus a parallel list of z values, built either from defaults
 * or from a supplied list; getzVals hands out the live internal list.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

public class ScatterPlotYDataSet extends RectAxisChartDataSet{

    private List<Double> zVals = new ArrayList<>();

    private double maxRadiusSize = 0.5;

    public ScatterPlotYDataSet(List<Double> dataList){
        super(dataList);

        // With null or empty data, zVals stays empty.
        if(dataList != null && dataList.size() != 0){
            for(Double d:dataList){
                // A null y keeps a null z, so the two lists stay aligned index by index.
                if(d == null) {
                    zVals.add(null);
                } else {
                    zVals.add(maxRadiusSize);
                }
            }
        }
    }

    public ScatterPlotYDataSet(List<Double> dataList, List<Double> zVals){
        super(dataList);

        if(dataList != null && dataList.size() != 0){
            // The supplied z list is copied in only when the data list is non-empty.
            if(zVals != null){
                this.zVals.addAll(zVals);
            }
        }
    }

    public List<Double> getzVals() {
        return zVals;
    }
}
