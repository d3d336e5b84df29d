/*
 * Computes Y-axis ranges and evenly spaced gridline values for charts, plus a numeric-text check
 * and a tolerant float comparison. The Chart overload of caculateAxisYDataMaxAndMin works in four
 * steps. It scans every Y data set bound to one axis location for the lowest minimum and highest
 * maximum. It raises that maximum by the stacked bar sums of a combined chart. It then pads both
 * bounds, and optionally anchors the range at zero. The three position methods each divide a span
 * into gridRows equal steps and return gridRows + 1 values. All methods are static and keep no
 * state between calls.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtil {

    public static final String THOUSANDS_FORMAT = "###,###";
    public static final String DEFAULT_PATTERN = "###";

    /**
     * Splits the whole chart's Y range into gridRows equal steps, starting at getMinY(). Example:
     * min 0, max 100 and gridRows 4 give a step of 25 and the values 0, 25, 50, 75, 100. The step
     * uses the absolute span, so the values always rise from the minimum.
     */
    public static float[] caculateLinePosition(ChartData chartData, int gridRows) {
        float[] positions = new float[gridRows+1];
        float dataMax = (float) chartData.getMaxY();
        float dataMin = (float) chartData.getMinY();
        float step = Math.abs( dataMax - dataMin ) / (float)gridRows;
        for (int i = 0; i < gridRows + 1; i++) {
            positions[i] = ( i * step ) + dataMin;
        }
        return positions;
    }

    /**
     * Same division as caculateLinePosition, but the range comes from a single data set rather
     * than the whole chart data.
     */
    public static float[] caculateSetLinePosition(AxisYDataSet dataSet, int gridRows) {
        float[] positions = new float[gridRows+1];
        float dataMax = (float) dataSet.getMaxY();
        float dataMin = (float) dataSet.getMinY();
        float step = Math.abs( dataMax - dataMin ) / (float)gridRows;
        for (int i = 0; i < gridRows + 1; i++) {
            positions[i] = ( i * step ) + dataMin;
        }
        return positions;
    }

    /**
     * Same division over explicit bounds: min -10, max 10 and gridRows 2 give -10, 0, 10.
     */
    public static float[] calculateStepMinAndMax(float min, float max, int gridRows) {
        float[] positions = new float[gridRows+1];
        float step = Math.abs( max - min ) / (float)gridRows;
        for (int i = 0; i < gridRows + 1; i++) {
            positions[i] = ( i * step ) + min;
        }
        return positions;
    }


    /**
     * Each set whose axis location equals yAxisIndex can widen the running minimum and maximum.
     * The first matching set seeds both slots while they are still null.
     */
    public static Float[] caculateAxisYDataMaxAndMin(Chart chart, AxisDecorator.YAxisLocation yAxisIndex){
        Double[] maxMin = new Double[2];
        boolean isForcedStartAtZero = chart.getChartConfig().yAxis.get(yAxisIndex.getId()).isForcedStartAtZero;
        for (AxisYDataSet set: (List<AxisYDataSet>) chart.getChartData().getYVals()) {
            if ( set.getAxisYIndex() == yAxisIndex) {
                if ( maxMin[0] == null ) {
                    maxMin[0] = set.getMinY();
                }else if ( maxMin[0] > set.getMinY() ) {
                    maxMin[0] = set.getMinY();
                }

                if ( maxMin[1] == null ) {
                    maxMin[1] = set.getMaxY();
                }else if ( maxMin[1] < set.getMaxY() ) {
                    maxMin[1] = set.getMaxY();
                }
            }
        }

        /**
         * 统计组合图的堆叠柱状图所有值求和的情况，有可能单列值小，但求和较大的情况。
         */
        if ( chart.getChartData() instanceof CombinedChartData) {
            for (ChartData data : ((CombinedChartData)chart.getChartData()).getDataArray()) {
                if ( data instanceof StackedBarChartData ) {
                    for (BarChartData barChartData: ((StackedBarChartData)data).getDataArray()) {
                        if (barChartData.getYVals().size() > 0) {
                            // Only the first data set of each bar series is checked for the axis
                            // location. The series' getMaxXSum() can only raise the maximum; it
                            // never lowers it or touches the minimum.
                            AxisYDataSet axisYDataSet = (AxisYDataSet) barChartData.getYVals().get(0);
                            if (axisYDataSet.getAxisYIndex() == yAxisIndex) {
                                if (barChartData.getMaxXSum() > maxMin[1]) {
                                    maxMin[1] = barChartData.getMaxXSum();
                                }
                            }
                        }
                    }

                }
            }

        }


        Float[] data = new Float[2];
        // 说明是只有一个值
        float diff = (float) (maxMin[1]-maxMin[0]);
        // When min equals max, diff is rebuilt from the value itself. For min = max = 10 it
        // becomes 12 - 8 = 4; when all values are 0 it stays 0.
        if (diff == 0) {
            diff = (float) (maxMin[1] > 0 ? ( maxMin[1]*1.2-maxMin[0]*0.8 ): (maxMin[1]*0.8 -maxMin[0]*1.2 ));
        }
        // Axis Y辅助线的坐标，不能超过dataMax的1.2倍
        if ( maxMin[1] > 0 ) {
            // For a positive maximum, the upper bound is the smaller of max + 0.2 × diff and 1.2 ×
            // max. For a non-positive maximum, 0.8 × max is the cap. Either way the padding never
            // exceeds 20% of the bound's own size. Example: min 0 and max 100 give diff 100 and an
            // upper bound of 120.
            data[1] = maxMin[1].floatValue() + diff * 0.2f < maxMin[1].floatValue() * 1.2f ? maxMin[1].floatValue() + diff * 0.2f : maxMin[1].floatValue() * 1.2f;
        }else {
            data[1] = maxMin[1].floatValue() + diff * 0.2f < maxMin[1].floatValue() * 0.8f ? maxMin[1].floatValue() + diff * 0.2f : maxMin[1].floatValue() * 0.8f;
        }

        // The lower bound mirrors the upper one: it takes the larger of min - 0.2 × diff and the
        // 0.8 or 1.2 multiple. A minimum of 0 therefore stays 0, and min = max = 10 gives 9.2 with
        // an upper bound of 10.8.
        if ( maxMin[0] > 0 ) {
            data[0] = maxMin[0].floatValue() - diff * 0.2f < maxMin[0].floatValue() * 0.8f ? maxMin[0].floatValue() * 0.8f : maxMin[0].floatValue() - diff * 0.2f;
        }else {
            data[0] = maxMin[0].floatValue() - diff * 0.2f < maxMin[0].floatValue() * 1.2f ? maxMin[0].floatValue() * 1.2f : maxMin[0].floatValue() - diff * 0.2f;
        }
        // Zero anchoring runs after padding, so the padded bound on the far side of zero is kept
        // and the other bound becomes 0.
        if (isForcedStartAtZero) {
            data = calculateAxisStartFromZero( data );
        }
        // A range of 0 to 0 would give the axis no span, so it is widened to -0.5 to 0.5.
        if (data[0] == 0 && data[1] == 0) {
            data[0] = -0.5f;
            data[1] = 0.5f;
        }

        return data;
    }

    /**
     * A positive upper bound gives [0, upper]; otherwise the result is [lower, 0]. Example: [-5,
     * 20] becomes [0, 20], and [-30, -4] becomes [-30, 0].
     */
    private static Float[] calculateAxisStartFromZero( Float[] data ) {
        Float[] newData = new Float[2];
        if (data[1] > 0) {
            newData[0] = 0F;
            newData[1] = data[1];
        }else {
            newData[0] = data[0];
            newData[1] = 0F;
        }
        return newData;
    }

    /**
     * Returns the raw minimum and maximum of the matching sets, with no padding and no zero
     * anchoring. Both entries stay null when no set uses yAxisIndex.
     */
    public static Float[] caculateAxisYDataMaxAndMin(ChartData chartData, AxisDecorator.YAxisLocation yAxisIndex){
        Float[] data = new Float[2];

        for (AxisYDataSet set: (List<AxisYDataSet>) chartData.getYVals()) {
            if ( set.getAxisYIndex() == yAxisIndex) {
                if ( data[0] == null ) {
                    data[0] = (float) set.getMinY();
                }else if ( data[0] > set.getMinY() ) {
                    data[0] = (float) set.getMinY();
                }

                if ( data[1] == null ) {
                    data[1] = (float) set.getMaxY();
                }else if ( data[1] < set.getMaxY() ) {
                    data[1] = (float) set.getMaxY();
                }
            }
        }
        return data;
    }

    /**
     * null, the text "null" and the empty string all count as numeric. Any other text must be
     * whole digits, or digits on both sides of one dot, optionally led by a minus. So "12", "-3"
     * and "-0.25" pass, while "+1", ".5" and "1e3" do not.
     */
    public static boolean isNumeric(String str){
        if (str == null || str.equals("null") || str.equals("")) {
            return true;
        }
        Pattern pattern = Pattern.compile("^\\d+$|-\\d+$");
        Pattern pattern1 = Pattern.compile("\\d+\\.\\d+$|-\\d+\\.\\d+$");
        Matcher isNum = pattern.matcher(str);
        Matcher isNum1 = pattern1.matcher(str);
        if( !isNum.matches() && !isNum1.matches()){
            return false;
        }
        return true;
    }

    /**
     * Values closer than 0.000001 compare as equal. The last branch returns 0 when either value is
     * NaN, because every comparison with NaN is false.
     */
    public static int compare(float a, float b) {
        if ( Math.abs( a - b ) < 0.000001  ) {
            return 0;
        }else if ( a > b ) {
            return 1;
        }else if ( a < b ) {
            return -1;
        }else {
            return 0;
        }
    }

}
