/*
 * Wraps a NightingaleRoseChart as a Weex component. initComponentHostView creates the chart and
 * wires its selection and click callbacks. The "option" property parses a JSON string into a
 * PolarAxisChartOption and feeds it to the chart, and focus lets script select an item. Each
 * gesture is reported as an "onHighlightChanged" event with xIndex and gestureType, built in the
 * shared eventParams map. mLastSelectedIndex is shared by all listeners, so a pan fires only when
 * it reaches a new xIndex. setOption and focus rely on the host view having been created first.
 */
package org.solmera.plugin.WeexAceChart;

import android.content.Context;

import com.alibaba.dt.AChartsLib.charts.NightingaleRoseChart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.interfaces.OnItemClickedListener;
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
 * 南丁格尔玫瑰图
 * 图表配置通过option及option类型来配置，定义见PolarAxisChartOption
 */

public class WXAceRoseChartComponent extends WXComponent<NightingaleRoseChart> {

    /**
     * Reused for every event: each listener clears it before putting xIndex and gestureType, so a
     * fired map holds only the current gesture's keys.
     */
    private Map<String, Object> eventParams = new HashMap<String, Object>();

    private NightingaleRoseChart mRoseChart;

    private PolarAxisChartOption mOptions;

    /**
     * Last xIndex reported by any gesture; it starts null, so the first pan selection always
     * differs and fires.
     */
    private Integer mLastSelectedIndex;

    public WXAceRoseChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXAceRoseChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Only seriesIndex is applied, truncated by intValue (2.7 becomes 2); a null seriesIndex
     * leaves the selection as it was.
     */
    @JSMethod
    public void focus(Double seriesIndex, Double xIndex) {
        if (seriesIndex != null) {
            mRoseChart.setSelectedIndex(seriesIndex.intValue());
        }
    }

    @Override
    protected NightingaleRoseChart initComponentHostView(Context context) {
        mRoseChart = new NightingaleRoseChart(context);
        mRoseChart.setSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                if (xIndex != null) {
                    // A pan that stays on the same xIndex fires nothing; selecting 3, 3, 4 fires
                    // for 3 and for 4 only.
                    if (!xIndex.equals(mLastSelectedIndex)) {
                        mLastSelectedIndex = xIndex;
                        eventParams.clear();
                        eventParams.put("xIndex", xIndex);
                        eventParams.put("gestureType", "pan");
                        fireEvent("onHighlightChanged", eventParams);
                    }
                }
            }
        });
        mRoseChart.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                if (xIndex != null) {
                    // Taps fire even for the index already selected, and recording it here keeps a
                    // following pan over the same item from firing again.
                    mLastSelectedIndex = xIndex;
                    eventParams.clear();
                    eventParams.put("xIndex", xIndex);
                    eventParams.put("gestureType", "tap");
                    fireEvent("onHighlightChanged", eventParams);
                }
            }

            @Override
            public void onDoubleClick(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                if (xIndex != null) {
                    mLastSelectedIndex = xIndex;
                    eventParams.clear();
                    eventParams.put("xIndex", xIndex);
                    eventParams.put("gestureType", "double-tap");
                    fireEvent("onHighlightChanged", eventParams);
                    // Double-tap also fires the lowercase "highlightchanged" event with the same
                    // map; tap does not.
                    fireEvent("highlightchanged", eventParams);
                }
            }

            @Override
            public void onLongPress(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                if (xIndex != null) {
                    mLastSelectedIndex = xIndex;
                    eventParams.clear();
                    eventParams.put("xIndex", xIndex);
                    eventParams.put("gestureType", "long-press");
                    fireEvent("onHighlightChanged", eventParams);
                    // Long-press, like double-tap, fires both event names with the same map.
                    fireEvent("highlightchanged", eventParams);
                }
            }
        });
        return mRoseChart;
    }

    @WXComponentProp(name = "option")
    public void setOption(String optionString) {
        try {
            // Parsing runs on the calling thread; a failure here or in the conversions jumps to
            // the catch, so the chart keeps its earlier config and data.
            final PolarAxisChartOption options = JSON.parseObject(optionString, PolarAxisChartOption.class);
            mOptions = options;
            ChartConfig config = OptionTransUtil.parsePolarOption(options);
            // The config is applied at once and the data is posted after it, so the data always
            // arrives on top of this config.
            mRoseChart.setChartConfig(config);
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRoseChart.setChartData(OptionTransUtil.parsePolarChartData(options));
                }
            }, 0);
        } catch (Exception ex) {
            // Errors are only logged, and no event reaches script.
            WXLogUtils.e(ex.getStackTrace().toString());
        }
    }

}
