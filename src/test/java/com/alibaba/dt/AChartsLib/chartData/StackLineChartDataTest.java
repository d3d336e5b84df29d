package com.alibaba.dt.AChartsLib.chartData;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StackLineChartDataTest {

    @Test
    public void stackedSeriesKeepsItsJointAnchorLabelAndAxisSettings() {
        StackedLineDataSet base = new StackedLineDataSet(Arrays.asList(1.0, 2.0));
        StackedLineDataSet top = new StackedLineDataSet(Arrays.asList(3.0, 4.0));
        top.displayJoint = true;
        top.archorSize = 5;
        top.displayLabelsTextFont = 30;
        top.isCubic = true;
        top.setAxisYIndex(AxisDecorator.YAxisLocation.RIGHT);
        List<StackedLineDataSet> sets = new ArrayList<>(Arrays.asList(base, top));

        StackLineChartData<StackedLineDataSet> data = new StackLineChartData<>(Arrays.asList("a", "b"), sets);

        StackedLineDataSet stacked = (StackedLineDataSet) data.getYVals().get(1);
        assertEquals(Arrays.asList(4.0, 6.0), stacked.getOriginYVals());
        assertTrue(stacked.displayJoint);
        assertEquals(5, stacked.archorSize);
        assertEquals(30, stacked.displayLabelsTextFont);
        assertTrue(stacked.isCubic);
        assertEquals(AxisDecorator.YAxisLocation.RIGHT, stacked.getAxisYIndex());
    }
}
