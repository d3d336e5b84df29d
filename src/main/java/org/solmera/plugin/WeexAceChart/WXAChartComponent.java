package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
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
 * Rectangular-axis chart element (line, bar, stacked and combined series) for pages; its option
 * is a RectangularAxisChartOption, and a new selection fires "onHighlightChanged" with xIndex.
 */
public class WXAChartComponent extends WXComponent<CombinedChart> {
    private final Map<String, Object> eventParams = new HashMap<String, Object>();
    private CombinedChart mChart;
    private Integer mLastSelectedIndex;

    public WXAChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXAChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod
    public void focus(Double seriesIndex, Double xIndex) {
        if (xIndex != null) {
            mChart.setSelectedIndex(xIndex.intValue());
        }
    }

    @Override
    protected CombinedChart initComponentHostView(Context context) {
        mChart = new CombinedChart(context);
        mChart.setSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                if (xIndex != null && !xIndex.equals(mLastSelectedIndex)) {
                    mLastSelectedIndex = xIndex;
                    eventParams.clear();
                    eventParams.put("xIndex", xIndex);
                    fireEvent("onHighlightChanged", eventParams);
                }
            }
        });
        return mChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String optionString) {
        try {
            final RectangularAxisChartOption option = JSON.parseObject(optionString, RectangularAxisChartOption.class);
            ChartConfig config = OptionTransUtil.parseRectangularOption(option);
            mChart.setChartConfig(config);
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChart.setChartData(OptionTransUtil.parseRectangularChartData(option));
                }
            }, 0);
        } catch (Exception ex) {
            WXLogUtils.e("WXAChartComponent", ex);
        }
    }
}
