/*
 * Helps charts that stack line series. checkIfLineStacked reads the flag from a LineChartConfig.
 * factoryLineStackedData replaces each line series in place with the running sum of all line
 * series up to and including it. revertStackedLineData turns such cumulative series back into
 * per-series values in a new list. Both conversions size their work by the X data set with the
 * most values. They skip series whose style type is not "line", so those keep both their position
 * and their data.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表数据工具类
 */
public class ChartDataUtil {
    /**
     * 检测该图表是否为折线叠加图
     * @param chart 目标图表
     * @return result
     */
    public static boolean checkIfLineStacked(Chart chart) {
        // Any other config, including null, counts as not stacked.
        if (chart.getChartConfig() instanceof LineChartConfig) {
            return ((LineChartConfig) chart.getChartConfig()).isLineStacked;
        }
        return false;
    }

    /**
     * 将折线数据转换为叠加后的数据
     * @param xDataSets X轴配置，数据配置
     * @param yDataSets Y轴配置
     * @param <T> Y轴数据集类型
     */
    public static <T extends AxisYDataSet> void factoryLineStackedData(List<AxisXDataSet> xDataSets,
                                                                       List<T> yDataSets) {
        // Picks the X data set with the most values. On a tie the first one wins, because only a
        // strictly larger size replaces it.
        AxisXDataSet maxXDataSet = null;
        for (AxisXDataSet dataSet : xDataSets) {
            if (maxXDataSet == null || maxXDataSet.getXVals().size() < dataSet.getXVals().size()) {
                maxXDataSet = dataSet;
            }
        }
        // With no X data sets, or an empty longest one, yDataSets is left untouched.
        if (maxXDataSet == null || maxXDataSet.getXVals().size() == 0) {
            return;
        }

        // Running totals, one per X position, start at zero and carry over from one line series to
        // the next.
        List<Double> points = new ArrayList<>();
        for (int i = 0; i < maxXDataSet.getXVals().size(); i++) {
            points.add(0.0);
        }
        for (int i = 0; i < yDataSets.size(); i++) {
            AxisYDataSet baseAxisYDataSet = yDataSets.get(i);
            // Non-line series are skipped and add nothing to the totals.
            if (!baseAxisYDataSet.getStyleType().equals("line")) {
                continue;
            }
            List originYVals = baseAxisYDataSet.getOriginYVals();
            for (int k = 0; k < maxXDataSet.getXVals().size(); k++) {
                if (k < originYVals.size()) {
                    // A series shorter than the X axis adds nothing past its end, so those
                    // positions keep the total so far: with A = [1, 2, 3] and B = [1], B becomes
                    // [2, 2, 3].
                    points.set(k, points.get(k) + (Float) originYVals.get(k));
                }
            }
            // The totals are copied so later additions do not change this series. For A = [1, 2]
            // and B = [3, 4], A stays [1, 2] and B becomes [4, 6]. Style, color and name come from
            // the replaced series.
            AxisYDataSet newYDataSet = new LineDataSet(new ArrayList<>(points));
            newYDataSet.setStyleType(baseAxisYDataSet.getStyleType());
            newYDataSet.setDataColor(baseAxisYDataSet.getDataSetColor());
            newYDataSet.setSetName(baseAxisYDataSet.getSetName());
            ((List<AxisYDataSet>) yDataSets).set(i, newYDataSet);
        }
    }

    /**
     * 恢复折线叠加图的数据
     * @param xDataSets X轴数据
     * @param lineDataSets 折线数据配置
     * @return result
     */
    public static List<AxisYDataSet> revertStackedLineData(List<AxisXDataSet> xDataSets,
                                                           List<AxisYDataSet> lineDataSets) {
        // Works on a copy, so the caller's list is not changed. The input list itself is returned
        // only when no X values exist.
        List<AxisYDataSet> tmpLineDataSets  = new ArrayList<>(lineDataSets);

        AxisXDataSet maxXDataSet = null;
        for (AxisXDataSet dataSet : xDataSets) {
            if (maxXDataSet == null || maxXDataSet.getXVals().size() < dataSet.getXVals().size()) {
                maxXDataSet = dataSet;
            }
        }
        if (maxXDataSet == null || maxXDataSet.getXVals().size() == 0) {
            return lineDataSets;
        }

        // points holds the values produced for the current series; pointClones holds the previous
        // line series' cumulative values.
        List<Double> points = new ArrayList<>();
        List<Double> pointClones = new ArrayList<>();
        for (int i = 0; i < maxXDataSet.getXVals().size(); i++) {
            points.add(0.0);
            pointClones.add(0.0);
        }

        boolean firstFlag = false;
        for (int i = 0; i < tmpLineDataSets.size(); i++) {
            AxisYDataSet baseAxisYDataSet = tmpLineDataSets.get(i);
            if (!baseAxisYDataSet.getStyleType().equals("line")) {
                continue;
            }
            List originYVals = baseAxisYDataSet.getOriginYVals();
            // The first line series has nothing beneath it, so its values are taken as they are.
            if (firstFlag == false) {
                firstFlag = true;
                for (int k = 0; k < maxXDataSet.getXVals().size(); k++) {
                    if (k < originYVals.size()) {
                        pointClones.set(k, (Double) originYVals.get(k));
                        points.set(k, pointClones.get(k));
                    }
                }
            } else {
                for (int k = 0; k < maxXDataSet.getXVals().size(); k++) {
                    if (k < originYVals.size()) {
                        // Each later series becomes its cumulative value minus the previous line
                        // series' cumulative value: stacked [1, 2] and [4, 6] give back [1, 2] and
                        // [3, 4].
                        points.set(k, (Double) originYVals.get(k) - pointClones.get(k));
                        pointClones.set(k, (Double) originYVals.get(k));
                    }
                }
            }
            // Results are built as RectAxisChartDataSet, copying style, color and name from the
            // stacked series.
            AxisYDataSet newYDataSet = new RectAxisChartDataSet(new ArrayList<>(points));
            newYDataSet.setStyleType(baseAxisYDataSet.getStyleType());
            newYDataSet.setDataColor(baseAxisYDataSet.getDataSetColor());
            newYDataSet.setSetName(baseAxisYDataSet.getSetName());
            tmpLineDataSets.set(i, newYDataSet);
        }

        return tmpLineDataSets;
    }

    /**
     * 判断数据集合都是空数据
     * @param dataList 数据列表
     * @return allNull
     */
    public static boolean isAllNull(Iterable<?> dataList) {
        // An empty iterable also returns true, since the loop then finds no non-null item.
        for (Object item : dataList) {
            if (item != null) {
                return false;
            }
        }
        return true;
    }
}
