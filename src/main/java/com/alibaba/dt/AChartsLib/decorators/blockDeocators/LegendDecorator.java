/*
 * Draws a single-row legend just above the plot area, laid out from the right edge leftward. Each
 * item is a text label with a colored square to its left. An ordinary axis data set adds one item
 * with its set name and color, while a polar data set adds one item per x entry, colored from its
 * color array or the chart palette. init reserves block space for the row and sets the gray,
 * centered text paint that draw reuses; draw switches the color only to fill each square.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.List;

public class LegendDecorator extends BlockDecorator {
    /**
     * Screen density, read once in init, which scales every legend size.
     */
    private float density;

    private float textSize;

    /**
     * Restored after each square so the next label is gray again.
     */
    private int textColor;

    public LegendDecorator(Chart c) {
        super(c);
    }

    public LegendDecorator(Chart c, Float w, Float h) {
        super(c, w, h);
    }

    public LegendDecorator(Chart c, Float w, Float h, int gravity) {
        super(c, w, h, gravity);
    }

    @Override
    protected void init() {
        super.init();
        this.isBlock = true;
        density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        // Text is 10dp, converted with the screen density.
        textSize = density * 10;
        textColor = Color.parseColor("#808080");
        mDecoratorPainter.setTextSize(textSize);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mDecoratorPainter.setColor(textColor);
        mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
        mDecoratorPainter.setAntiAlias(true);
        // Reserves a band of textSize * 1.5 pixels for the legend row through setBlockSizeWithPx.
        setBlockSizeWithPx(0, textSize * 1.5f, 0, 0);
    }

    @Override
    public ChartDecorator draw(Canvas pCanvas) {
        ChartData pData = this.mChart.getChartData();
        if (pData == null) {
            return this;
        }

        //绘制的起始位置，将从mStartY开始
        this.mStartY = mChart.getViewportHandler().getBlockStartTop() - textSize;
        // Items are placed leftward from this x; after each item it moves to the right end of the
        // next free space.
        float startX = mChart.getMeasuredWidth() - this.mChart.getViewportHandler().getBlockStartRight();
        float startY = this.mStartY;

        List axisYDataSets = pData.getYVals();
        List axisXDataSets = pData.getXVals();

        // The square's side, the row height and the spacing unit are all 10dp.
        float legendHeight = 10 * density;
        Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
        RectF pRectF = new RectF();
        pRectF.top = startY;
        pRectF.bottom = pRectF.top + legendHeight;


        RectF textRectF = new RectF();
        textRectF.top = startY;
        textRectF.bottom = pRectF.bottom;

        //设置drawText的y轴位置。
        float baseholdLinesY = (textRectF.bottom + textRectF.top -
                fontMetrics.bottom - fontMetrics.top) / 2;


        // Data sets are walked from last to first because items fill from the right, so the first
        // set ends up leftmost.
        for (int i = axisYDataSets.size() - 1; i >= 0; i--) {
            if (!(axisYDataSets.get(i) instanceof PolarYDataSet)) {
                float textWidth = mDecoratorPainter.measureText(((AxisYDataSet) axisYDataSets.get(i)).getSetName());

                textRectF.right = startX;
                // The text box is half a square wider than the text, and the text is drawn at its
                // center.
                textRectF.left = textRectF.right - legendHeight / 2 - textWidth;
                pCanvas.drawText(((AxisYDataSet) axisYDataSets.get(i)).getSetName(), textRectF.centerX(), baseholdLinesY, mDecoratorPainter);

                pRectF.right = textRectF.left - legendHeight / 2 - legendHeight / 2;
                // The square is one legendHeight on each side, and its right edge sits one
                // legendHeight left of the text box.
                pRectF.left = textRectF.left - legendHeight / 2 - 1.5f * legendHeight;
                mDecoratorPainter.setColor(((AxisYDataSet) axisYDataSets.get(i)).getDataSetColor());
                pCanvas.drawRect(pRectF, mDecoratorPainter);

                // The next item ends one legendHeight left of this square; with density 2,
                // legendHeight 20 and text 60 wide, the text box spans startX - 70 to startX, the
                // square spans startX - 110 to startX - 90, and the next startX is 130 to the
                // left.
                startX = textRectF.left - legendHeight / 2 - 2 * legendHeight - legendHeight / 2;
                mDecoratorPainter.setColor(textColor);
            } else {

                // A polar set labels its points with the x entries, whose values must be Strings.
                PolarYDataSet ydataset = (PolarYDataSet) axisYDataSets.get(i);

                int[] colors = ydataset.getColorArray();

                //如果没有颜色，使用默认的
                if (colors == null) {
                    colors = mChart.getChartPalette().colorArray;
                }

                //x轴数据
                List<ChartEntry> xdataset = axisXDataSets;

                int colorIndex = 0;
                // When the x and y sizes match, the first x entry is drawn rightmost with
                // colors[0], and later entries continue leftward.
                for (int pointIndex = ydataset.getYVals().size() - 1; pointIndex >= 0; pointIndex--) {
                    ChartEntry pChartEntry = xdataset.get(xdataset.size() - 1 - pointIndex);
                    String pointName = (String) pChartEntry.getValue();
                    float textWidth = mDecoratorPainter.measureText(pointName);

                    textRectF.right = startX;
                    textRectF.left = textRectF.right - legendHeight / 2 - textWidth;
                    pCanvas.drawText(pointName, textRectF.centerX(), baseholdLinesY, mDecoratorPainter);

                    pRectF.right = textRectF.left - legendHeight / 2 - legendHeight / 2;
                    pRectF.left = textRectF.left - legendHeight / 2 - legendHeight * 1.5f;
                    mDecoratorPainter.setColor(colors[colorIndex % (colors.length)]);
                    pCanvas.drawRect(pRectF, mDecoratorPainter);

                    startX = textRectF.left - legendHeight / 2 - legendHeight * 2 - legendHeight / 2;
                    mDecoratorPainter.setColor(textColor);
                    colorIndex++;
                }

                // Only the first polar set met in the reverse walk is drawn; sets with lower
                // indexes are not shown.
                break;
            }
        }

        return this;
    }

    /**
     * Has an empty body; draw does all of the legend painting.
     */
    public void drawLegend(Canvas pCanvas, String pLegendStr) {

    }

    enum LegendOriention {
        HORIZONTAL, VERTICAL;
    }

    enum LegendPosition {
        LEFT, TOP, RIGHT, BOTTOM, CENTER_HORIZONTAL;
    }
}
