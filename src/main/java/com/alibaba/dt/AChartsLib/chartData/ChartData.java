/*
 * Holds a chart's x values and y data sets and derives axis ranges from them. Constructors copy
 * the raw lists, then call initXVals and then initYVals. Subclasses override initXVals to turn the
 * raw x list into mXVals and to set mMinX, mMaxX and mXIndexStep. initYVals adopts the y data sets
 * as mDataSets. The range getters recompute from mDataSets and the stored bounds on every call,
 * and getMinY and getMaxY also store their results in mMinY and mMaxY. The list-of-ChartData
 * constructor merges several data objects into one that shares the first one's x values.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class
 *
 */
public class ChartData<T, K extends AxisYDataSet> {

    protected List<T> mOriginXVals = new ArrayList<T>();
    protected List<T> mXVals = new ArrayList<T>();
    /**
     * The data sets the getters read; it stays null until initYVals receives a non-empty list, and
     * then it is that same list.
     */
    protected List<K> mDataSets;
    protected List<K> mOriginYVals = new ArrayList<K>();    //表示y轴数据集，如里面有两条线就有两个数据集
    protected double mYIndexStep;
    protected double mXIndexStep;
    protected double mMaxY;
    protected double mMinY;
    protected double mMaxX;
    protected double mMinX;
    private boolean isNewData = true; //标记为是否是新的数据，默认为是新的数据，用来记录最后一次的数据是否已经改变
    private double mAverageY;


    public ChartData() {}

    /**
     * 此处是用于组合图的构造函数
     * @param chartDataList
     */
    public ChartData (List<ChartData> chartDataList) {
        //所有的图表共用x轴数据，此处从第一个图表获取X轴数据即可
        mOriginXVals.addAll(chartDataList.get(0).getXVals());
        // The x values copied here are the first data object's processed mXVals, not its raw list.
        initXVals();
        //合并多个图的数据集
        List<K> list = new ArrayList<K>();
        for (ChartData data : chartDataList) {
            // Null or empty data objects contribute no data sets.
            if(data != null && !data.isDataEmpty()) {
                list.addAll(data.getYVals());
                mOriginYVals.addAll(data.getmOriginYVals());
            }
        }
        initYVals(list);
    }

    /**
     * 带有n个集合的数据构造函数
     * @param originXVals
     * @param originYVals
     */
    public ChartData(List<T> originXVals, List<K> originYVals) {
        mOriginXVals.addAll(originXVals);
        mOriginYVals.addAll(originYVals);
        // initXVals is a subclass override running inside this constructor, so it runs before the
        // subclass's own field initializers and constructor body.
        initXVals();
        initYVals(originYVals);
    }

    /**
     * 初始化x轴
     * @return
     */
    protected boolean initXVals(){
        return isDataCheckedThough();
    }

    /**
     * 初始化Y轴
     * @param originYVals
     */
    protected void initYVals(List<K> originYVals) {
        // A null or empty list leaves mDataSets unchanged.
        if(originYVals != null && originYVals.size() != 0) {
            mDataSets = originYVals;
        }
    }

    public List<T> getXVals() {
        return mXVals;
    }

    /**
     * The index is ignored; every call returns the whole x list.
     */
    public List<T> getXVals(int index) {
        return mXVals;
    }

    public List<K> getYVals() {
        return mDataSets;
    }

    /**
     * Takes the smallest data set minimum and stores it in mMinY, but returns 0 when that minimum
     * is positive so the axis starts at zero; minima 3 and 5 give 0, while -2 and 5 give -2.
     */
    public double getMinY() {
        Double minY = null;
        for(K dataSet : mDataSets) {
            if(minY == null) {
                //first time initial
                minY = dataSet.getMinY();
            }
            else {
                if(minY > dataSet.getMinY()) {
                    minY = dataSet.getMinY();
                }
            }
        }
        mMinY = minY;

        //y轴从0起开始
        if(mMinY > 0) {
            return 0;
        }
        else {
            return minY;
        }
    }

    /**
     * Largest data set maximum, stored in mMaxY and returned without the zero floor that getMinY
     * applies.
     */
    public double getMaxY() {
        Double maxY = null;

        for(K dataSet : mDataSets) {
            if(maxY == null) {
                //first time initial
                maxY = dataSet.getMaxY();
            }
            else {
                if(maxY < dataSet.getMaxY()) {
                    maxY = dataSet.getMaxY();
                }
            }

        }
        mMaxY = maxY;
        return maxY;
    }

    public double getMinX() {
        //此处判断是第一个数据集xMin=xMax=0，因为y轴默认最小值从0坐标开始，所以x轴小于0的部分空间也要留出来，考虑极端情况只有一个数据时的情况
        if(mMinX == mMaxX) {
            /**
             * 防止barChart图表条形图绘制不出来，当只有一个数据时返回-0.5
             */
            return -0.5f;
        }
        return mMinX;
    }

    public double getMaxX() {
        /**
         * 防止barChart图表条形图绘制不出来，当只有一个数据时返回0.5
         */
        if(mMinX == mMaxX) {
            return 0.5f;
        }
        return mMaxX;
    }

    /**
     * 获取同一x位置上各数据集数值之和的最大值
     * @return
     */
    public double getMaxXSum() {
        //计算x轴最大一个数据集的数据
        Double maxSum = null;
        // Every element of mOriginXVals must be an AxisXDataSet; each slot position is summed
        // across all data sets, so sets [1, 2] and [3, null] give slot sums 4 and 2 and a result
        // of 4.
        for(int xIndex = 0; xIndex < mOriginXVals.size(); xIndex++) {
            AxisXDataSet xDataset = (AxisXDataSet) mOriginXVals.get(xIndex);
            for(int dataSetIndex = 0; dataSetIndex < xDataset.getXVals().size(); dataSetIndex++){

                double sum = 0f;
                //考虑到数据集数量不一样或一些数据丢失的情况，故选择此种处理方式
                for(K dataSet : mDataSets) {
                    // A shorter data set adds nothing to that slot; later data sets are still
                    // summed. For example, sets of 3, 1 and 3 values give the first and third
                    // sets' values at slot 2.
                    if(dataSetIndex >= dataSet.getYVals().size()) {
                        continue;
                    }
                    if(((ChartEntry)dataSet.getYVals().get(dataSetIndex)).getValue() == null) {
                        sum += 0;
                    }
                    else {
                        sum += (Double) ((ChartEntry)dataSet.getYVals().get(dataSetIndex)).getValue();
                    }
                }
                if(maxSum == null) {
                    maxSum = sum;
                }
                else {
                    if(maxSum < sum) {
                        maxSum = sum;
                    }
                }
            }
        }
        return maxSum;
    };

    public List<K> getmOriginYVals() {
        return mOriginYVals;
    }

    public boolean isDataEmpty() {
        // Data counts as empty when there are no raw x values or no adopted data sets.
        if(mOriginXVals.size() != 0 && mDataSets != null && mDataSets.size() != 0) {
            return false;
        }
        return true;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setNewData(boolean newData) {
        isNewData = newData;
    }

    /**
     * 子类中做数据的检测，如果数据不正确可以进行返回
     * @return
     */
    public boolean isDataCheckedThough() {
        // Returns true here, so every initXVals chain proceeds unless a subclass overrides this
        // check.
        return true;
    }
}
