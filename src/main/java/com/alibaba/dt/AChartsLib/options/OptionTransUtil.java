/*
 * Converts parsed chart option objects into the config and data objects that the charts draw from,
 * with public static methods for rectangular-axis, polar, radar, gauge and funnel charts. The
 * config methods copy flags, sizes and colours into a new ChartConfig, GaugeConfig or
 * FunnelConfig. The data methods build data sets from series points and return null when the
 * option lacks the axes or series they need. Most colour strings go through AChartColorParser: a
 * value starting with "{" is read as a ChartColorConfig whose first colour becomes the plain
 * colour, and any other value is converted from RGBA to ARGB and passed to Color.parseColor. The
 * polar, gauge and funnel colour lists go straight to Color.parseColor. The class has no fields,
 * so config and data can be parsed in any order.
 */
package com.alibaba.dt.AChartsLib.options;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.FunnelChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackLineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;
import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.FunnelChartDataOption;
import com.alibaba.dt.AChartsLib.options.item.FunnelChartSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.GaugeChartSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.PolarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarIndicatorItem;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no state, so each call works on its argument alone.
 */
public class OptionTransUtil {

    /**
     * 解析直角坐标系的配置
     */
    public static ChartConfig parseRectangularOption(RectangularAxisChartOption rectangularAxisChartOption) {
        // Copies the option onto a new ChartConfig in this order: interaction flags, zoom scaling,
        // highlight line, tooltip, legend, grid, and then up to three x axes and three y axes. The
        // highlight, tooltip, legends and grid sub-options are read without null checks, so they
        // must be present.
        ChartConfig chartConfig = new ChartConfig();
        chartConfig.isAnimationOn = rectangularAxisChartOption.enableDataDecoratorAnimation;
        // Gesture sharing is inverted: when simultaneous gestures are enabled, the chart does not
        // intercept its parent's touches, and when they are disabled, it does.
        chartConfig.isInterceptParentTouch = !rectangularAxisChartOption.enableGestureSimultaneously;
        chartConfig.isUserInteractionDisabled = rectangularAxisChartOption.userInteractionDisabled;
        chartConfig.isGestureOnXAxisDirection = rectangularAxisChartOption.enableZoomInGestureOnXAxisDirection;
        chartConfig.isGestureOnYAxisDirection = rectangularAxisChartOption.enableZoomInGestureOnYAxisDirection;

        // Null scaling fields fall back to 1f for the fixed scale and 100f for the maximum scale.
        // For example, a missing maxXScaling gives a maxXScale of 100.
        chartConfig.fixedXScaling = rectangularAxisChartOption.fixedXScaling == null ? 1f : rectangularAxisChartOption.fixedXScaling;
        chartConfig.fixedYScaling = rectangularAxisChartOption.fixedYScaling == null ? 1f : rectangularAxisChartOption.fixedYScaling;
        chartConfig.maxXScale = rectangularAxisChartOption.maxXScaling == null ? 100f : rectangularAxisChartOption.maxXScaling;
        chartConfig.maxYScale = rectangularAxisChartOption.maxYScaling == null ? 100f : rectangularAxisChartOption.maxYScaling;

        chartConfig.highLightConfig.hidden = rectangularAxisChartOption.highlight.hidden;
        chartConfig.highLightConfig.isDash = rectangularAxisChartOption.highlight.isDashLine;
        // A null line colour leaves highLightConfig.color at its ChartConfig starting value. A
        // value beginning with "{" is parsed as a colour config, which is stored whole, and its
        // first colour also becomes the plain colour. Any other value is treated as an RGBA
        // string, reordered to ARGB and parsed by Color.parseColor, which throws
        // IllegalArgumentException for an unrecognised colour.
        if(rectangularAxisChartOption.highlight.lineColor != null) {
            if (rectangularAxisChartOption.highlight.lineColor.startsWith("{")) {
                ChartColorConfig config = AChartColorParser.palseChartColorConfig(rectangularAxisChartOption.highlight.lineColor);
                chartConfig.highLightConfig.lineColorConfig = config;
                if (config != null && config.colors != null && config.colors.length > 0) {
                    chartConfig.highLightConfig.color = config.colors[0];
                }
            } else {
                chartConfig.highLightConfig.color = Color.parseColor(AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.highlight.lineColor));
            }
        }
        chartConfig.highLightConfig.width = rectangularAxisChartOption.highlight.lineWidth;
        // Each optional shadow field defaults to zero when null. A null shadowColor gives colour
        // 0, which is fully transparent in Android's ARGB encoding.
        chartConfig.highLightConfig.shadowSize = rectangularAxisChartOption.highlight.shadowSize != null ? rectangularAxisChartOption.highlight.shadowSize:0;
        chartConfig.highLightConfig.highlightShadowBarColor = rectangularAxisChartOption.highlight.shadowColor !=null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.highlight.shadowColor)):0;
        chartConfig.highLightConfig.shadowOpaque = rectangularAxisChartOption.highlight.shadowOpaque != null ?rectangularAxisChartOption.highlight.shadowOpaque:0f;
        chartConfig.highLightConfig.jointShadowSize =rectangularAxisChartOption.highlight.jointShadowSize != null ?rectangularAxisChartOption.highlight.jointShadowSize:0;
        // The configured joint size is halved before it is stored, so a jointSize of 8 becomes 4.
        chartConfig.highLightConfig.jointSize = rectangularAxisChartOption.highlight.jointSize/2;


        chartConfig.markerViewConfig.hidden = rectangularAxisChartOption.tooltip.hidden;
        // The tooltip background and text colours are kept as converted ARGB strings. The border
        // colour, by contrast, is parsed to an int below and falls back to Color.LTGRAY when null.
        chartConfig.markerViewConfig.backgroundColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.tooltip.backgroundColor);
        chartConfig.markerViewConfig.isShowDatasetValue= rectangularAxisChartOption.tooltip.displayDatasetValues;
        chartConfig.markerViewConfig.isShowXAxisValue= rectangularAxisChartOption.tooltip.displayXAxisValue;
        chartConfig.markerViewConfig.cornerRadius = rectangularAxisChartOption.tooltip.cornerRadius;
        chartConfig.markerViewConfig.decimalScale = rectangularAxisChartOption.tooltip.decimalScale;
        chartConfig.markerViewConfig.formatDecimalScale = rectangularAxisChartOption.tooltip.formatDecimalScale;
        chartConfig.markerViewConfig.commonFormat=rectangularAxisChartOption.tooltip.commonFormat;
        chartConfig.markerViewConfig.titleFountSize=rectangularAxisChartOption.tooltip.xAxisLabelFont;
        chartConfig.markerViewConfig.itemFontSize=rectangularAxisChartOption.tooltip.datasetLabelFont;
        chartConfig.markerViewConfig.titleColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.tooltip.textColor);
        // The formatter is built from the commonFormat copied just above, so that assignment must
        // come first. It is paired with the tooltip's formatDecimalScale.
        chartConfig.markerViewConfig.valueFormatter = new ValueFormatter(chartConfig.markerViewConfig.commonFormat,rectangularAxisChartOption.tooltip.formatDecimalScale);
        chartConfig.markerViewConfig.borderWidth =  rectangularAxisChartOption.tooltip.borderWidth;
        chartConfig.markerViewConfig.borderColor = rectangularAxisChartOption.tooltip.borderColor != null ?Color.parseColor(AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.tooltip.borderColor)) : Color.LTGRAY;

        chartConfig.isShowLegend = rectangularAxisChartOption.legends.hidden;

        chartConfig.mGridConfig.hidden=rectangularAxisChartOption.grid.hidden;
        chartConfig.mGridConfig.isXGridShow=rectangularAxisChartOption.grid.enableHorizontalLine;
        chartConfig.mGridConfig.isYGridShow=rectangularAxisChartOption.grid.enableVerticalLine;

        // Hiding the grid overrides both direction flags, so enableHorizontalLine set to true has
        // no effect when grid.hidden is true.
        if(rectangularAxisChartOption.grid.hidden)
        {
            chartConfig.mGridConfig.isXGridShow=false;
            chartConfig.mGridConfig.isYGridShow=false;
        }

        // A null grid line colour falls back to Color.LTGRAY. Any other value is converted from
        // RGBA and parsed to an int.
        chartConfig.mGridConfig.lineColor = rectangularAxisChartOption.grid.lineColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.grid.lineColor)) : Color.LTGRAY;
        chartConfig.mGridConfig.lineWidth = rectangularAxisChartOption.grid.lineWidth;
        // This assignment replaces the one made from legends.hidden above, so the legend flag ends
        // up as the negation of legends.hidden: hidden true gives isShowLegend false.
        chartConfig.isShowLegend = !rectangularAxisChartOption.legends.hidden;


        // Copies at most the first three x axes, indices 0 to 2, and ignores any further entries
        // in the option list. Index i in the option list maps to index i in chartConfig.xAxis.
        if (rectangularAxisChartOption.xAxises != null) {
            for (int i = 0; i<rectangularAxisChartOption.xAxises.size() && i<=2; i++) {
                chartConfig.xAxis.get(i).hidden = rectangularAxisChartOption.xAxises.get(i).hidden;
                chartConfig.xAxis.get(i).axisLineColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.xAxises.get(i).axisLineColor);
                chartConfig.xAxis.get(i).axisLineWidth = rectangularAxisChartOption.xAxises.get(i).axisLineWidth;
                chartConfig.xAxis.get(i).labelTextColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.xAxises.get(i).labelTextColor);
                chartConfig.xAxis.get(i).labelFont = rectangularAxisChartOption.xAxises.get(i).labelFont;
                chartConfig.xAxis.get(i).labelBias = rectangularAxisChartOption.xAxises.get(i).labelBias;
                chartConfig.xAxis.get(i).displayLabel =rectangularAxisChartOption.xAxises.get(i).displayLabel;
            }
        }
        if (rectangularAxisChartOption.yAxises != null) {
            for (int i = 0; i < rectangularAxisChartOption.yAxises.size() && i<=2; i++) {
                // A null formatDecimalScale defaults to 2 decimal places. The axis formatter is
                // only replaced when commonFormat is set, so without it the y axis keeps the
                // formatter it already has.
                int formatDecimalScale = rectangularAxisChartOption.yAxises.get(i).formatDecimalScale != null ? rectangularAxisChartOption.yAxises.get(i).formatDecimalScale.intValue() : 2;
                if (rectangularAxisChartOption.yAxises.get(i).commonFormat != null) {
                    String commonFormat = rectangularAxisChartOption.yAxises.get(i).commonFormat;
                    chartConfig.yAxis.get(i).setValueFormatter(new ValueFormatter(commonFormat, formatDecimalScale));
                }
                // The remaining y axis fields are copied one to one. Colours stay as ARGB strings,
                // and yRange is passed through as given.
                chartConfig.yAxis.get(i).hidden = rectangularAxisChartOption.yAxises.get(i).hidden;
                chartConfig.yAxis.get(i).axisLineColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.yAxises.get(i).axisLineColor);
                chartConfig.yAxis.get(i).axisLineWidth = rectangularAxisChartOption.yAxises.get(i).axisLineWidth;
                chartConfig.yAxis.get(i).labelTextColor = AChartColorParser.colorRGBA2ARGB(rectangularAxisChartOption.yAxises.get(i).labelTextColor);
                chartConfig.yAxis.get(i).labelFont = rectangularAxisChartOption.yAxises.get(i).labelFont;
                chartConfig.yAxis.get(i).labelBias = rectangularAxisChartOption.yAxises.get(i).labelBias;
                chartConfig.yAxis.get(i).isForcedStartAtZero = rectangularAxisChartOption.yAxises.get(i).isForcedStartAtZero;
                chartConfig.yAxis.get(i).displayLabel =rectangularAxisChartOption.yAxises.get(i).displayLabel;
                chartConfig.yAxis.get(i).yRange = rectangularAxisChartOption.yAxises.get(i).yRange;
            }
        }
        return chartConfig;
    }

    /**
     * 解析极坐标系的配置
     */
    public static ChartConfig parsePolarOption(PolarAxisChartOption polarAxisChartOption) {
        // Follows the same pattern as the rectangular config but covers only the interaction
        // flags, tooltip, grid, legend and pie indicator. There is no zoom scaling, highlight or
        // axis section, and the tooltip gets no formatter, font sizes or commonFormat.
        ChartConfig chartConfig = new ChartConfig();
        chartConfig.isAnimationOn = polarAxisChartOption.enableDataDecoratorAnimation;
        chartConfig.isInterceptParentTouch = !polarAxisChartOption.enableGestureSimultaneously;
        chartConfig.isUserInteractionDisabled = polarAxisChartOption.userInteractionDisabled;
        chartConfig.markerViewConfig.hidden = polarAxisChartOption.tooltip.hidden;
        chartConfig.markerViewConfig.backgroundColor = AChartColorParser.colorRGBA2ARGB(polarAxisChartOption.tooltip.backgroundColor);
        chartConfig.markerViewConfig.titleColor=AChartColorParser.colorRGBA2ARGB(polarAxisChartOption.tooltip.textColor);
        chartConfig.markerViewConfig.isShowDatasetValue= polarAxisChartOption.tooltip.displayDatasetValues;
        chartConfig.markerViewConfig.isShowXAxisValue= polarAxisChartOption.tooltip.displayXAxisValue;
        chartConfig.markerViewConfig.cornerRadius = polarAxisChartOption.tooltip.cornerRadius;
        chartConfig.markerViewConfig.decimalScale = polarAxisChartOption.tooltip.decimalScale;
        chartConfig.markerViewConfig.formatDecimalScale = polarAxisChartOption.tooltip.formatDecimalScale;
        chartConfig.markerViewConfig.borderWidth =  polarAxisChartOption.tooltip.borderWidth;
        chartConfig.markerViewConfig.borderColor = polarAxisChartOption.tooltip.borderColor != null ?Color.parseColor(AChartColorParser.colorRGBA2ARGB(polarAxisChartOption.tooltip.borderColor)) : Color.LTGRAY;

        chartConfig.mGridConfig.hidden=polarAxisChartOption.grid.hidden;
        chartConfig.mGridConfig.isXGridShow=polarAxisChartOption.grid.enableHorizontalLine;
        chartConfig.mGridConfig.isYGridShow=polarAxisChartOption.grid.enableVerticalLine;

        // As in the rectangular case, a hidden grid switches off both line directions whatever the
        // enable flags say.
        if(polarAxisChartOption.grid.hidden)
        {
            chartConfig.mGridConfig.isXGridShow=false;
            chartConfig.mGridConfig.isYGridShow=false;
        }

        chartConfig.mGridConfig.lineColor = polarAxisChartOption.grid.lineColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(polarAxisChartOption.grid.lineColor)) : Color.LTGRAY;
        chartConfig.mGridConfig.lineWidth = polarAxisChartOption.grid.lineWidth;
        // Legend visibility is the negation of legends.hidden, while pieIndicatorHide copies
        // pieIndicator.hidden directly.
        chartConfig.isShowLegend = !polarAxisChartOption.legends.hidden;
        chartConfig.pieIndicatorHide = polarAxisChartOption.pieIndicator.hidden;
        return chartConfig;
    }

    /**
     * 构造ChartData
     */
    public static ChartData parseRectangularChartData(RectangularAxisChartOption rectangularAxisChartOption) {
        // Both axis lists must be non-null and non-empty. Otherwise no data is built, and null is
        // returned before any series is read.
        if (rectangularAxisChartOption.xAxises == null || rectangularAxisChartOption.xAxises.size() == 0
            || rectangularAxisChartOption.yAxises == null || rectangularAxisChartOption.yAxises.size() == 0) {
            return null;
        }
        List<List<String>> Entities = new ArrayList<>();
        List<AxisXDataSet> axisXDataSets = new ArrayList<>();
        XAxisesOption xAxisesOption = null;
        // Each x axis with categories becomes an AxisXDataSet. Axes without categories are skipped
        // and leave no entry, so positions in axisXDataSets need not match option indices.
        for (int i = 0; i < rectangularAxisChartOption.xAxises.size(); i++) {
            xAxisesOption = rectangularAxisChartOption.xAxises.get(i);
            List<String> labelsStrings = new ArrayList<>();
            if (xAxisesOption.xCategories != null && xAxisesOption.xCategories.size() != 0) {
                labelsStrings.addAll(xAxisesOption.xCategories);
                Entities.add(labelsStrings);
                //axisXdataSets负责 xategories与x轴的绑定
                AxisXDataSet axisXDataSet = new AxisXDataSet(xAxisesOption.xCategories);
                // Placement alternates by i % 2: axis 0 goes to BOTTOM, axis 1 to TOP, axis 2 back
                // to BOTTOM and axis 3 to TOP. So this path never yields BOTTOM_BELOW.
                axisXDataSet.setAxisXIndex(filterXAxisLocation(i % 2));
                axisXDataSets.add(axisXDataSet);
            }
        }
        // Series are bucketed by their type string into five pre-made lists. Only these exact keys
        // are accepted, matched case-sensitively by HashMap lookup.
        Map<String, List<ChartDataSeriesOption>> type2Charts = new HashMap<>();
        type2Charts.put("line", new ArrayList<ChartDataSeriesOption>());
        type2Charts.put("bar", new ArrayList<ChartDataSeriesOption>());
        type2Charts.put("scatter", new ArrayList<ChartDataSeriesOption>());
        type2Charts.put("stackline", new ArrayList<ChartDataSeriesOption>());
        type2Charts.put("stackbar", new ArrayList<ChartDataSeriesOption>());
        for (ChartDataSeriesOption series :rectangularAxisChartOption.series) {
            // Series with a null, empty or unknown type are ignored. Any other type is added under
            // its prepared key.
            if (series == null || series.type == null || "".equals(series.type)
                    || !type2Charts.containsKey(series.type)) {
                continue;
            }
            type2Charts.get(series.type).add(series);
        }
        //如果没有散点图类型的 则解析line和bar 或者StackLine和stackbar
        if (type2Charts.get("scatter").size() == 0) {
            Map<String, List<ChartDataSeriesOption>> stackline = new HashMap<>(); //解析多叠变图
            Map<String, List<ChartDataSeriesOption>> stackbar = new HashMap<>(); //解析多叠加柱图
            // Collects sub-charts in the order lines, stacked bars, stacked lines. This list
            // becomes the CombinedChartData.
            List<ChartData> combinedChart = new ArrayList<>();
            //折线图 这里每一个dataset对应一个line
            List<RectAxisChartDataSet> lineDataSets = new ArrayList<>();
            // All plain line series share one LineChartData, built on the same axisXDataSets.
            for (ChartDataSeriesOption seriesOption : type2Charts.get("line")) {
                // The values are the series' first points list, or null when it has none.
                List<Double> valsY = getYVasl(seriesOption);
                RectAxisChartDataSet lineDataSet = new RectAxisChartDataSet(valsY);
                lineDataSet.setSetName(seriesOption.name);
                lineDataSet.isCubic = seriesOption.isCubicEnabled;
                lineDataSet.isDash = seriesOption.isDashLine;
                lineDataSet.displayLegend = seriesOption.displayLegend;
                lineDataSet.displayJoint = seriesOption.displayJoint;
                lineDataSet.displayLabels = seriesOption.displayLabels;
                lineDataSet.displayLabelDistance = seriesOption.displayLabelDistance;
                // A null label colour stores -2 in place of a parsed colour.
                lineDataSet.displayLabelsColor = seriesOption.displayLabelsColor != null ?Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displayLabelsColor)):-2;
                // The two text font fields are unboxed with intValue(), so a null value in either
                // throws NullPointerException.
                lineDataSet.displayLabelsTextFont = seriesOption.displayLabelsTextFont.intValue();
                lineDataSet.displayArchors = seriesOption.displayArchors;
                // Anchor sizes are halved and truncated to int, so an archorSize of 9 gives 4.
                lineDataSet.archorSize = (int) (seriesOption.archorSize / 2);
                lineDataSet.archorInnerSize = (int) (seriesOption.archorInnerSize / 2);
                lineDataSet.archorInnerColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.archorInnerColor));

                // A "{" joint colour uses only the first colour of the parsed config. Unlike the
                // data colour, it does not keep the config itself. A null joint colour leaves the
                // data set's default.
                if(seriesOption.jointColor != null) {
                    if (seriesOption.jointColor.startsWith("{")) {
                        ChartColorConfig config = AChartColorParser.palseChartColorConfig(seriesOption.jointColor);
                        if (config != null && config.colors != null && config.colors.length > 0) {
                            lineDataSet.jointColor = config.colors[0];
                        }
                    } else {
                        lineDataSet.jointColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.jointColor));
                    }
                }
                if (seriesOption.lineWidth != null) {
                    lineDataSet.setStrokeWidth(seriesOption.lineWidth);
                }
                // A "{" value stores the parsed config and takes its first colour as the data
                // colour; for example, a config with colours [c0, c1] sets the data colour to c0.
                // A plain value is converted from RGBA to ARGB and parsed.
                if (seriesOption.color != null) {
                    if (seriesOption.color.startsWith("{")) {
                        lineDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(seriesOption.color));
                        if (lineDataSet.getChartColorConfig() != null && lineDataSet.getChartColorConfig().colors != null && lineDataSet.getChartColorConfig().colors.length > 0) {
                            lineDataSet.setDataColor(lineDataSet.getChartColorConfig().colors[0]);
                        }
                    } else {
                        lineDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.color)));
                    }
                }
                // The fill colour accepts the same two forms and is stored as the shadow config
                // and shadow colour. isShadow is set separately from isLineFillEnabled, so a fill
                // colour alone does not turn the fill on.
                if (seriesOption.lineFillColor != null) {
                   if (seriesOption.lineFillColor.startsWith("{")) {
                        lineDataSet.setShadowConfig(AChartColorParser.palseChartColorConfig(seriesOption.lineFillColor));
                        if (lineDataSet.getShadowConfig() != null && lineDataSet.getShadowConfig().colors != null && lineDataSet.getShadowConfig().colors.length > 0) {
                            lineDataSet.setShadowColor(lineDataSet.getShadowConfig().colors[0]);
                        }
                    } else {
                        lineDataSet.setShadowColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.lineFillColor)));

                    }
                }
                lineDataSet.isShadow = seriesOption.isLineFillEnabled;

                lineDataSet.displaySelectedLabel = seriesOption.displaySelectedLabel;
                lineDataSet.displaySelectedLabelTextFont = seriesOption.displaySelectLabelTextFont.intValue();
                lineDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displaySelectLabelTextColor));
                lineDataSet.displaySelectLabelOffset = seriesOption.displaySelectLabelOffset;
                //设置x轴依赖
                lineDataSet.setAxisXDependence(filterXAxisLocation(seriesOption.xAxisIndex));
                lineDataSet.setAxisYIndex(filterYAxisLocation(seriesOption.yAxisIndex));
                lineDataSets.add(lineDataSet);
            }
            // Lines are added only when at least one line series exists, so CombinedChartData
            // never gets an empty LineChartData.
            if (lineDataSets.size() > 0) {
                LineChartData lineChartData = new LineChartData(axisXDataSets, lineDataSets);
                combinedChart.add(lineChartData);
            }
            //对stack bar进行分组
            for (ChartDataSeriesOption seriesOption : type2Charts.get("stackbar")) {
                filterChartDataItemType(stackbar, seriesOption, seriesOption.stackName);
            }
            //普通柱图每个单独成组
            int index = 0;
            for (ChartDataSeriesOption seriesOption : type2Charts.get("bar")) {
                filterChartDataItemType(stackbar, seriesOption, "special_bar_group_" + index);
                index++;
            }
            List<BarChartData> barChartDatas = new ArrayList<>();
            //处理 stack bar
            for (List<ChartDataSeriesOption> seriesOptions : stackbar.values()) {
                List<RectAxisChartDataSet> barDataSets = new ArrayList<>();
                for (ChartDataSeriesOption seriesOption : seriesOptions) {
                    List<Double> valsY = getYVasl(seriesOption);
                    RectAxisChartDataSet barDataSet = new RectAxisChartDataSet(valsY);
                    barDataSet.setSetName(seriesOption.name);
                    barDataSet.isCubic = seriesOption.isCubicEnabled;
                    barDataSet.isDash = seriesOption.isDashLine;
                    barDataSet.displayLegend = seriesOption.displayLegend;
                    barDataSet.displayJoint = seriesOption.displayJoint;
                    barDataSet.displayLabels = seriesOption.displayLabels;
                    barDataSet.displayLabelDistance = seriesOption.displayLabelDistance;
                    barDataSet.displayLabelsColor = seriesOption.displayLabelsColor != null ?Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displayLabelsColor)):-2;
                    barDataSet.displayLabelsTextFont = seriesOption.displayLabelsTextFont.intValue();
                    barDataSet.displayArchors = seriesOption.displayArchors;
                    barDataSet.archorSize = (int) (seriesOption.archorSize / 2);
                    barDataSet.archorInnerSize = (int) (seriesOption.archorInnerSize / 2);
                    barDataSet.archorInnerColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.archorInnerColor));
                    // Gap size and corner radius are only overridden when given. Otherwise the
                    // data set keeps its own values.
                    if (seriesOption.barGroupGapSize != null) {
                        barDataSet.barGroupGapSize = seriesOption.barGroupGapSize;
                    }
                    if (seriesOption.barRadius != null) {
                        barDataSet.barRadius = seriesOption.barRadius;
                    }
                    if (seriesOption.color != null) {
                        if (seriesOption.color.startsWith("{")) {
                            barDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(seriesOption.color));
                            if (barDataSet.getChartColorConfig() != null && barDataSet.getChartColorConfig().colors != null && barDataSet.getChartColorConfig().colors.length > 0) {
                                barDataSet.setDataColor(barDataSet.getChartColorConfig().colors[0]);
                            }
                        } else {
                            barDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.color)));
                        }
                    }
                    // Bars reuse the line fill flag as their isShadow value.
                    barDataSet.isShadow = seriesOption.isLineFillEnabled;
                    barDataSet.displaySelectedLabel = seriesOption.displaySelectedLabel;
                    barDataSet.displaySelectedLabelTextFont = seriesOption.displaySelectLabelTextFont.intValue();
                    barDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displaySelectLabelTextColor));
                    barDataSet.displaySelectLabelOffset = seriesOption.displaySelectLabelOffset;
                    barDataSet.setAxisXDependence(filterXAxisLocation(seriesOption.xAxisIndex));
                    barDataSet.setAxisYIndex(filterYAxisLocation(seriesOption.yAxisIndex));
                    barDataSets.add(barDataSet);
                }
                BarChartData barChartData = new BarChartData(axisXDataSets,barDataSets);
                barChartDatas.add(barChartData);
            }
            // A StackedBarChartData is added whenever any group exists. Plain bars alone also
            // reach this point through their single-series groups.
            if(barChartDatas.size() > 0){
                StackedBarChartData stackedBarChartData = new StackedBarChartData(barChartDatas);
                combinedChart.add(stackedBarChartData);
            }

            //对 stack line的数据进行分组
            for (ChartDataSeriesOption seriesOption : type2Charts.get("stackline")) {
                filterChartDataItemType(stackline, seriesOption, seriesOption.stackName);
            }
            //处理 stack line
            for (List<ChartDataSeriesOption> seriesOptions : stackline.values()) {
                List<StackedLineDataSet> stackedLineDataSets = new ArrayList<>();
                for (ChartDataSeriesOption seriesOption : seriesOptions) {
                    List<Double> valsY = getYVasl(seriesOption);
                    StackedLineDataSet stackedLineDataSet = new StackedLineDataSet(valsY);
                    stackedLineDataSet.setSetName(seriesOption.name);
                    stackedLineDataSet.isCubic = seriesOption.isCubicEnabled;
                    stackedLineDataSet.isDash = seriesOption.isDashLine;
                    stackedLineDataSet.displayLegend = seriesOption.displayLegend;
                    stackedLineDataSet.displayJoint = seriesOption.displayJoint;
                    stackedLineDataSet.displayLabels = seriesOption.displayLabels;
                    stackedLineDataSet.displayLabelDistance = seriesOption.displayLabelDistance;
                    stackedLineDataSet.displayLabelsColor = seriesOption.displayLabelsColor != null ?Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displayLabelsColor)):-2;
                    stackedLineDataSet.displayLabelsTextFont = seriesOption.displayLabelsTextFont.intValue();
                    stackedLineDataSet.displayArchors = seriesOption.displayArchors;
                    stackedLineDataSet.archorSize = (int) (seriesOption.archorSize / 2);
                    stackedLineDataSet.archorInnerSize = (int) (seriesOption.archorInnerSize / 2);
                    stackedLineDataSet.archorInnerColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.archorInnerColor));
                    if (seriesOption.lineWidth != null) {
                        stackedLineDataSet.setStrokeWidth(seriesOption.lineWidth);
                    }
                    if (seriesOption.color != null) {
                        if (seriesOption.color.startsWith("{")) {
                            stackedLineDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(seriesOption.color));
                            if (stackedLineDataSet.getChartColorConfig() != null && stackedLineDataSet.getChartColorConfig().colors != null && stackedLineDataSet.getChartColorConfig().colors.length > 0) {
                                stackedLineDataSet.setDataColor(stackedLineDataSet.getChartColorConfig().colors[0]);
                            }
                        } else {
                            stackedLineDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.color)));
                        }
                    }
                    // The stacked line fill colour is always parsed as a plain RGBA string. The
                    // "{" config form that ordinary lines handle is not checked here.
                    if (seriesOption.lineFillColor != null) {
                        stackedLineDataSet.setShadowColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.lineFillColor)));
                    }
                    stackedLineDataSet.isShadow = seriesOption.isLineFillEnabled;
                    stackedLineDataSet.displaySelectedLabel = seriesOption.displaySelectedLabel;
                    stackedLineDataSet.displaySelectedLabelTextFont = seriesOption.displaySelectLabelTextFont.intValue();
                    stackedLineDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.displaySelectLabelTextColor));
                    stackedLineDataSet.displaySelectLabelOffset = seriesOption.displaySelectLabelOffset;
                    stackedLineDataSet.setAxisXDependence(filterXAxisLocation(seriesOption.xAxisIndex));
                    stackedLineDataSet.setAxisYIndex(filterYAxisLocation(seriesOption.yAxisIndex));
                    stackedLineDataSets.add(stackedLineDataSet);
                }
                if (stackedLineDataSets.size() > 0) {
                    StackLineChartData stackLineChartData = new StackLineChartData(axisXDataSets, stackedLineDataSets);
                    combinedChart.add(stackLineChartData);
                }
            }

            // With no line, bar or stacked series at all, nothing is combined, and the method
            // falls through to return null.
            if (combinedChart.size() > 0) {
                CombinedChartData combinedChartData = new CombinedChartData(combinedChart);
                return combinedChartData;
            }

        } else {
            //散点图的处理
            List<ScatterPlotXDataSet> scatterPlotXDataSets = new ArrayList<>();
            List<ScatterPlotYDataSet> scatterPlotYDataSets = new ArrayList<>();
            //解析散点图
            for (ChartDataSeriesOption seriesOption : type2Charts.get("scatter")) {
                //解析 x轴数据
                List<String> scatterXValues = new ArrayList<>();
                // points[0] holds the x values, which are turned into strings with String.valueOf,
                // so 2.5 becomes "2.5" and 3.0 becomes "3.0". They are built only when a second
                // list, for y, exists.
                if (seriesOption.points.size() > 1) {
                    for (Double valX : seriesOption.points.get(0)) {
                        scatterXValues.add(String.valueOf(valX));
                    }
                }
                // scatterXValues has one entry per points[0] value, so the size comparison holds
                // whenever points has at least two lists. Series with fewer lists are dropped.
                if (seriesOption.points.size() >= 2 && seriesOption.points.get(0).size() <= scatterXValues.size()) {
                    //检测 数据的合法性
                    ScatterPlotXDataSet xDataSet = new ScatterPlotXDataSet(scatterXValues, seriesOption.points.get(0));
                    scatterPlotXDataSets.add(xDataSet);
                    //解析y轴
                    ScatterPlotYDataSet yDataSet;
                    // points[1] holds the y values. A third list, when present, is passed as the
                    // second argument, and lists past the third are ignored.
                    if (seriesOption.points.size() == 2) { //说明没有散点的size 和 tag
                        yDataSet = new ScatterPlotYDataSet(seriesOption.points.get(1), null);
                    } else {
                        yDataSet = new ScatterPlotYDataSet(seriesOption.points.get(1), seriesOption.points.get(2));
                    }
                    yDataSet.setSetName(seriesOption.name);
                    yDataSet.displayLegend = seriesOption.displayLegend;
                    if (seriesOption.color != null) {
                        if (seriesOption.color.startsWith("{")) {
                            yDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(seriesOption.color));
                            if (yDataSet.getChartColorConfig() != null && yDataSet.getChartColorConfig().colors != null && yDataSet.getChartColorConfig().colors.length > 0) {
                                yDataSet.setDataColor(yDataSet.getChartColorConfig().colors[0]);
                            }
                        } else {
                            yDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.color)));
                        }
                    }
                    scatterPlotYDataSets.add(yDataSet);
                }
            }
            //如果解析出来的散点图数据不为0
            if (scatterPlotXDataSets.size() != 0) {
                ScatterPlotChartData scatterPlotChartData = new ScatterPlotChartData(scatterPlotXDataSets, scatterPlotYDataSets);
                return scatterPlotChartData;
            }
        }
        // Reached when the combined branch produced no sub-chart or the scatter branch produced no
        // series.
        return null;
    }
    //根据XAxisIndex等 返回XAxisLocation
    private static AxisDecorator.XAxisLocation filterXAxisLocation(int index) {
        // Index 0 and every value other than 1 or 2, including negatives, fall back to BOTTOM.
        AxisDecorator.XAxisLocation axisLocation = AxisDecorator.XAxisLocation.BOTTOM;
        switch (index) {
            case 1:
                axisLocation = AxisDecorator.XAxisLocation.TOP;
                break;
            case 2:
                axisLocation = AxisDecorator.XAxisLocation.BOTTOM_BELOW;
                break;
        }
        return axisLocation;
    }
    //根据YAxisIndex等 返回YAxisLocation
    private static AxisDecorator.YAxisLocation filterYAxisLocation(int index) {
        // Index 0 and every value other than 1 or 2, including negatives, fall back to LEFT.
        AxisDecorator.YAxisLocation axisLocation = AxisDecorator.YAxisLocation.LEFT;
        switch (index) {
            case 1:
                axisLocation = AxisDecorator.YAxisLocation.RIGHT;
                break;
            case 2:
                axisLocation = AxisDecorator.YAxisLocation.RIGHT_EXTRA;
                break;
        }
        return axisLocation;
    }

    private static void filterChartDataItemType(Map<String, List<ChartDataSeriesOption>> chartDatas, ChartDataSeriesOption seriesOption, String key) {
        // Get-or-create: the first series for a key starts a new list, and later ones are
        // appended, so each group keeps insertion order. Keys are compared with equals, and null
        // is accepted as a key.
        if (chartDatas.get(key) == null) {
            List<ChartDataSeriesOption> list = new ArrayList<>();
            list.add(seriesOption);
            chartDatas.put(key, list);
        } else {
            chartDatas.get(key).add(seriesOption);
        }
    }

    private static List<String> getXVals(List<XAxisesOption> xAxisesOption, int index) {
        // Returns null when the index is past the end of the list. Otherwise it returns the
        // option's own category list rather than a copy, and a negative index reaches List.get and
        // throws IndexOutOfBoundsException.
        if(index >= xAxisesOption.size()){
            return null;
        }
        return xAxisesOption.get(index).xCategories;
    }

    private static List<Double> getYVasl( ChartDataSeriesOption seriesOption){
        // Only the first points list is used as y values, and further lists are ignored. Null
        // points or an empty list give null.
        if (seriesOption.points == null || seriesOption.points.size() == 0) {
            return null;
        }
        return  seriesOption.points.get(0);
    }



    public static ChartData parsePolarChartData(PolarAxisChartOption polarAxisChartOption) {
        // Polar charts take their categories from the first x axis whose category list is
        // non-empty, and later axes are not read. With no x axes, or none with categories, null is
        // returned.
        List<String> xCategories = new ArrayList<>();
        if(polarAxisChartOption.xAxises != null && polarAxisChartOption.xAxises.size()>0) {
            for(XAxisesOption xAxisesOption: polarAxisChartOption.xAxises) {
                if (xAxisesOption.xCategories != null && xAxisesOption.xCategories.size() > 0) {
                    xCategories.addAll(xAxisesOption.xCategories);
                }

                if(xCategories.size()>0)
                    break;
            }

            if (xCategories.size() == 0) {
                return null;
            }
        }else
            return null;
        // Series are scanned in order, and rose series are collected until the first pie, which
        // stops the scan. So at most one pie is taken, and roses after it are never seen. Series
        // of any other type, including null, are skipped.
        Map<String, List<PolarChartDataSeriesOption>> type2Charts = new HashMap<>();
        type2Charts.put("pie", new ArrayList<PolarChartDataSeriesOption>());
        type2Charts.put("rose", new ArrayList<PolarChartDataSeriesOption>());
        for(PolarChartDataSeriesOption polarChartDataSeriesOption : polarAxisChartOption.series) {
            if(polarChartDataSeriesOption == null ){
                continue;
            }
            if("pie".equals(polarChartDataSeriesOption.type)) {
                type2Charts.get("pie").add(polarChartDataSeriesOption);
                break; //查找到pie字段就跳出
            }
            if ("rose".equals(polarChartDataSeriesOption.type)) {  //解析ROSE
                type2Charts.get("rose").add(polarChartDataSeriesOption);
            }
        }
        //如果存在pie则取第一个pie解析
        if (type2Charts.get("pie").size() > 0) {
            PolarChartDataSeriesOption polarChartDataSeriesOption = type2Charts.get("pie").get(0);
            // Only the first points list supplies the slice values. An empty points list makes
            // get(0) throw IndexOutOfBoundsException.
            PolarYDataSet polarYDataSet = new PolarYDataSet(polarChartDataSeriesOption.points.get(0));
            polarYDataSet.displayLegend = polarChartDataSeriesOption.displayLegend;
            polarYDataSet.setSetName(polarChartDataSeriesOption.name);
            if (polarChartDataSeriesOption.colors != null && polarChartDataSeriesOption.colors.size() > 0) {
                // Pie colours are read from the pie's own position in the option's series list.
                polarYDataSet.setColorArray(parsePolarColorArray(polarAxisChartOption,polarAxisChartOption.series.indexOf(polarChartDataSeriesOption)));
            }
            // Ratios and indicators are set only when present. Otherwise the data set keeps its
            // own values.
            if(polarChartDataSeriesOption.innerRatio != null){
                polarYDataSet.setInnerRatio( polarChartDataSeriesOption.innerRatio);
            }
            if(polarChartDataSeriesOption.outterRatio != null){
                polarYDataSet.setOuterRatio(polarChartDataSeriesOption.outterRatio);
            }
            if(polarChartDataSeriesOption.indicators != null){
                polarYDataSet.setIndicators(polarChartDataSeriesOption.indicators);
            }
            List<PolarYDataSet> polarYDataSets = new ArrayList<>();
            polarYDataSets.add(polarYDataSet);

            // Setting the line width after the data set is added to the list still applies,
            // because the list holds the same object.
            polarYDataSet.setLineWidth(polarChartDataSeriesOption.lineWidth);
            return new PolarChartData(xCategories, polarYDataSets);
        }
        //如果存在rose

        if (type2Charts.get("rose").size() > 0) {
            List<NightingaleRoseDataSet> nightingaleRoseDataSets = new ArrayList<>();
            // Each collected rose series becomes one NightingaleRoseDataSet. They are kept in
            // series order and share the same categories.
            for(PolarChartDataSeriesOption polarChartDataSeriesOption : type2Charts.get("rose")){
                // The index is taken within the full series list, and is used there for the name
                // and colours of this rose series.
                int index  = polarAxisChartOption.series.indexOf(polarChartDataSeriesOption);
                NightingaleRoseDataSet  nightingaleRoseDataSet = new NightingaleRoseDataSet(polarChartDataSeriesOption.points.get(0));
                nightingaleRoseDataSet.displayLegend = polarChartDataSeriesOption.displayLegend;
                // The name is read back through the index, which points at the series that indexOf
                // found as the first element equal to this one.
                nightingaleRoseDataSet.setSetName(polarAxisChartOption.series.get(index).name);
                if(polarChartDataSeriesOption.innerRatio != null){
                    nightingaleRoseDataSet.setInnerRatio(polarChartDataSeriesOption.innerRatio);
                }
                if(polarChartDataSeriesOption.outterRatio != null){
                    nightingaleRoseDataSet.setOuterRatio(polarChartDataSeriesOption.outterRatio);
                }
                if (polarChartDataSeriesOption.colors != null && polarChartDataSeriesOption.colors.size() > 0) {
                    // Colours come from the series at the same index, so the parsed array matches
                    // this rose's own colour list.
                    nightingaleRoseDataSet.setColorArray(parsePolarColorArray(polarAxisChartOption,index));
                }
                nightingaleRoseDataSet.setLineWidth(polarChartDataSeriesOption.lineWidth);
                nightingaleRoseDataSets.add(nightingaleRoseDataSet);
            }
            return new NightingaleRoseChartData(xCategories, nightingaleRoseDataSets);
        }
        return null;
    }

    private static int[] parsePolarColorArray(PolarAxisChartOption polarAxisChartOption, int index) {
        // Colour strings go straight to Color.parseColor, without the RGBA to ARGB step used
        // elsewhere, so they must already be in a form it accepts, such as #RRGGBB or #AARRGGBB.
        // An unparsable string throws IllegalArgumentException. The list is then copied into an
        // int array in the same order.
        List<Integer> colorList = new ArrayList<>();
        for(String color : polarAxisChartOption.series.get(index).colors){
            colorList.add(Color.parseColor(color));
        }
        int[] colorArray = new int[colorList.size()];
        for(int i = 0; i< colorList.size(); i++){
            colorArray[i] = colorList.get(i);
        }
        return colorArray;
    }

    public static ChartConfig parseRadarChartConfig(RadarChartOption radarChartOption) {
        // The radar config sets only the three interaction flags, and everything else keeps
        // ChartConfig's starting values.
        ChartConfig chartConfig = new ChartConfig();
        chartConfig.isAnimationOn = radarChartOption.enableDataDecoratorAnimation;
        chartConfig.isInterceptParentTouch = !radarChartOption.enableGestureSimultaneously;
        chartConfig.isUserInteractionDisabled = radarChartOption.userInteractionDisabled;
        return chartConfig;
    }

    public static ChartData parseRadarChartData(RadarChartOption radarChartOption) {
        RadarAxis radarAxis = radarChartOption.radar;
        List<RadarChartDataSeriesOption> radarChartDataSeriesOption = radarChartOption.series;
        List<String> startLabels = new ArrayList<>(); // x轴的显示startLabels
        List<Double> axisXMax =  new ArrayList<>(); // 网格的坐标边界
        // Each indicator supplies one axis label and its maximum, at matching positions in the two
        // lists. A single RadarXDataSet carries them for all series.
        for (RadarIndicatorItem indicatorItem : radarAxis.indicators) {
            startLabels.add(indicatorItem.name);
            axisXMax.add(indicatorItem.max);
        }
        RadarXDataSet radarXDataSet = new RadarXDataSet(startLabels, axisXMax);
        List<RadarXDataSet> radarXDataSets = new ArrayList<>();
        radarXDataSets.add(radarXDataSet);
        List<RadarYDataSet> radarYDataSets = new ArrayList<>();
        for(RadarChartDataSeriesOption option: radarChartDataSeriesOption) {
            // All point lists of a series are flattened in order into one value list, so [[1, 2],
            // [3]] becomes [1, 2, 3].
            List<Double> points = new ArrayList<>();
            for(List<Double> coordinates : option.points){
                for (Double p : coordinates){
                    points.add(p);
                }
            }
            RadarYDataSet radarYDataSet = new RadarYDataSet(points);
            radarYDataSet.setSetName(option.name);
            if(option.color != null) {
                if (option.color != null) {
                    if (option.color.startsWith("{")) {
                        radarYDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(option.color));
                        if (radarYDataSet.getChartColorConfig() != null
                                && radarYDataSet.getChartColorConfig().colors != null
                                && radarYDataSet.getChartColorConfig().colors.length > 0) {
                            radarYDataSet.setDataColor(radarYDataSet.getChartColorConfig().colors[0]);
                        }
                    } else {
                        radarYDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(option.color)));
                    }
                }
            }
            // The fill colour accepts only the plain RGBA string form. A null fill colour leaves
            // the data set's default.
            if(option.lineFillColor != null) {
                radarYDataSet.setLineFillColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(option.lineFillColor)));
            }
            radarYDataSet.setDisplayLegend(option.displayLegend);
            // The outer ratio and line width are passed on without a null check.
            radarYDataSet.setOuterRatio(option.outterRatio);
            radarYDataSet.setLineWidth(option.lineWidth);
            radarYDataSets.add(radarYDataSet);
        }
        return new RadarChartData(radarXDataSets, radarYDataSets);
    }

    public static GaugeConfig parseGaugeChartOption(GaugeChartOption gaugeChartOption) {
        GaugeConfig gaugeConfig = new GaugeConfig();
        // A null option or null series list gives a default GaugeConfig rather than null.
        // Otherwise only the first series is read, and an empty series list throws
        // IndexOutOfBoundsException at get(0).
        if (gaugeChartOption == null || gaugeChartOption.series == null) {
            return gaugeConfig;
        }
        GaugeChartSeriesOption gaugeChartSeriesOption = gaugeChartOption.series.get(0);
        gaugeConfig.radiusFactor = gaugeChartSeriesOption.radiusFactor;
        // The axis and split colours go straight to Color.parseColor, without RGBA conversion.
        gaugeConfig.axisColor = Color.parseColor(gaugeChartSeriesOption.axisColor);
        gaugeConfig.axisLength = gaugeChartSeriesOption.axisLength;
        gaugeConfig.axisNumber = gaugeChartSeriesOption.axisNumber;
        gaugeConfig.axisWidth = gaugeChartSeriesOption.axisWidth;
        gaugeConfig.circleWidth = gaugeChartSeriesOption.circleWidth;
        gaugeConfig.splitColor = Color.parseColor(gaugeChartSeriesOption.splitColor);
        gaugeConfig.splitLength = gaugeChartSeriesOption.splitLength;
        gaugeConfig.splitNumber = gaugeChartSeriesOption.splitNumber;
        gaugeConfig.splitWidth = gaugeChartSeriesOption.splitWidth;
        gaugeConfig.startAngle = gaugeChartSeriesOption.startAngle;
        gaugeConfig.endAngle = gaugeChartSeriesOption.endAngle;
        gaugeConfig.max = gaugeChartSeriesOption.max;
        gaugeConfig.min = gaugeChartSeriesOption.min;
        gaugeConfig.centerOffsetX = gaugeChartSeriesOption.centerOffsetX;
        gaugeConfig.centerOffsetY = gaugeChartSeriesOption.centerOffsetY;
        gaugeConfig.isAxisColorAuto = gaugeChartSeriesOption.isAxisColorAuto;
        gaugeConfig.isSplitColorAuto = gaugeChartSeriesOption.isSplitColorAuto;
        gaugeConfig.labelFontSize = gaugeChartSeriesOption.labelFontSize;
        gaugeConfig.titleFontSize = gaugeChartSeriesOption.titleFontSize;
        gaugeConfig.valueFontSize = gaugeChartSeriesOption.valueFontSize;
        gaugeConfig.labelOffset = gaugeChartSeriesOption.labelOffset;
        gaugeConfig.title = gaugeChartSeriesOption.title;
        // The gauge value is the first entry of value, or min when that list is empty, so an empty
        // value list with min 0 gives 0.0.
        gaugeConfig.value = gaugeChartSeriesOption.value.size() > 0 ? gaugeChartSeriesOption.value.get(0) : Double.valueOf(gaugeChartSeriesOption.min);
        // colors and colorPositions are copied into arrays of their own lengths, so the two arrays
        // are sized independently of each other.
        int colorCount = gaugeChartSeriesOption.colors.size();
        gaugeConfig.colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            gaugeConfig.colors[i] = Color.parseColor(gaugeChartSeriesOption.colors.get(i));
        }
        int colorsPostionCount = gaugeChartSeriesOption.colorPositions.size();
        gaugeConfig.colorPositions = new double[colorsPostionCount];
        for (int i = 0; i < colorsPostionCount; i++) {
            gaugeConfig.colorPositions[i] = gaugeChartSeriesOption.colorPositions.get(i);
        }
        return gaugeConfig;
    }

    public static FunnelConfig parseFunnelChartOption(FunnelChartOption funnelChartOption) {
        FunnelConfig funnelConfig = new FunnelConfig();
        // Uses the same guard as the gauge: a null option or null series list returns a default
        // FunnelConfig, and otherwise only the first series is read.
        if (funnelChartOption == null || funnelChartOption.series == null) {
            return funnelConfig;
        }
        FunnelChartSeriesOption funnelChartSeriesOption = funnelChartOption.series.get(0);
        // borderColor is stored as the raw string, whereas the fill colours below are parsed to
        // ints.
        funnelConfig.borderColor = funnelChartSeriesOption.borderColor;
        funnelConfig.borderWidth = funnelChartSeriesOption.borderWidth;
        funnelConfig.decimalScale = funnelChartSeriesOption.decimalScale;
        // formatStyle is normalised to two values: exactly "percentage" is kept, and anything
        // else, including null, becomes "number".
        funnelConfig.formatStyle = !"percentage".equals(funnelChartSeriesOption.formatStyle) ? "number" : "percentage";
        funnelConfig.gap = funnelChartSeriesOption.gap;
        funnelConfig.isReversing = funnelChartSeriesOption.isReversing;
        funnelConfig.labelFontSize = funnelChartSeriesOption.labelFontSize;
        funnelConfig.labelPosition = funnelChartSeriesOption.labelPosition;
        funnelConfig.leftOffSet = funnelChartSeriesOption.leftOffSet;
        funnelConfig.widthScale = funnelChartSeriesOption.widthScale;
        funnelConfig.showPercentage = funnelChartSeriesOption.showPercentage;

        // Each colour string is parsed by Color.parseColor directly, and an unparsable one throws
        // IllegalArgumentException.
        int colorCount = funnelChartSeriesOption.colors.size();
        funnelConfig.colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            funnelConfig.colors[i] = Color.parseColor(funnelChartSeriesOption.colors.get(i));
        }

        return funnelConfig;
    }

    public static ChartData parseFunnelChartData(FunnelChartOption funnelChartOption) {
        List<FunnelChartSeriesOption> funnelChartSeriesOption = funnelChartOption.series;
        // Returns null when the series list is null or empty. Only the first series' data is then
        // used.
        if (funnelChartSeriesOption == null || funnelChartSeriesOption.size() == 0) {
            return null;
        }

        List<FunnelChartDataOption> funnelChartDatas = funnelChartSeriesOption.get(0).data;
        List<FunnelEntry> funnelEntries = new ArrayList<>();
        for (int i = 0, entriesLen = funnelChartDatas.size(); i < entriesLen; i++) {
            // Each entry's fields go into a raw map under the keys name, subtitle and value, with
            // value unboxed to double, and the loop index becomes the entry's index. For example,
            // data named A with value 10 and B with value 4 gives entries 0 and 1 holding 10.0 and
            // 4.0, with their subtitles as given.
            Map data = new HashMap();
            data.put("name", funnelChartDatas.get(i).name);
            data.put("subtitle", funnelChartDatas.get(i).subtitle);
            data.put("value", funnelChartDatas.get(i).value.doubleValue());
            funnelEntries.add(new FunnelEntry(i, data));
        }
        // All entries go into one data set, which is wrapped in a single-element list for
        // FunnelChartData.
        FunnelDataSet funnelDataSet = new FunnelDataSet(funnelEntries);
        List<FunnelDataSet> funnelDataSets = new ArrayList<>();
        funnelDataSets.add(funnelDataSet);
        return new FunnelChartData(funnelDataSets);
    }

}
