/*
 * Holds the steps of a funnel chart. Each given entry is rebuilt as a new entry with the same
 * index and value map, and the number under the map key "value" sets the minimum and maximum.
 * Entries without that number are kept but ignored for the range; if none has one, both bounds are
 * 0.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;

import java.util.ArrayList;
import java.util.List;

public class FunnelDataSet<T extends FunnelEntry> {

    /**
     * 最小值
     */
    private Double mMinValue = null;
    /**
     * 最大值
     */
    private Double mMaxValue = null;

    /**
     * y轴对应的数据
     */
    protected List<T> mOriginEntryList = new ArrayList<>();
    /**
     * y轴图表对应数据
     */
    protected List<T> mYVals = new ArrayList<>();

    public FunnelDataSet(List<T> entries) {
        this.mOriginEntryList = entries;
        initialize();
    }

    /**
     * A null list leaves no entries.
     */
    protected void initialize() {
        if(mOriginEntryList == null){
            return;
        }
        for (int i = 0; i < mOriginEntryList.size(); i++) {

            FunnelEntry entry = new FunnelEntry(mOriginEntryList.get(i).getIndex(),
                    mOriginEntryList.get(i).getValueMap());

            // The first entry with a value sets both bounds; the checks below then compare it with
            // itself and change nothing.
            if(mMinValue == null && entry.getValueMap().get("value") != null){
                mMinValue = (Double) entry.getValueMap().get("value");
            }
            if(mMaxValue == null && entry.getValueMap().get("value") != null){
                mMaxValue = (Double) entry.getValueMap().get("value");
            }
            if(entry.getValueMap().get("value") != null){
                // The value is cast to Double, so the map must store it as a Double.
                if (mMinValue != null && (Double)entry.getValueMap().get("value") < mMinValue) {
                    mMinValue = (Double) entry.getValueMap().get("value");
                }
                if (mMaxValue != null && (Double)entry.getValueMap().get("value") > mMaxValue) {
                    mMaxValue = (Double) entry.getValueMap().get("value");
                }
            }
            // Example: values 40, null and 10 give min 10 and max 40, and all three entries are
            // kept.
            mYVals.add((T)entry);
        }
        if (mMinValue == null || mMaxValue == null) {
            mMinValue = mMaxValue = 0.0;
        }
    }

    public double getmMinValue() {
        return mMinValue;
    }


    public double getmMaxValue() {
        return mMaxValue;
    }

    public List<T> getYVals() {
        return mYVals;
    }

}
