/*
 * Holds scatter plot x values together with a second value list, and takes the x range from that
 * list's smallest and largest entries instead of the index range the parent sets.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ScatterPlotXDataSet extends AxisXDataSet {

    private List<Double> zVals = new ArrayList<>();

    public ScatterPlotXDataSet(List xVals, List zVals) {
        super(xVals);
        if (zVals != null && zVals.size() != 0) {
            // The values are copied into this set's own list, so later changes to the caller's
            // list are not seen here.
            this.zVals.addAll(zVals);
        }
        // Example: [5, 2, 9] gives xMin 2 and xMax 9. A null or empty list keeps the parent's
        // range.
        if (zVals != null && zVals.size() != 0) {
            for (int i = 0; i < zVals.size(); i++) {
                if (i == 0) {
                    xMax = xMin = (double) zVals.get(i);
                } else {
                    if (xMin > (double) zVals.get(i)) {
                        xMin = (double) zVals.get(i);
                    }
                    if (xMax < (double) zVals.get(i)) {
                        xMax = (double) zVals.get(i);
                    }
                }
            }
        }
    }

    public List<Double> getzVals() {
        return zVals;
    }

}
