/*
 * Draws a funnel chart from FunnelChartData: the drawing area is narrowed by the funnel config,
 * each data set's height is split into one row per entry, and each entry's value divided by its
 * set's getmMaxValue() sets the width of a horizontal edge centered in that area. Consecutive
 * edges are joined into filled four-point paths, which are outlined in the border color, and each
 * entry gets a text label. With isReversing set, an entry's width is the bottom edge of its row.
 * Otherwise it is the top edge, and a final piece narrows the last row to a point. The config is
 * reread from the FunnelChart on every draw, and the shared paint is reset before each fill,
 * stroke and label.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.FunnelChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.FunnelChart;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.NumberUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

public class FunnelDecorator extends BlockDecorator {

    /**
     * Read from the FunnelChart in both init and draw, so the chart must be a FunnelChart or the
     * cast fails.
     */
    private FunnelConfig mConfig;

    public FunnelDecorator(Chart c) {
        super(c);
    }

    public FunnelDecorator(Chart c, Float w, Float h) {
        super(c, w, h);
    }

    public FunnelDecorator(Chart c, Float w, Float h, int gravity) {
        super(c, w, h, gravity);
    }

    @Override
    protected void init() {
        super.init();
        this.mConfig = ((FunnelChart) mChart).getFunnelConfig();
        isResponse2Touch = true;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(Color.RED);
        // This border width lasts only until the first outline in drawData, which sets the stroke
        // width to the gap size for every piece.
        mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.borderWidth));
    }

    @Override
    public ChartDecorator draw(Canvas pCanvas) {
        // Fetching the config again here picks up a FunnelConfig that was replaced on the chart
        // after init.
        this.mConfig = ((FunnelChart) mChart).getFunnelConfig();
        pCanvas.save();
        drawData(pCanvas);
        pCanvas.restore();
        return super.draw(pCanvas);
    }

    /**
     * Content width minus the left and right block insets; drawing in this class uses
     * getDrawRectF, which starts from the measured width instead.
     */
    protected float getChartWidth() {
        ViewportHandler viewportHandler = this.mChart.getViewportHandler();
        return this.mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight();
    }

    protected float getChartHeight() {
        ViewportHandler viewportHandler = this.mChart.getViewportHandler();
        return this.mChart.getContentHeight() - viewportHandler.getBlockStartTop() - viewportHandler.getBlockStartBottom();
    }

    /**
     * Returns the funnel's drawing bounds: the measured view size minus the block insets, then
     * shifted right by leftOffSet and shrunk to widthScale of that width; top and bottom stay at
     * the insets.
     */
    protected RectF getDrawRectF() {

        ViewportHandler viewportHandler = this.mChart.getViewportHandler();

        RectF drawRectF = new RectF();
        drawRectF.left = viewportHandler.getBlockStartLeft();
        drawRectF.top = viewportHandler.getBlockStartTop();
        drawRectF.right = this.mChart.getMeasuredWidth() - viewportHandler.getBlockStartRight();
        drawRectF.bottom = this.mChart.getMeasuredHeight() - viewportHandler.getBlockStartBottom();

        float blockWidth = drawRectF.width();

        drawRectF.left = drawRectF.left + mConfig.leftOffSet * blockWidth;
        // Both terms are fractions of blockWidth, so the result is widthScale * blockWidth wide;
        // with blockWidth 400, leftOffSet 0.1 and widthScale 0.8, left moves right by 40 and right
        // moves left by 80 - 40 = 40, leaving 320.
        drawRectF.right = drawRectF.right - (1 - mConfig.widthScale) * blockWidth + blockWidth * mConfig.leftOffSet;

        return drawRectF;
    }

    protected void drawData(Canvas pCanvas) {
        // Requires the chart data to be FunnelChartData; every data set in the list is drawn over
        // the same drawRectF.
        List<FunnelDataSet> dataSets = ((FunnelChartData) mChart.getChartData()).getDataSets();

        RectF drawRectF = getDrawRectF();

        // Every edge is centered on centerX, and rows are measured down from centerY, the top of
        // the drawing bounds.
        float centerX = drawRectF.left + drawRectF.width() / 2;
        float centerY = drawRectF.top;
        float startX = drawRectF.left;
        float starY = drawRectF.top;

        float blockHeight = 0;
        int[] colorSet = mConfig.colors;

        // A missing or empty config color array falls back to the chart palette, and colors repeat
        // by index modulo the array length.
        if (colorSet == null || colorSet.length == 0) {
            colorSet = mChart.getChartPalette().colorArray;
        }

        float xStart = 0;
        float yStart = 0;
        float xEnd = 0;
        float yEnd = 0;
        // The previous edge (xStart, yStart to xEnd, yEnd) and ratio carry over from one drawn
        // entry to the next and form the top of the following piece.
        float ratio = 0;

        // Reversed layout: each entry's width is the bottom edge of its row, so the first row
        // widens or narrows from the previous top edge to the first value.
        if (mConfig.isReversing) {
            for (FunnelDataSet dataSet : dataSets) {
                int size = dataSet.getYVals().size();
                // Rows share the full height equally; with a height of 300 and three entries, each
                // row is 100 tall.
                blockHeight = drawRectF.height() / size;
                for (int i = 0; i < dataSet.getYVals().size(); i++) {
                    FunnelEntry funnelEntry = (FunnelEntry) dataSet.getYVals().get(i);

                    Double value = (Double) funnelEntry.getValueMap().get("value");

                    // Entries with no value are skipped without moving the previous edge, so the
                    // next piece that is drawn stretches across the skipped row.
                    if (value != null) {

                        // The first row's top edge uses the ratio left over from before; on the
                        // first data set it is still 0, so the top collapses to a point at
                        // centerX.
                        if (i == 0) {
                            xStart = centerX - drawRectF.width() / 2 * ratio;
                            yStart = drawRectF.top;
                            xEnd = centerX + drawRectF.width() / 2 * ratio;
                            yEnd = drawRectF.top;
                        }

                        // A value of 50 against getmMaxValue() 100 gives a ratio of 0.5, which
                        // makes an edge half as wide as drawRectF.
                        ratio = (float) (value / dataSet.getmMaxValue());

                        starY = centerY + blockHeight * (i + 1);
                        startX = centerX - drawRectF.width() / 2 * ratio;
                        float endX = startX + ratio * drawRectF.width();
                        float endY = starY;

                        FunnelEntry currentEntry = (FunnelEntry) dataSet.getYVals().get(i);

                        // The path runs from the previous right end to the previous left end, then
                        // to the new left end and the new right end, so it closes into a trapezoid
                        // without crossing edges.
                        Path path = new Path();
                        path.moveTo(xEnd, yEnd);
                        path.lineTo(xStart, yStart);
                        path.lineTo(startX, starY);
                        path.lineTo(endX, endY);
                        path.close();

                        // The fill uses the entry's own color; the same path is then outlined in
                        // borderColor with a stroke as wide as the gap setting, which separates
                        // the rows.
                        mDecoratorPainter.setColor(colorSet[i % colorSet.length]);
                        mDecoratorPainter.setStyle(Paint.Style.FILL);
                        pCanvas.drawPath(path, mDecoratorPainter);
                        mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                        mDecoratorPainter.setStyle(Paint.Style.STROKE);
                        mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                        pCanvas.drawPath(path, mDecoratorPainter);
                        // The label is centered vertically in the row, half a blockHeight above
                        // its bottom edge.
                        drawLabel(pCanvas, centerX, starY - blockHeight / 2, currentEntry, dataSet, drawRectF, Color.BLACK);

                        xStart = startX;
                        yStart = starY;
                        xEnd = endX;
                        yEnd = endY;
                    }
                }
            }
        } else {
            // Normal layout: each entry's width is the top edge of its row, and the shape drawn at
            // step i belongs to entry i - 1, narrowing to entry i's width.
            for (FunnelDataSet dataSet : dataSets) {
                int size = dataSet.getYVals().size();
                blockHeight = drawRectF.height() / size;
                for (int i = 0; i < dataSet.getYVals().size(); i++) {
                    FunnelEntry funnelEntry = (FunnelEntry) dataSet.getYVals().get(i);

                    Double value = (Double) funnelEntry.getValueMap().get("value");

                    if (value != null) {

                        // The first entry draws nothing here; it only fixes the top edge at starY
                        // with its own width.
                        if (i == 0) {

                            Path path = new Path();

                            ratio = (float) (value / dataSet.getmMaxValue());
                            startX = centerX - drawRectF.width() / 2 * ratio;
                            float endX = startX + ratio * drawRectF.width();

                            path.moveTo(startX, starY);
                            path.lineTo(endX, starY);

                            xEnd = endX;
                            xStart = startX;
                            yEnd = starY;
                            yStart = yEnd;


                        } else {

                            // The piece drawn now is the previous entry's row, so its color, label
                            // and null check come from entry i - 1.
                            FunnelEntry preEntryMap = (FunnelEntry) dataSet.getYVals().get(i - 1);

                            Double preValue = (Double) preEntryMap.getValueMap().get("value");


                            Path path = new Path();

                            ratio = (float) (value / dataSet.getmMaxValue());

                            startX = centerX - drawRectF.width() / 2 * ratio;
                            starY = centerY + blockHeight * i;
                            float endX = startX + ratio * drawRectF.width();
                            float endY = starY;

                            path.moveTo(xEnd, yEnd);
                            path.lineTo(xStart, yStart);
                            path.lineTo(startX, starY);
                            path.lineTo(endX, endY);
                            path.close();

                            mDecoratorPainter.setColor(colorSet[(i - 1) % colorSet.length]);
                            mDecoratorPainter.setStyle(Paint.Style.FILL);
                            pCanvas.drawPath(path, mDecoratorPainter);
                            mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                            mDecoratorPainter.setStyle(Paint.Style.STROKE);
                            mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                            pCanvas.drawPath(path, mDecoratorPainter);
                            // The previous entry is labeled only when it had a value.
                            if (preValue != null) {
                                drawLabel(pCanvas, centerX, starY - blockHeight / 2, preEntryMap, dataSet, drawRectF, Color.BLACK);
                            }

                            xEnd = endX;
                            xStart = startX;
                            yEnd = starY;
                            yStart = yEnd;
                        }
                    }
                }

                // closing segment for the last entry, narrowing to a point at the bottom
                if (!dataSet.getYVals().isEmpty()) {

                    Path path = new Path();
                    FunnelEntry map = (FunnelEntry) dataSet.getYVals().get(dataSet.getYVals().size() - 1);

                    Double value = (Double) map.getValueMap().get("value");

                    // A zero ratio makes the last row narrow to a single point at centerX on the
                    // bottom of the drawing bounds, since blockHeight * size equals the full
                    // height.
                    ratio = (float) (0.0 / dataSet.getmMaxValue());
                    startX = centerX - drawRectF.width() / 2 * ratio;
                    starY = centerY + blockHeight * dataSet.getYVals().size();
                    float endX = startX + ratio * drawRectF.width();
                    float endY = starY;

                    path.moveTo(xEnd, yEnd);
                    path.lineTo(xStart, yStart);
                    path.lineTo(startX, starY);
                    path.lineTo(endX, endY);
                    path.close();

                    // The closing piece belongs to the last entry and takes that entry's color
                    // index.
                    mDecoratorPainter.setColor(colorSet[(dataSet.getYVals().size() - 1) % colorSet.length]);
                    mDecoratorPainter.setStyle(Paint.Style.FILL);
                    pCanvas.drawPath(path, mDecoratorPainter);

                    mDecoratorPainter.setColor(Color.parseColor(mConfig.borderColor));
                    mDecoratorPainter.setStyle(Paint.Style.STROKE);
                    mDecoratorPainter.setStrokeWidth(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.gap));
                    pCanvas.drawPath(path, mDecoratorPainter);

                    // The last entry's label is drawn only if its value is present, although the
                    // closing piece is always drawn.
                    if (value != null) {
                        drawLabel(pCanvas, centerX, starY - blockHeight / 2, map, dataSet, drawRectF, Color.BLACK);
                    }

                }
            }
        }
    }

    /**
     * Draws an entry's name and formatted value at (startX, startY), then its subtitle one text
     * line below in a smaller size; the callers pass centerX and the middle of the row.
     */
    private void drawLabel(Canvas canvas, float startX, float startY, FunnelEntry valueMap, FunnelDataSet dataSet, RectF drawRectF, int labelColor) {

        mDecoratorPainter.setTextSize(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.labelFontSize));

        mDecoratorPainter.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();

        // The line height is taken at the full label size, before the subtitle shrinks the text,
        // and it spaces the second line.
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        // Entries without a subtitle draw an empty second line.
        String subTitle = "";
        if (valueMap.getValueMap().get("subtitle") != null) {
            subTitle = (String) valueMap.getValueMap().get("subtitle");
        }

        mDecoratorPainter.setColor(labelColor);

        // labelPosition must be non-null, since a switch on a null String throws
        // NullPointerException; any other value falls to the centered case.
        switch (mConfig.labelPosition) {
            case "left":
                mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
                // Starting from centerX, half the drawing width lands on the funnel's left bound,
                // and right alignment keeps the text outside the funnel.
                startX = startX - drawRectF.width() / 2;
                break;
            case "right":
                mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
                // The text is left-aligned and starts at the funnel's right bound.
                startX = startX + drawRectF.width() / 2;
                break;
            default:
                mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
                // Centered labels sit over the filled shape, so they are white and ignore the
                // labelColor argument.
                mDecoratorPainter.setColor(Color.parseColor("#ffffff"));
                break;
        }

        // The value goes through String.valueOf, so any numeric type in the map parses; every
        // caller passes an entry whose value was already checked as non-null.
        Double value = Double.valueOf(String.valueOf(valueMap.getValueMap().get("value")));

        String formatString;

        // formatStyle must be non-null; only the exact string percentage selects the other flag
        // pair passed to NumberUtil.formatToString.
        if (mConfig.formatStyle.equals("percentage")) {
            formatString = NumberUtil.formatToString(value, mConfig.decimalScale, false, true);
        } else {
            formatString = NumberUtil.formatToString(value, mConfig.decimalScale, true, false);
        }

        // The map's name is concatenated as it is, so a missing name prints as null.
        canvas.drawText(valueMap.getValueMap().get("name") + " " + formatString, startX, startY, mDecoratorPainter);
        // The subtitle uses 80% of the label font size, and that size stays set until the next
        // label resets it.
        mDecoratorPainter.setTextSize(DpToPixelUtil.dpToPx(mChart.getContext(), mConfig.labelFontSize * 0.8f));
        canvas.drawText(subTitle, startX, startY + textHeight, mDecoratorPainter);
    }

}
