package org.solmera.plugin.WeexAceChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartComponentsTest {

    private static BasicComponentData element(String ref, String tag, String option) {
        BasicComponentData data = new BasicComponentData(ref, tag, "root");
        data.addAttr(Collections.<String, Object>singletonMap("option", option));
        return data;
    }

    @Test
    public void optionAttributeRendersTheChartAndFocusSelects() {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXAceRoseChartComponent rose = new WXAceRoseChartComponent(page, null, element("1", "acechartandroidrose",
                "{\"series\":[{\"type\":\"rose\",\"name\":\"r\",\"colors\":[\"#ff0000\",\"#00ff00\"],"
                        + "\"points\":[[3,5]]}],\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}]}"));
        rose.createView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rose.getHostView().getChartData() instanceof NightingaleRoseChartData);
        rose.focus(1.0, null);
        assertEquals(Integer.valueOf(1), rose.getHostView().getSelectedIndex());

        WXScatterPlotChartComponent scatter = new WXScatterPlotChartComponent(page, null, element("2", "acechartandroidstack",
                "{\"series\":[{\"type\":\"scatter\",\"name\":\"s\",\"color\":\"#ff0000ff\","
                        + "\"archorInnerColor\":\"#ffffffff\",\"displaySelectLabelTextColor\":\"#000000ff\","
                        + "\"points\":[[1,2,3],[2,4,5]]}],"
                        + "\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}],\"yAxises\":[{}],"
                        + "\"maxXScaling\":4,\"maxYScaling\":4,\"fixedXScaling\":1,\"fixedYScaling\":1,"
                        + "\"highlight\":{\"lineWidth\":1,\"shadowSize\":0,\"jointSize\":4,\"jointShadowSize\":0,"
                        + "\"shadowOpaque\":0},\"legends\":{},\"tooltip\":{},\"grid\":{}}"));
        scatter.createView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(scatter.getHostView().getChartData());
        scatter.focus(0.0, null);
        assertNull(scatter.getHostView().getSelectedIndex());
        scatter.focus(0.0, 1.0);
        assertEquals(Integer.valueOf(0), scatter.getHostView().getSelectedIndex());
    }
}
