/*
 * Radar chart data whose x side is a list of radar x data sets. initXVals copies them into mXVals
 * and derives an x range and step across all the sets. getXMaxVal gives a maximum for each axis,
 * either supplied by the first x set or falling back to the overall y maximum.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class RadarChartData<K extends RadarXDataSet, T extends RadarYDataSet> extends PolarChartData {

    public RadarChartData(List<K> originXList, List<T> originYdataList) {
        super(originXList, originYdataList);
    }

    public List<Double> getXMaxVal() {
        // Explicit maxima on the first x data set take precedence over the fallback.
        if(getXVals().size() > 0 && ((RadarXDataSet)getXVals().get(0)).getmXMaxVals().size() > 0) {
            return ((RadarXDataSet)getXVals().get(0)).getmXMaxVals();
        }

        // Fallback: one copy of getMaxY per x data set, so every axis shares the same scale.
        List<Double> tmpXMaxList = new ArrayList<>();
        for(int i = 0; i < getXVals().size(); i++) {
            tmpXMaxList.add(getMaxY());
        }
        return tmpXMaxList;
    }

    @Override
    protected boolean initXVals() {
        if(!super.initXVals()) {
            return false;
        }

        for(int i = 0; i < mOriginXVals.size(); i++) {
            RadarXDataSet tmpDataSet = (RadarXDataSet) mOriginXVals.get(i);
            mXVals.add(tmpDataSet);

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

        //多于一个数据集时按最小值和最大值计算x轴步长
        if(getXVals().size() > 1) {
            // The step is the gap between the first two values MathUtil returns for the range
            // split by the number of x sets.
            float[] floatArray = MathUtil.calculateStepMinAndMax((float) mMinX, (float) mMaxX, getXVals().size());
            mXIndexStep = floatArray[1] - floatArray[0];
        }
        else {
            // A single x set has no gap to measure, so the step is 0.
            mXIndexStep = 0f;
        }
        return true;
    }
}
