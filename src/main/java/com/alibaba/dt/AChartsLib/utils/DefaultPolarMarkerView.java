/*
 * Fills the popup for polar and radar charts by rebuilding every row on each call. For each drawn
 * data set it adds a name TextView and a value TextView at the truncated index. The value row is
 * colored from the set's color array when the set is a PolarYDataSet. When there is exactly one
 * drawn set and the data is not RadarChartData, the value row is prefixed with the x label at that
 * index instead of the set name.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultPolarMarkerView extends MarkerView {
    int mTextColor;
    /**
     * Holds the value rows added in the last update; it is cleared at the start of each call.
     */
    List<TextView> mMarkerItemList = new ArrayList<>();

    public DefaultPolarMarkerView(Chart mChart) {
        super(mChart);
    }

    @Override
    public void initView() {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }

    @Override
    public void updateMarker(float[] brokenPoint) {
        LinearLayout markerViewContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        List<AxisYDataSet> finalDrawDataSetList = mChart.getChartData().getYVals();
        List xDataSetList = mChart.getChartData().getXVals();
        String markerTitleColor = mChart.getChartConfig().markerViewConfig.titleColor;

        // Nothing is reused; all rows are rebuilt from scratch each time.
        mMarkerItemList.clear();
        markerViewContainer.removeAllViews();


        String title = "";
        // Truncated so that brokenPoint[0] = 2.6 reads entry 2.
        int index = (int) brokenPoint[0];
        // The title is only used for a single non-radar set; the value is cast to String, so the x
        // entries must hold strings.
        if (finalDrawDataSetList.size() == 1 && !(mChart.getChartData() instanceof RadarChartData) && index < xDataSetList.size()) {

            title = (String) ((ChartEntry) xDataSetList.get(index)).getValue();
        }
        //一条点抽象出来的对象       e.g雷达图主数据 一行有点有很多点抽象的集合
        for (AxisYDataSet aFinalDrawDataSetList : finalDrawDataSetList) {
            TextView markerItem = new TextView(mContext);
            markerItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //POLAR
            if (aFinalDrawDataSetList instanceof PolarYDataSet && index <= aFinalDrawDataSetList.getYVals().size()) {
                int[] colorArray = ((PolarYDataSet) aFinalDrawDataSetList).getColorArray();
                if (colorArray != null && index < colorArray.length) {
                    markerItem.setTextColor(colorArray[index]);
                }
            }
            markerItem.setTextSize(10f);
            TextView setNameItem = new TextView(mContext);
            setNameItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setNameItem.setTextSize(10f);
            // Both views are added before the range check, so on the early return below the
            // container keeps the rows added so far while the item list is emptied.
            markerViewContainer.addView(setNameItem);
            markerViewContainer.addView(markerItem);
            if (index > aFinalDrawDataSetList.getYVals().size()) {
                mMarkerItemList.clear();
                return;
            }

            if (aFinalDrawDataSetList.getSetName() != null) {
                setNameItem.setText(aFinalDrawDataSetList.getSetName());
            }
            //设置空值控制
            if (brokenPoint[0] >= aFinalDrawDataSetList.getYVals().size()) {

                markerItem.setText(aFinalDrawDataSetList.getSetName() + ": -");
                mMarkerItemList.add(markerItem);
            } else {

                // The title takes the place of the set name when one was found above.
                if ("".equals(title)) {
                    markerItem.setText(aFinalDrawDataSetList.getSetName() + ":" + ((PolarChartEntry) aFinalDrawDataSetList.getYVals().get(index)).getValue());
                } else {
                    markerItem.setText(title + ":" + ((PolarChartEntry) aFinalDrawDataSetList.getYVals().get(index)).getValue());
                }
                mMarkerItemList.add(markerItem);
            }
        }
    }
}
