/*
 * Wraps a ScatterPlotChart as a Weex component. The "option" property parses JSON into a
 * RectangularAxisChartOption, applies the derived config immediately and posts the chart data to
 * the UI thread. focus selects a point from script. Selections that the chart reports through the
 * value-based callback fire "onHighlightChanged" with the point's x, y and z values, deduplicated
 * through mLastSelectedIndex. The index-based callback fires nothing.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.AxisChart.ScatterPlotChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnCrossItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 散点图
 * 图表配置通过option来配置，定义见RectangularAxisChartOption
 */
public class WXScatterPlotChartComponent extends WXComponent<ScatterPlotChart> {

    private Map<String, Object> eventParams = new HashMap<String, Object>();

    private ScatterPlotChart scatterPlotChart;

    private RectangularAxisChartOption mOption;
    /**
     * Holds the last reported seriesIndex as a double; the starting value of -1 lets index 0 fire
     * on the first selection.
     */
    private double mLastSelectedIndex = -1;

    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXScatterPlotChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    /**
     * Both indices must be non-null or nothing changes; seriesIndex goes to setSelectedIndex and
     * xIndex to setSelecetedSetIndex, each truncated by intValue.
     */
    @JSMethod
    public void focus(Double seriesIndex, Double xIndex) {
        if (seriesIndex != null && xIndex != null) {
            scatterPlotChart.setSelectedIndex(seriesIndex.intValue());
            scatterPlotChart.setSelecetedSetIndex(xIndex.intValue());
        }
    }

    @Override
    protected ScatterPlotChart initComponentHostView(Context context) {
        scatterPlotChart = new ScatterPlotChart(context);
        scatterPlotChart.setSelectedListener(new OnCrossItemSelectedListener() {
            @Override
            public void onItemSelected(Integer seriesIndex, Double xv, Double yv, Double zv) {
                // seriesIndex is unboxed and compared numerically with the double, so selecting 2,
                // 2 fires once and 2, 5, 2 fires three times.
                if (seriesIndex != null && seriesIndex != mLastSelectedIndex) {
                    mLastSelectedIndex = seriesIndex;
                    eventParams.clear();
                    // The event carries the three values but not seriesIndex; a null value is put
                    // as null.
                    eventParams.put("x", xv);
                    eventParams.put("y", yv);
                    eventParams.put("z", zv);
                    fireEvent("onHighlightChanged", eventParams);
                }
            }

            // Selections reported through this overload fire no event.
            @Override
            public void onItemSelected(Integer seriesIndex, Integer xIndex, Integer mark, Float yIndex) {

            }
        });
        return scatterPlotChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String optionString) {

        try {
            // A failure while parsing or converting goes to the catch and is only logged; the
            // chart keeps its earlier config.
            final RectangularAxisChartOption option = JSON.parseObject(optionString, RectangularAxisChartOption.class);
            mOption = option;
            ChartConfig config = OptionTransUtil.parseRectangularOption(option);
            scatterPlotChart.setChartConfig(config);
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scatterPlotChart.setChartData(OptionTransUtil.parseRectangularChartData(option));
                }
            }, 0);
        } catch (Exception ex) {
            WXLogUtils.e(ex.getStackTrace().toString());
        }
    }


}
