/*
 * Wraps a RadarChart as a Weex component that reports no gesture events. initComponentHostView
 * creates the chart. The "option" property parses a JSON string into a RadarChartOption, applies
 * the derived ChartConfig at once and posts the derived chart data to the UI thread. setOption
 * needs the host view to exist.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.RadarChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RadarChartOption;
import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 雷达图
 * 图表配置通过option及option类型来配置，定义见RadarChartOption
 */

public class WXRadarChartComponent extends WXComponent<RadarChart> {

    private RadarChart mRadarChart;

    public WXRadarChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXRadarChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected RadarChart initComponentHostView(Context context) {
        mRadarChart = new RadarChart(context);
        return mRadarChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String optionString) {
        try {
            // A parse or conversion failure skips both steps and is only logged, so the chart
            // keeps what it showed before.
            final RadarChartOption options = JSON.parseObject(optionString, RadarChartOption.class);
            ChartConfig config = OptionTransUtil.parseRadarChartConfig(options);
            mRadarChart.setChartConfig(config);
            // Data is set only after the config above, because the post happens after
            // setChartConfig returns.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRadarChart.setChartData(OptionTransUtil.parseRadarChartData(options));
                }
            }, 0);
        } catch (Exception ex) {
            WXLogUtils.e(ex.getStackTrace().toString());
        }
    }

}
