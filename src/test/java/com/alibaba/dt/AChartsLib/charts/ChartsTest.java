package com.alibaba.dt.AChartsLib.charts;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;
import com.alibaba.dt.AChartsLib.options.FunnelChartOption;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.SourceGoalChartOption;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;

import java.util.Arrays;
import com.alibaba.dt.AChartsLib.options.PolarAxisChartOption;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ChartsTest {

    private static void layoutAndDraw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void gaugeTakesItsColourFromTheValueBandAndDraws() {
        GaugeChart gauge = new GaugeChart(RuntimeEnvironment.getApplication());
        layoutAndDraw(gauge);
        GaugeConfig config = new GaugeConfig();
        gauge.setGaugeConfig(config);
        gauge.setData(150, false);
        layoutAndDraw(gauge);
        assertEquals(config.colors[0], gauge.selectColorByValue(30));
        assertEquals(config.colors[1], gauge.selectColorByValue(50));
        assertEquals(GaugeConfig.DEFAULT_CIRCLE_COLOR, gauge.selectColorByValue(150));
        // 270 degrees is half way along the default 135..405 arc, so value 50.
        assertEquals(config.colors[1], gauge.selectColorByAngle(270));
    }

    @Test
    public void progressBarClampsThePercentAndDrawsBothOrientations() {
        ProgressBarChart bar = new ProgressBarChart(RuntimeEnvironment.getApplication());
        bar.setPercent(1.5f);
        assertEquals(1f, bar.getPercent(), 0f);
        bar.setPercent(-0.2f);
        assertEquals(0f, bar.getPercent(), 0f);
        bar.setPercent(0.4f);
        layoutAndDraw(bar);
        bar.setConfig(new ProgressBarChart.Config.Builder().isVertical(true).strokeWidth(2)
                .startColor(0xFF0000FF).endColor(0xFF00FF00).isShowText(true).build());
        layoutAndDraw(bar);
    }

    private static String rectOption(String type) {
        return "{\"series\":[{\"type\":\"" + type + "\",\"name\":\"s\",\"color\":\"#ff0000ff\","
                + "\"archorInnerColor\":\"#ffffffff\",\"displaySelectLabelTextColor\":\"#000000ff\","
                + "\"points\":[[1,2,3],[2,4,5]]}],"
                + "\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}],\"yAxises\":[{}],"
                + "\"maxXScaling\":4,\"maxYScaling\":4,\"fixedXScaling\":1,\"fixedYScaling\":1,"
                + "\"highlight\":{\"lineWidth\":1,\"shadowSize\":0,\"jointSize\":4,\"jointShadowSize\":0,"
                + "\"shadowOpaque\":0},\"legends\":{},\"tooltip\":{},\"grid\":{}}";
    }

    @Test
    public void jsonBarOptionBuildsACombinedChart() {
        RectangularAxisChartOption option = JSON.parseObject(rectOption("bar"), RectangularAxisChartOption.class);
        ChartData data = OptionTransUtil.parseRectangularChartData(option);
        assertTrue(data instanceof CombinedChartData);
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(OptionTransUtil.parseRectangularOption(option));
        chart.setChartData(data);
        layoutAndDraw(chart);
    }

    @Test
    public void stackedLinesOfDifferentLengthsBuildAndDraw() {
        String json = rectOption("stackline").replace("\"points\":[[1,2,3],[2,4,5]]}]",
                "\"points\":[[1,2]]},{\"type\":\"stackline\",\"name\":\"t\",\"points\":[[1,2,3]]}]");
        RectangularAxisChartOption option = JSON.parseObject(json, RectangularAxisChartOption.class);
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(OptionTransUtil.parseRectangularOption(option));
        chart.setChartData(OptionTransUtil.parseRectangularChartData(option));
        layoutAndDraw(chart);
    }

    @Test
    public void jsonOptionBuildsAScatterChartsConfigAndData() {
        RectangularAxisChartOption option = JSON.parseObject(rectOption("scatter"), RectangularAxisChartOption.class);
        ChartConfig config = OptionTransUtil.parseRectangularOption(option);
        ChartData data = OptionTransUtil.parseRectangularChartData(option);
        assertNotNull(config);
        assertNotNull(data);
        ScatterPlotChart chart = new ScatterPlotChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(config);
        chart.setChartData(data);
        layoutAndDraw(chart);

        option.yAxises = null;
        assertNull(OptionTransUtil.parseRectangularChartData(option));
    }

    @Test
    public void jsonOptionBuildsARoseChartAndSelectsASector() {
        String json = "{\"series\":[{\"type\":\"rose\",\"name\":\"r\",\"colors\":[\"#ff0000\",\"#00ff00\"],"
                + "\"points\":[[3,5]]}],\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}]}";
        PolarAxisChartOption option = JSON.parseObject(json, PolarAxisChartOption.class);
        ChartData data = OptionTransUtil.parsePolarChartData(option);
        assertTrue(data instanceof NightingaleRoseChartData);
        NightingaleRoseChart chart = new NightingaleRoseChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(OptionTransUtil.parsePolarOption(option));
        chart.setChartData(data);
        layoutAndDraw(chart);
        chart.setSelectedIndex(1);
        layoutAndDraw(chart);

        option.xAxises.get(0).xCategories = null;
        assertNull(OptionTransUtil.parsePolarChartData(option));
    }

    @Test
    public void jsonOptionBuildsAFunnelChart() {
        String json = "{\"series\":[{\"colors\":[\"#ff0000\",\"#0000ff\"],\"formatStyle\":\"percentage\","
                + "\"data\":[{\"name\":\"visit\",\"value\":100},{\"name\":\"buy\",\"value\":40}]}]}";
        FunnelChartOption option = JSON.parseObject(json, FunnelChartOption.class);
        FunnelConfig config = OptionTransUtil.parseFunnelChartOption(option);
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF0000FF}, config.colors);
        assertEquals("percentage", config.formatStyle);
        FunnelChart chart = new FunnelChart(RuntimeEnvironment.getApplication());
        chart.setFunnelConfig(config);
        chart.setChartData(OptionTransUtil.parseFunnelChartData(option));
        layoutAndDraw(chart);
    }

    @Test
    public void funnelWithNoStagesDraws() {
        String json = "{\"series\":[{\"data\":[]}]}";
        FunnelChartOption option = JSON.parseObject(json, FunnelChartOption.class);
        FunnelChart chart = new FunnelChart(RuntimeEnvironment.getApplication());
        chart.setFunnelConfig(OptionTransUtil.parseFunnelChartOption(option));
        chart.setChartData(OptionTransUtil.parseFunnelChartData(option));
        layoutAndDraw(chart);
    }

    @Test
    public void shortRgbaColourMovesAlphaToTheFront() {
        assertEquals("#88ff4400", AChartColorParser.colorRGBA2ARGB("#f408"));
    }

    @Test
    public void sourceGoalChartTakesDirectionFromTheOptionAndDrawsOneCurvePerValue() {
        SourceGoalChart chart = new SourceGoalChart(RuntimeEnvironment.getApplication());
        SourceGoalChartOption option = new SourceGoalChartOption();
        option.position = "left";
        chart.setOption(option);
        assertTrue(chart.isLeftToRight);
        chart.setData(Arrays.<Number>asList(0.5, 0.2, 0.3));
        layoutAndDraw(chart);
        option.position = "right";
        chart.setOption(option);
        assertFalse(chart.isLeftToRight);
        layoutAndDraw(chart);
    }
}
