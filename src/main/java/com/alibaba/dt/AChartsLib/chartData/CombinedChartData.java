/*
 * Combines several chart data objects into one axis chart. The list constructor lets the base take
 * x values from the first child and merge the data sets of the non-empty children. It then keeps
 * the non-null children in mDataArray. The offset and x range overrides classify the children on
 * every call. When every child is line data and some child has explicit x data with more than one
 * value, the range is the exact data range with no offset. Otherwise it is padded by half an x
 * step on each side. Y bounds come from the children's own getMinY and getMaxY.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A data class that is specifically designed to contain multiple different chart data objects for
 * the CombinedChart class.
 */
public class CombinedChartData extends RectangularAxisChartData {

    /**
     * Non-null children in input order, filled only by the list constructor.
     */
    private List<ChartData> mDataArray;

    public CombinedChartData(List originXs, List originYList) {
        super(originXs, originYList);
    }

    public CombinedChartData(List<ChartData> dataArray) {
        super(dataArray);
        for(ChartData chartData : dataArray) {
            if(mDataArray == null) {
                mDataArray = new ArrayList<ChartData>();
            }
            if(chartData != null) {
                mDataArray.add(chartData);
            }
        }
    }

    public List<ChartData> getDataArray() {
        return mDataArray;
    }

    @Override
    public double getDataOffsetX() {
        // isLineChart ends true only if every child is LineChartData; isXIndexDataEmpty ends false
        // once any child's first x data set holds more than one x value.
        boolean isXIndexDataEmpty = true;
        boolean isLineChart = true;

        for(ChartData tmpData : mDataArray) {
            if(!(tmpData instanceof LineChartData)) {
                isLineChart = false;
            }

            if(tmpData.getXVals().size() > 0 && ((AxisXDataSet)tmpData.getXVals().get(0)).getXVals().size() > 1) {
                isXIndexDataEmpty = false;
            }
        }
        //说明此次是data数据或是混和图形但是部分图形没有指定x轴的数据而采取默认自增方式
        if(isXIndexDataEmpty) {
            return super.getDataOffsetX();
        }
        //说明此次为纯线形图
        else if(isLineChart) {
            // Pure line charts with explicit x data place points exactly on their x values with no
            // shift.
            return 0;
        }
        //说明此次为bar图
        else {
            return super.getDataOffsetX();
        }
    }

    @Override
    public double getMinX() {
        //如果只有一个Data数据,并且为0位置
        if(mMinX == mMaxX) {
            // A single point, such as one category at 0, gets the range -0.5 to 0.5.
            return -0.5f;
        }

        boolean isXIndexDataEmpty = true;
        boolean isLineChart = true;

        for(ChartData tmpData : mDataArray) {
            if(!(tmpData instanceof LineChartData)) {
                isLineChart = false;
            }

            if(tmpData.getXVals().size() > 0 && ((AxisXDataSet)tmpData.getXVals().get(0)).getXVals().size() > 1) {
                isXIndexDataEmpty = false;
            }
        }
        //说明此次是data数据或是混和图形但是部分图形没有指定x轴的数据而采取默认自增方式
        if(isXIndexDataEmpty) {
            // Pads by half a step: mMinX 0 with step 1 gives -0.5.
            return mMinX - mXIndexStep / 2;
        }
        //说明此次为纯线形图
        else if(isLineChart) {
            // Line charts keep the exact bound, so 0 stays 0.
            return mMinX;
        }
        //说明此次为bar图
        else {
            return mMinX - mXIndexStep / 2;
        }
    }

    @Override
    public double getMaxX() {
        //如果只有一个Data数据,并且为0位置
        if(mMinX == mMaxX) {
            return 0.5f;
        }
        boolean isXIndexDataEmpty = true;
        boolean isLineChart = true;
        for(ChartData tmpData : mDataArray) {
            if(!(tmpData instanceof LineChartData)) {
                isLineChart = false;
            }

            if(tmpData.getXVals().size() > 0 && ((AxisXDataSet)tmpData.getXVals().get(0)).getXVals().size() > 1) {
                isXIndexDataEmpty = false;
            }
        }

        //说明此次是data数据或是混和图形但是部分图形没有指定x轴的数据而采取默认自增方式
        if(isXIndexDataEmpty) {
            // mMaxX 4 with step 1 gives 4.5, leaving room for the last bar.
            return mMaxX + mXIndexStep / 2;
        }
        //说明此次为纯线形图
        else if(isLineChart) {
            return mMaxX;
        }
        //说明此次为bar图
        else {
            return mMaxX + mXIndexStep / 2;
        }
    }

    @Override
    public double getMinY() {
        Double minY = null;
        // Each child's own getMinY applies, so a base ChartData child with only positive values
        // reports 0.
        for(ChartData chartData : mDataArray) {
            // Empty children are skipped so they cannot pull the bound; if every child is empty
            // the result is 0.
            if(chartData.isDataEmpty()) {
                continue;
            }
            if(minY == null) {
                //first time initial
                minY = chartData.getMinY();
            }
            else {
                if(minY > chartData.getMinY()) {
                    minY = chartData.getMinY();
                }
            }
        }
        return minY == null ? 0 : minY;
    }

    @Override
    public double getMaxY() {
        Double maxY = null;
        for(ChartData chartData : mDataArray) {
            if(chartData.isDataEmpty()) {
                continue;
            }
            if(maxY == null) {
                //first time initial
                maxY = chartData.getMaxY();
            }
            else {
                if(maxY < chartData.getMaxY()) {
                    maxY = chartData.getMaxY();
                }
            }
        }
        return maxY == null ? 0 : maxY;
    }

}
