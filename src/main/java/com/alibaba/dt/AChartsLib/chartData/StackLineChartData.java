/*
 * Turns a line chart's data sets into stacked ones. After the parent constructor stores the sets,
 * each set is replaced in order by a copy whose y values are the running total of itself and every
 * set before it, and the copy keeps the original's display settings. The first set keeps its own
 * values, and each later set adds the previous copy's values point by point. The swap is done in
 * place on mDataSets, so anything reading the sets after construction sees only the stacked
 * copies.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The type bound only narrows what callers may pass; the constructor still casts each stored set
 * to StackedLineDataSet before reading it.
 */
public class StackLineChartData<T extends StackedLineDataSet> extends LineChartData {

    public StackLineChartData(List xVals, List<T> dataSets) {
        super(xVals, dataSets);

        // With no sets there is nothing to stack, so the parent's state is left as it is.
        if (mDataSets == null) {
            return;
        }

        List<StackedLineDataSet> newSets = new ArrayList<>();
        // Running total carried from one set to the next. It always holds the last built copy's
        // values, so a set's stacked values depend on every earlier set in list order.
        List<Double> yValue = new ArrayList<>();
        for (int i = 0; i < mDataSets.size(); i++) {
            StackedLineDataSet stackedLineDataSet = (StackedLineDataSet) mDataSets.get(i);
            List<Double> ys = stackedLineDataSet.getOriginYVals();
            // The first set is the base layer. Its copy reuses its original values unchanged,
            // nulls included, and later sets read those nulls as 0.
            if (i == 0) {
                // A new set is built from the values, so the copy's entries and min and max come
                // from that list, while the original set keeps its own.
                StackedLineDataSet barLineDataSet = new StackedLineDataSet(ys);
                barLineDataSet.setDataColor(stackedLineDataSet.getDataSetColor());
                barLineDataSet.setAxisXDependence(stackedLineDataSet.getAxisXDependence());
                barLineDataSet.isDash = stackedLineDataSet.isDash;
                barLineDataSet.setSetName(stackedLineDataSet.getSetName());
                barLineDataSet.setShadowColor(stackedLineDataSet.getShadowColor());
                barLineDataSet.setStrokeWidth(stackedLineDataSet.getStrokeWidth());
                barLineDataSet.displayLegend = stackedLineDataSet.displayLegend;
                barLineDataSet.displayLabels = stackedLineDataSet.displayLabels;
                barLineDataSet.displayArchors = stackedLineDataSet.displayArchors;
                barLineDataSet.displayLabelsColor = stackedLineDataSet.displayLabelsColor;
                barLineDataSet.displayLabelDistance = stackedLineDataSet.displayLabelDistance;
                barLineDataSet.isShadow = stackedLineDataSet.isShadow;
                barLineDataSet.displaySelectedLabel = stackedLineDataSet.displaySelectedLabel;
                barLineDataSet.displaySelectedLabelTextFont = stackedLineDataSet.displaySelectedLabelTextFont;
                barLineDataSet.displaySelectLabelTextColor = stackedLineDataSet.displaySelectLabelTextColor;
                barLineDataSet.displaySelectLabelOffset = stackedLineDataSet.displaySelectLabelOffset;
                barLineDataSet.setAxisYIndex(stackedLineDataSet.getAxisYIndex());
                barLineDataSet.setStyleType(stackedLineDataSet.getStyleType());
                barLineDataSet.isCubic = stackedLineDataSet.isCubic;
                barLineDataSet.displayJoint = stackedLineDataSet.displayJoint;
                barLineDataSet.jointColor = stackedLineDataSet.jointColor;
                barLineDataSet.archorSize = stackedLineDataSet.archorSize;
                barLineDataSet.archorInnerSize = stackedLineDataSet.archorInnerSize;
                barLineDataSet.archorInnerColor = stackedLineDataSet.archorInnerColor;
                barLineDataSet.displayLabelsTextFont = stackedLineDataSet.displayLabelsTextFont;
                // The color config is copied only when present; otherwise the copy keeps whatever
                // its constructor gave it.
                if (stackedLineDataSet.getChartColorConfig() != null) {
                    barLineDataSet.setChartColorConfig(stackedLineDataSet.getChartColorConfig());
                }
                newSets.add(barLineDataSet);
                // The base layer's raw values start the running total.
                yValue = ys;
                continue;
            }
            // Example: with a running total of [1, 2] and this set's [3, null, 4], the loop gives
            // [4, 2, 4], because null counts as 0 and the third point has no total below it.
            List<Double> yValueList = new ArrayList<>();
            // The loop runs over this set's length; where the running total is shorter, its
            // missing points count as 0.
            for (int j = 0; j < ys.size(); j++) {
                double y = ys.get(j) == null ? 0 : ys.get(j);
                double yValue_j = j >= yValue.size() || yValue.get(j) == null ? 0 : yValue.get(j);
                yValueList.add(y + yValue_j);
            }
            // The copy is built from the summed list, so its min and max cover the stacked height
            // rather than the set's own values.
            StackedLineDataSet barLineDataSet = new StackedLineDataSet(yValueList);
            barLineDataSet.setDataColor(stackedLineDataSet.getDataSetColor());
            barLineDataSet.setAxisXDependence(stackedLineDataSet.getAxisXDependence());
            barLineDataSet.isDash = stackedLineDataSet.isDash;
            barLineDataSet.setSetName(stackedLineDataSet.getSetName());
            barLineDataSet.setShadowColor(stackedLineDataSet.getShadowColor());
            barLineDataSet.setStrokeWidth(stackedLineDataSet.getStrokeWidth());
            barLineDataSet.displayLegend = stackedLineDataSet.displayLegend;
            barLineDataSet.displayLabels = stackedLineDataSet.displayLabels;
            barLineDataSet.displayArchors = stackedLineDataSet.displayArchors;
            barLineDataSet.displayLabelsColor = stackedLineDataSet.displayLabelsColor;
            barLineDataSet.displayLabelDistance = stackedLineDataSet.displayLabelDistance;
            barLineDataSet.isShadow = stackedLineDataSet.isShadow;
            barLineDataSet.displaySelectedLabel = stackedLineDataSet.displaySelectedLabel;
            barLineDataSet.displaySelectedLabelTextFont = stackedLineDataSet.displaySelectedLabelTextFont;
            barLineDataSet.displaySelectLabelTextColor = stackedLineDataSet.displaySelectLabelTextColor;
            barLineDataSet.displaySelectLabelOffset = stackedLineDataSet.displaySelectLabelOffset;
            barLineDataSet.setAxisYIndex(stackedLineDataSet.getAxisYIndex());
            barLineDataSet.setStyleType(stackedLineDataSet.getStyleType());
            barLineDataSet.isCubic = stackedLineDataSet.isCubic;
            barLineDataSet.displayJoint = stackedLineDataSet.displayJoint;
            barLineDataSet.jointColor = stackedLineDataSet.jointColor;
            barLineDataSet.archorSize = stackedLineDataSet.archorSize;
            barLineDataSet.archorInnerSize = stackedLineDataSet.archorInnerSize;
            barLineDataSet.archorInnerColor = stackedLineDataSet.archorInnerColor;
            barLineDataSet.displayLabelsTextFont = stackedLineDataSet.displayLabelsTextFont;
            if (stackedLineDataSet.getChartColorConfig() != null) {
                barLineDataSet.setChartColorConfig(stackedLineDataSet.getChartColorConfig());
            }
            newSets.add(barLineDataSet);
            // Keeps this set's totals as the base for the next set; without it, each later set
            // would be added only onto the first.
            yValue = yValueList;
        }
        // Replacing the contents, rather than assigning a new list, keeps the same list object the
        // parent holds.
        mDataSets.clear();
        mDataSets.addAll(newSets);
    }
}
