/*
 * Scatter plot data whose x values are numeric. After the rectangular setup, initXVals recomputes
 * the x range across every scatter x data set without the zero floor, then takes a step from
 * MathUtil. Bounds are returned as stored, and points get no half-step offset.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class ScatterPlotChartData extends RectangularAxisChartData {

    public ScatterPlotChartData(List originXList, List originYdataList) {
        super(originXList, originYdataList);

    }

    @Override
    protected boolean initXVals() {

        if(!super.initXVals()) {
            return false;
        }

        // Every x entry must be a ScatterPlotXDataSet; minima below 0 are kept.
        for(int i = 0; i < getXVals().size(); i++) {
            ScatterPlotXDataSet tmpDataSet = (ScatterPlotXDataSet) getXVals().get(i);
            if(i == 0) {
                mMinX = tmpDataSet.getMinX();
                mMaxX = tmpDataSet.getMaxX();
            }
            else {
                if(tmpDataSet.getMinX() < mMinX) {
                    mMinX = tmpDataSet.getMinX();
                }

                if(tmpDataSet.getMaxX() > mMaxX) {
                    mMaxX = tmpDataSet.getMaxX();
                }
            }
        }

        if(getXVals().size() > 1) {
            float[] floatArray = MathUtil.calculateStepMinAndMax((float) mMinX, (float) mMaxX, getXVals().size());
            mXIndexStep = floatArray[1] - floatArray[0];
        }
        else {
            // One x set gives step 0.
            mXIndexStep = 0f;
        }
        return true;
    }

    @Override
    public double getMinX() {
        return mMinX;
    }

    @Override
    public double getMaxX() {
        return mMaxX;
    }

    @Override
    public double getDataOffsetX() {
       return 0;
    }
}
