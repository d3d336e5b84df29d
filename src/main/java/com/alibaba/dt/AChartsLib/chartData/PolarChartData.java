/*
 * Turns a list of string labels into x entries indexed 0 to n-1 and sets the x range to match;
 * other x value types are left for subclasses to handle.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.List;

public class PolarChartData extends ChartData {
    public PolarChartData(List originXList, List originYdataList) {
        super(originXList, originYdataList);
    }

    @Override
    protected boolean initXVals() {
        if(!super.initXVals()) {
            return false;
        }

        if(mOriginXVals.get(0) instanceof String) {
            for(int i = 0; i < mOriginXVals.size(); i++) {
                ChartEntry tmpEntry = new ChartEntry(i, mOriginXVals.get(i));
                mXVals.add(tmpEntry);
            }
            // Three labels give mMinX 0 and mMaxX 2.
            mMaxX = (double)mOriginXVals.size() - 1;
            mMinX = 0f;
        }

        return true;
    }
}
