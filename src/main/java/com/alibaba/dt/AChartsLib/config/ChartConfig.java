/*
 * Holds one chart's settings as public mutable fields. These cover the axis and series lists,
 * gesture, animation, legend and per-chart-type switches, and nested grid, marker view and
 * highlight configs. The no-argument constructor seeds three X axis and three Y axis configs. The
 * copy constructor takes only the axis and series lists from another instance, and every other
 * field starts from its default.
 */
package com.alibaba.dt.AChartsLib.config;

import com.alibaba.dt.AChartsLib.config.axis.XAxisConfig;
import com.alibaba.dt.AChartsLib.config.axis.YAxisConfig;

import java.util.ArrayList;
import java.util.List;

public class ChartConfig {
    /**
     * Field initializers run before this body, so the lists already exist here; afterwards each
     * axis list holds three default entries at indexes 0 to 2.
     */
    public ChartConfig() {
        int i = 0;
        for (i = 0; i < 3; i++) {
            xAxis.add(new XAxisConfig());
        }
        for (i = 0; i < 3; i++) {
            yAxis.add(new YAxisConfig());
        }
    }

    /**
     * The lists receive the same element references as chartConfig's, so editing an axis or series
     * object affects both instances; title, chartStyle and all other fields are not copied, and a
     * null argument throws NullPointerException.
     */
    public ChartConfig(ChartConfig chartConfig) {
        xAxis.clear();
        xAxis.addAll(chartConfig.xAxis);
        yAxis.clear();
        yAxis.addAll(chartConfig.yAxis);
        series.clear();
        series.addAll(chartConfig.series);
    }

    public List<XAxisConfig> xAxis = new ArrayList<>();
    public List<YAxisConfig> yAxis = new ArrayList<>();
    public List<Series> series = new ArrayList<>();
    public String title;
    public int chartStyle;
    public boolean isInterceptParentTouch=false;
    public boolean isUserInteractionDisabled=false;

    public GridConfig mGridConfig=new GridConfig();

    public MarkerViewConfig markerViewConfig=new MarkerViewConfig();
    public HighLightConfig highLightConfig=new HighLightConfig();
    public boolean isAnimationOn=false;
    public boolean isGestureOnXAxisDirection=true;
    public boolean isGestureOnYAxisDirection=false;

    // 雷达图/饼图/环形图相关设置
    public float innerRadiusPercent = 0f;
    public float outterRatioPercent = 1f;


    public boolean isShowLegend=true;
    
    // 折线图是否绘制成曲线
    public boolean isCubic = false;
    // 折线图阴影是否打开
    public boolean isLineShadow = false;
    //=====================折线图相关参数=======================


    //=====================柱状图相关参数=======================
    // 柱状图数据是否叠加
    public boolean isLineStacked = false;
    //=====================柱状图相关参数=======================


    public boolean isSubView = false;

    //视图缩放的级别
    public float fixedXScaling = 1;
    public float fixedYScaling = 1;
    public float maxXScale = 100;
    public float maxYScale = 100;

    public boolean pieIndicatorHide = false;
}
