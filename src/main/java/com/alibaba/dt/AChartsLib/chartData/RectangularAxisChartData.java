/*
 * Axis data for rectangular charts. initXVals accepts either a list of x data sets or a list of
 * string labels and fills mXVals from it. It sets the x range and takes the x step from the gap
 * between the first two entry indexes. getDataOffsetX shifts points by half a step so values sit
 * in the middle of their slot. Private helpers check whether data sets sit on more than one x or y
 * axis location.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.List;

public class RectangularAxisChartData extends ChartData {

    public RectangularAxisChartData() {}

    public RectangularAxisChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    /**
     * A single list goes to the base combined-chart constructor, which merges several data
     * objects.
     */
    public RectangularAxisChartData(List xVals) {
        super(xVals);
    }

    public double getDataOffsetX() {
        // Step 1 gives an offset of 0.5; step 2 gives 1.
        return mXIndexStep/2;
    }

    @Override
    protected boolean initXVals() {
        if(!super.initXVals()) {
            return false;
        }

        if(mOriginXVals.get(0) instanceof AxisXDataSet) {
            // mXVals becomes the same list object as mOriginXVals, so changes to either show in
            // both.
            mXVals = mOriginXVals;
            mMaxX = 0f;
            for(Object tmpXVal : mOriginXVals) {
                // Starts from 0, so when every maximum is negative the range still ends at 0.
                mMaxX = mMaxX < ((AxisXDataSet)tmpXVal).getMaxX() ? ((AxisXDataSet)tmpXVal).getMaxX() : mMaxX;
            }
            mMinX = 0f;
            if(((AxisXDataSet)mXVals.get(0)).getXVals().size() > 1) {
                // Entries at indexes 0 and 2 give step 2; a set with one entry falls back to step
                // 1.
                mXIndexStep = ((ChartEntry) ((AxisXDataSet) (mXVals.get(0))).getXVals().get(1)).getIndex()
                        - ((ChartEntry) ((AxisXDataSet) (mXVals.get(0))).getXVals().get(0)).getIndex();
            } else {
                mXIndexStep = 1;
            }
        }
        if(mOriginXVals.get(0) instanceof String) {
            for(int i = 0; i < mOriginXVals.size(); i++) {
                // Labels A, B, C become entries 0, 1, 2, so mMaxX is 2 and the step is 1.
                ChartEntry tmpEntry = new ChartEntry(i, mOriginXVals.get(i));
                mXVals.add(tmpEntry);
            }
            mMaxX = (double)mOriginXVals.size() - 1;
            mMinX = 0f;
            if(mXVals.size() > 1) {
                mXIndexStep = ((ChartEntry) mXVals.get(1)).getIndex() - ((ChartEntry) mXVals.get(0)).getIndex();
            }
            else {
                mXIndexStep = 1;
            }
        }

        return true;
    }

    @Override
    public double getMinX() {
        return super.getMinX();
    }

    @Override
    public double getMaxX() {
        return super.getMaxX();
    }

    @Override
    public double getMaxXSum() {
        return super.getMaxXSum();
    };

    /**
     * 是否包含x轴或是y轴坐标轴异化数据
     * @return
     */
    private boolean isMutiAxisData() {
        return isXMutiAxis() || isYMutiAxis();
    }

    private boolean isXMutiAxis() {
        List tmpXDataSetList = getXVals();
        if(!(tmpXDataSetList instanceof AxisXDataSet)) {
            return false;
        }
        AxisXDataSet tmpDataSet;

        AxisDecorator.XAxisLocation tmpXPosition = null;
        for(int i = 0; i < tmpXDataSetList.size(); i++) {
            tmpDataSet = (AxisXDataSet) tmpXDataSetList.get(i);

            if(i == 0) {
                tmpXPosition = tmpDataSet.getAxisXIndex();
            }
            else {
                //如果有不同的位置则说明第二个位置异化
                if(tmpXPosition != tmpDataSet.getAxisXIndex()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isYMutiAxis() {
        List tmpYDataSetList = getYVals();
        AxisYDataSet tmpDataSet;

        AxisDecorator.YAxisLocation tmpYPosition = null;
        // Compares each data set's y axis location with the first one's; any difference means more
        // than one y axis, and zero or one set gives false.
        for(int i = 0; i < tmpYDataSetList.size(); i++) {
            tmpDataSet = (AxisYDataSet) tmpYDataSetList.get(i);

            if(i == 0) {
                tmpYPosition = tmpDataSet.getAxisYIndex();
            }
            else {
                //如果有不同的位置则说明第二个位置异化
                if(tmpYPosition != tmpDataSet.getAxisYIndex()) {
                    return true;
                }
            }
        }
        return false;
    }
}
