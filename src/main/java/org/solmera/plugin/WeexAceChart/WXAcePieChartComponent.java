package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.PieChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemSelectedListener;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.PolarAxisChartOption;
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
 * Pie chart element for pages; its option is a PolarAxisChartOption with a "pie" series, and a
 * new selection fires "onHighlightChanged" with xIndex.
 */
public class WXAcePieChartComponent extends WXComponent<PieChart> {
    private final Map<String, Object> eventParams = new HashMap<String, Object>();
    private PieChart mPieChart;
    private Integer mLastSelectedIndex;

    public WXAcePieChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXAcePieChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod
    public void focus(Double seriesIndex, Double xIndex) {
        if (seriesIndex != null) {
            mPieChart.setSelectedIndex(seriesIndex.intValue());
        }
    }

    @Override
    protected PieChart initComponentHostView(Context context) {
        mPieChart = new PieChart(context);
        mPieChart.setSelectedListener(new OnItemSelectedListener() {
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
        return mPieChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String optionString) {
        try {
            final PolarAxisChartOption options = JSON.parseObject(optionString, PolarAxisChartOption.class);
            ChartConfig config = OptionTransUtil.parsePolarOption(options);
            mPieChart.setChartConfig(config);
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setChartData(OptionTransUtil.parsePolarChartData(options));
                }
            }, 0);
        } catch (Exception ex) {
            WXLogUtils.e("WXAcePieChartComponent", ex);
        }
    }
}
