/*
 * Keeps funnel data sets in its own list; the implicit no-argument base constructor leaves the
 * base x and y lists empty.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;

import java.util.ArrayList;
import java.util.List;

public class FunnelChartData extends ChartData {

    List<FunnelDataSet> dataSets = new ArrayList<>();
    public FunnelChartData(List<FunnelDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<FunnelDataSet> getDataSets() {
        return dataSets;
    }
}
