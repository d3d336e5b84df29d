/*
 * Fills the popup for bar-style axis charts at a tapped category index. Slot 0 of mMarkerItemList
 * holds a title row with the x-axis label at that index. Each later slot holds one row for a drawn
 * data set that has an entry at that index. The TextViews are kept between calls and only
 * rewritten, unless the number of data rows changes, in which case they are all thrown away and
 * rebuilt. Stacked bar data shows values from the drawn sets; other chart data shows them from the
 * original sets. The popup is hidden when there are no rows or both display flags are off.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkerView extends MarkerView{

    protected int mTextColor;
    /**
     * Row 0 is the title, then one row per drawn set that reaches the index, in draw order; it
     * persists across updateMarker calls so rows can be reused.
     */
    protected List<TextView> mMarkerItemList = new ArrayList<>();
    public DefaultMarkerView(Chart chart) {
        super(chart);
    }

    /**
     * Runs from the MarkerView constructor, before this class's field initializers, so it must not
     * use mMarkerItemList, which is still null at that point.
     */
    @Override
    public void initView () {
        mMarkerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.default_marker_view_layout, null);
        mTextColor = mContext.getResources().getColor(R.color.marker_text_white);
    }

    @Override
    public void updateMarker(float [] brokenPoint) {
        List<TextView> textViews = new ArrayList<>();
        List<Object> contents = new ArrayList<>();
        // Later steps read allDataSets at the same position as a drawn set, so the two lists are
        // expected to line up one to one.
        List<AxisYDataSet> allDataSets = mChart.getChartData().getmOriginYVals();
        List<AxisYDataSet> drawDataSets = mChart.getChartData().getYVals();
        mMarkerView.setVisibility(View.VISIBLE);
        LinearLayout markerViewContainer = (LinearLayout) mMarkerView.findViewById(R.id.marker_view_container);
        float index;
        // The cast requires the chart strategy to be a BlockChartStrategy; both orientations use
        // brokenPoint[0] as the category index.
        if(((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            index = brokenPoint[0];
        } else {
            index = brokenPoint[0];
        }

        int visibleDrawCount = 0;
        // With an empty item list the bound is -1, so the count always runs; if there are more
        // rows than drawn sets, the count stays 0 and the check below forces a rebuild.
        if(drawDataSets.size() >= mMarkerItemList.size() - 1) {
            for(AxisYDataSet axisYDataSet : drawDataSets) {
                if(index >= axisYDataSet.getYVals().size()) {

                } else {
                    visibleDrawCount ++;
                }
            }
        }
        // Rebuilds when the number of sets that reach the index differs from the existing data
        // rows; e.g. sets of sizes 10, 4 and 8 at index 5 give 2, so a 4-row list (title plus 3)
        // is cleared.
        if(mMarkerItemList.size() > 0 && visibleDrawCount != mMarkerItemList.size() - 1) {
            mMarkerItemList.clear();
            markerViewContainer.removeAllViews();
        }

        List<AxisXDataSet> xAxisVals = mChart.getChartData().getXVals();
        // An empty list means a fresh build; if the index is past the x labels no title is added,
        // the list stays empty and the popup is hidden at the end.
        if (mMarkerItemList.size() == 0) {
            String markerTtitleColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if(xAxisVals.size() > 0 && index < xAxisVals.get(0).getXVals().size()) {
                TextView itemText = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemText.setLayoutParams(layoutParams);
                itemText.setTextSize(mChart.getChartConfig().markerViewConfig.titleFountSize);
                itemText.setTextColor(Color.parseColor(markerTtitleColor));
                String indexName;

                // The float index is truncated to pick the label from the first x data set, so 2.7
                // reads entry 2.
                indexName = String.valueOf(((ChartEntry) xAxisVals.get(0).getXVals().get((int) index)).getValue());
                itemText.setText(indexName);
                markerViewContainer.addView(itemText);
                mMarkerItemList.add(itemText);
            }
        } else {
            String markerTtitleColor = mChart.getChartConfig().markerViewConfig.titleColor;
            if(xAxisVals.size() > 0 && index < xAxisVals.get(0).getXVals().size()) {
                // Reuse path: only the title's style and text are refreshed in slot 0.
                TextView axisValueText = mMarkerItemList.get(0);
                axisValueText.setTextSize(mChart.getChartConfig().markerViewConfig.titleFountSize);
                axisValueText.setTextColor(Color.parseColor(markerTtitleColor));
                axisValueText.setText(String.valueOf(((ChartEntry) xAxisVals.get(0).getXVals().get((int) index)).getValue()));
            }
        }

        // The same range guard as above ensures slot 0 exists before its visibility is toggled.
        if(xAxisVals.size() > 0 && index < xAxisVals.get(0).getXVals().size()) {
            if(!mChart.getChartConfig().markerViewConfig.isShowXAxisValue) {
                mMarkerItemList.get(0).setVisibility(View.GONE);
            } else {
                mMarkerItemList.get(0).setVisibility(View.VISIBLE);
            }
        }

        if(mChart.getChartConfig().markerViewConfig.isShowDatasetValue) {
            // Only the title exists yet, so the data rows are created; any larger list is updated
            // in place by the else branch.
            if(mMarkerItemList.size() == 1) {
                int dataSetCount = 0;
                for(AxisYDataSet dataSet : drawDataSets) {
                    // Counted before the range check, so dataSetCount - 1 is this set's position
                    // in drawDataSets, used to pick the matching original set.
                    dataSetCount++;
                    if(index >= dataSet.getYVals().size()) {

                    } else {
                        TextView textView = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(layoutParams);
                        textView.setTextSize(mChart.getChartConfig().markerViewConfig.itemFontSize);
                        markerViewContainer.addView(textView);
                        List<ChartEntry> yVals = dataSet.getYVals();
                        // A null entry is shown as "name : -" and skips the Double cast below.
                        if(yVals.get((int) index).getValue() == null) {
                            textView.setText(dataSet.getSetName() + " : -");
                            textView.setTextColor(dataSet.getDataSetColor());
                        } else {
                            // 如果是堆积图 去drawDataSet上取值 不是堆积图去originDataSet上取值，然后将值显示在原始数据上
                            double originDataSetValue = 0;
                            // Stacked bars store accumulated values in the drawn sets, so the raw
                            // value comes from the drawn set here and from the original set
                            // otherwise.
                            if(mChart.getChartData() instanceof StackedBarChartData) {
                                originDataSetValue = (Double) ((ChartEntry) dataSet.getYVals().get((int) index)).getValue();
                            } else {
                                originDataSetValue = (Double) ((ChartEntry) allDataSets.get(dataSetCount - 1).getYVals().get((int) index)).getValue();
                            }
                            String  showDataSetValue = String.valueOf(originDataSetValue);
                            // A configured formatter replaces the default String.valueOf text.
                            if(mChart.getChartConfig().markerViewConfig.valueFormatter != null) {
                                showDataSetValue = mChart.getChartConfig().markerViewConfig.valueFormatter.formatter(originDataSetValue);
                            }
                            textView.setText(dataSet.getSetName() + " : " + showDataSetValue);
                            textView.setTextColor(dataSet.getDataSetColor());
                        }

                        mMarkerItemList.add(textView);
                    }
                }
            } else {
                // Rows after slot 0 follow, in order, the drawn data sets that reach this index.
                int row = 1;
                // i walks the drawn sets from 1; row moves on only for sets that reach the index,
                // and the loop stops early if the rows run out.
                for(int i = 1; i <= drawDataSets.size() && row < mMarkerItemList.size(); i ++) {
                    if(index >= ((AxisYDataSet) mChart.getChartData().getYVals().get(i - 1)).getYVals().size()) {

                    } else {
                        TextView rowText = mMarkerItemList.get(row ++);
                        if(((ChartEntry) drawDataSets.get(i - 1).getYVals().get((int) index)).getValue() == null) {
                            rowText.setText(drawDataSets.get(i - 1).getSetName() + " : -");
                            rowText.setTextColor(drawDataSets.get(i - 1).getDataSetColor());
                            continue;
                        }
                        // As in the build path, stacked charts read the drawn set and other
                        // charts read the original set.
                        List<AxisYDataSet> valueSets = mChart.getChartData() instanceof StackedBarChartData ? drawDataSets : allDataSets;
                        Double originYValue = (Double) ((ChartEntry) valueSets.get(i - 1).getYVals().get((int) index)).getValue();
                        String showLabel = String.valueOf(originYValue);
                        if(mChart.getChartConfig().markerViewConfig.valueFormatter != null) {
                            showLabel = mChart.getChartConfig().markerViewConfig.valueFormatter.formatter(originYValue);
                        }
                        rowText.setText(drawDataSets.get(i - 1).getSetName() + " : " + showLabel);
                        rowText.setTextColor(((AxisYDataSet) mChart.getChartData().getYVals().get(i - 1)).getDataSetColor());
                    }
                }
            }

        }

        // Hides the popup when nothing was built or when both the x value and the data set values
        // are switched off.
        if(mMarkerItemList.size() == 0 || (!mChart.getChartConfig().markerViewConfig.isShowXAxisValue && !mChart.getChartConfig().markerViewConfig.isShowDatasetValue)) {
            mMarkerView.setVisibility(View.GONE);
        }

    }
}
