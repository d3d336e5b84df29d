package com.alibaba.dt.AChartsLib.interfaces;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.CombinedChart;
import com.alibaba.dt.AChartsLib.options.OptionTransUtil;
import com.alibaba.dt.AChartsLib.options.RectangularAxisChartOption;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartTouchTest {

    private static void layoutAndDraw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapClicksAndAOneFingerMoveSelects() {
        String json = "{\"series\":[{\"type\":\"bar\",\"name\":\"s\",\"color\":\"#ff0000ff\","
                + "\"archorInnerColor\":\"#ffffffff\",\"displaySelectLabelTextColor\":\"#000000ff\","
                + "\"points\":[[1,2,3],[2,4,5]]}],"
                + "\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}],\"yAxises\":[{}],"
                + "\"maxXScaling\":4,\"maxYScaling\":4,\"fixedXScaling\":1,\"fixedYScaling\":1,"
                + "\"highlight\":{\"lineWidth\":1,\"shadowSize\":0,\"jointSize\":4,\"jointShadowSize\":0,"
                + "\"shadowOpaque\":0},\"legends\":{},\"tooltip\":{},\"grid\":{}}";
        RectangularAxisChartOption option = JSON.parseObject(json, RectangularAxisChartOption.class);
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(OptionTransUtil.parseRectangularOption(option));
        chart.setChartData(OptionTransUtil.parseRectangularChartData(option));
        layoutAndDraw(chart);

        final List<String> events = new ArrayList<>();
        chart.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                events.add("click");
            }

            @Override
            public void onDoubleClick(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                events.add("double");
            }

            @Override
            public void onLongPress(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                events.add("long");
            }
        });
        chart.setSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                events.add("select");
            }
        });

        touch(chart, MotionEvent.ACTION_DOWN, 200, 150);
        touch(chart, MotionEvent.ACTION_UP, 200, 150);
        assertEquals("[click]", events.toString());

        events.clear();
        touch(chart, MotionEvent.ACTION_DOWN, 100, 150);
        touch(chart, MotionEvent.ACTION_MOVE, 160, 150);
        assertEquals("select", events.get(events.size() - 1));
    }

    @Test
    public void aQuickSwipeIsNoClick() {
        String json = "{\"series\":[{\"type\":\"bar\",\"name\":\"s\",\"color\":\"#ff0000ff\","
                + "\"archorInnerColor\":\"#ffffffff\",\"displaySelectLabelTextColor\":\"#000000ff\","
                + "\"points\":[[1,2,3],[2,4,5]]}],"
                + "\"xAxises\":[{\"xCategories\":[\"a\",\"b\"]}],\"yAxises\":[{}],"
                + "\"maxXScaling\":4,\"maxYScaling\":4,\"fixedXScaling\":1,\"fixedYScaling\":1,"
                + "\"highlight\":{\"lineWidth\":1,\"shadowSize\":0,\"jointSize\":4,\"jointShadowSize\":0,"
                + "\"shadowOpaque\":0},\"legends\":{},\"tooltip\":{},\"grid\":{}}";
        RectangularAxisChartOption option = JSON.parseObject(json, RectangularAxisChartOption.class);
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication());
        chart.setChartConfig(OptionTransUtil.parseRectangularOption(option));
        chart.setChartData(OptionTransUtil.parseRectangularChartData(option));
        layoutAndDraw(chart);
        final List<String> events = new ArrayList<>();
        chart.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
                events.add("click");
            }

            @Override
            public void onDoubleClick(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
            }

            @Override
            public void onLongPress(Integer xIndex, Integer seriesIndex, Integer dataIndex, Float mark) {
            }
        });

        touch(chart, MotionEvent.ACTION_DOWN, 100, 150);
        touch(chart, MotionEvent.ACTION_UP, 200, 150);
        assertEquals("[]", events.toString());
    }
}
