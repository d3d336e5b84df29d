/*
 * Highlights the selected slice of a polar chart by painting a translucent white wedge over it.
 * drawData walks the entries of the first Y data set only. It starts from the strategy's start
 * angle and advances a running angle by each entry's sweep, so each overlay lands on that entry's
 * wedge. init turns on touch response so the chart's selected index can change.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;

import java.util.Iterator;
import java.util.List;

public class PolarNodeSelectDecorator extends PieDataDecorator {


    public PolarNodeSelectDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch   = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void drawData(Canvas canvas) {
        mStartAngle = mPolarStrategy.getStartAngle();
        mChart.getChartData().getXVals();
        // A null selection falls back to 0 here, but no overlay is drawn then because of the null
        // check further down.
        Integer selectedIndex =  mChart.getSelectedIndex() == null ? 0 :  mChart.getSelectedIndex();

        float contentLeft   = mDrawRecf.right;
        float contentTop    = mDrawRecf.left;
        float contentRight  = mDrawRecf.left;
        float contentBottom = mDrawRecf.bottom;

        Iterator<PolarYDataSet> dataSets = mChart.getChartData().getYVals().iterator();
        int j=0;
        // Only the first data set is read; any further sets get no highlight.
        if(dataSets.hasNext()){
            PolarYDataSet entries = dataSets.next();
            int[] colorArr = entries.getColorArray();
            float innerRatio = entries.getInnerRatio();
            float outerRatio = entries.getOuterRatio();

            RectF selectedRectf = scaleRectF(mDrawRecf, outerRatio);
            float radius = selectedRectf.right;
            float selectedRadius = selectedRectf.left;
            int i = 0;
            for(PolarChartEntry entry : (List<PolarChartEntry>) entries.getYVals()){
                if(colorArr != null){
                    if(j >= colorArr.length){
                        // Wraps the color index so a short color array cycles, e.g. 3 colors for
                        // entry 4 gives index 1.
                        j = j % colorArr.length;
                    }
                    mDecoratorPainter.setColor(colorArr[j]);
                } else {
                    // Without a per-set color array the palette is indexed modulo 7, so it must
                    // hold at least seven colors.
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[j % 7]);
                }
                if(mChart.getSelectedIndex() != null){
                    // i counts entries and advances only while a selection exists, so it matches
                    // the entry position then.
                    if (i == selectedIndex) {
                        mDecoratorPainter.setStyle(Paint.Style.FILL);
                        mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                        // Alpha 120 of 255 lets the underlying slice show through the white.
                        mDecoratorPainter.setAlpha(120);
                        canvas.drawArc(scaleRectF(mDrawRecf, outerRatio ), mStartAngle, entry.getSweepAngle(), true, mDecoratorPainter);



                    }
                    i++;

                }

                j++;
                //每次绘制结果  确定起始角度
                mStartAngle = Math.abs(mStartAngle + entry.getSweepAngle());

            }
        }
    }











}
