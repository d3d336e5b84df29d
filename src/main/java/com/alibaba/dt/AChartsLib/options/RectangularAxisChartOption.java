package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.BaseChartOption;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.GridOption;
import com.alibaba.dt.AChartsLib.options.item.HighlightOption;
import com.alibaba.dt.AChartsLib.options.item.TooltipOption;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.options.item.YAxisesOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 直角坐标系图表配置
 */
public class RectangularAxisChartOption {

    /**
     * 图表数据
     */
    @JSONField(name = "series")
    public List<ChartDataSeriesOption> series;

    /**
     * 图例配置
     */
    @JSONField(name = "legends")
    public BaseChartOption legends;

    /**
     * 提示信息配置
     */
    @JSONField(name = "tooltip")
    public TooltipOption tooltip;

    /**
     * X 轴配置
     */
    @JSONField(name = "xAxises")
    public List<XAxisesOption> xAxises;

    /**
     * Y 轴配置
     */
    @JSONField(name = "yAxises")
    public List<YAxisesOption> yAxises;


    /**
     * 表格配置
     */
    @JSONField(name = "grid")
    public GridOption grid;

    /**
     * 图表X轴最大缩放倍数
     */
    @JSONField(name = "maxXScaling")
    public Float maxXScaling;

    /**
     * 图表Y轴最大缩放倍数
     */
    @JSONField(name = "maxYScaling")
    public Float maxYScaling;

    /**
     * 图表固定的X轴缩放倍数
     */
    @JSONField(name = "fixedXScaling")
    public Float fixedXScaling;

    /**
     * 图表固定的Y轴缩放倍数
     */
    @JSONField(name = "fixedYScaling")
    public Float fixedYScaling;

    /**
     * 数据高亮配置
     */
    @JSONField(name = "highlight")
    public HighlightOption highlight;

    /**
     * 是否启用数据装饰动画效果
     */
    @JSONField(name = "enableDataDecoratorAnimation")
    public boolean enableDataDecoratorAnimation = false;

    /**
     * 图表是否支持同时响应多个手势
     */
    @JSONField(name = "enableGestureSimultaneously")
    public boolean enableGestureSimultaneously = false;

    /**
     * 是否在Y轴方向上支持缩放手势
     */
    @JSONField(name = "enableZoomInGestureOnYAxisDirection")
    public boolean enableZoomInGestureOnYAxisDirection = false;

    /**
     * 是否在X轴方向上支持缩放手势
     */
    @JSONField(name = "enableZoomInGestureOnXAxisDirection")
    public boolean enableZoomInGestureOnXAxisDirection = false;

    /**
     * 禁用用户交互
     */
    @JSONField(name = "userInteractionDisabled")
    public boolean userInteractionDisabled = false;

    /**
     * 是否为横向图表
     */
    @JSONField(name = "isHorizontal")
    public boolean isHorizontal = false;
}
