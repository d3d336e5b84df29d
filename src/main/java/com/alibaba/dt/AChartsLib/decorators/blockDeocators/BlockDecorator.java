/*
 * Base for decorators that take a strip at a chart edge: a subclass records how many pixels it
 * needs on each side, and getBlockPosition plus the block getters tell a strategy how much to
 * reserve. Each constructor calls init after the ChartDecorator constructor, so subclass setup
 * runs before the subclass's own field initializers, and fields set in init must not also have
 * initializers. preDrawDataSolution and draw are hooks for subclasses; the base versions do
 * nothing, and draw returns null.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.enums.BlockPosition;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: The decorator that reserves a block of the chart area for its content.
 *
 */

public class BlockDecorator extends ChartDecorator {

    /**
     * Sides at or below this size count as empty and add no BlockPosition.
     */
    private final static float EPSILON = 0.0000001f;

    protected PlaceholderAttr mHolderAttr = PlaceholderAttr.FRAME;
    /**
     * Sides with a non-zero size, appended in the order left, right, top, bottom on each size
     * call.
     */
    protected List<BlockPosition> mBlockPositon = new ArrayList<>();
    /**
     * Exposed through isBlock(); subclasses may switch it while reporting a size.
     */
    protected boolean isBlock = true;
    protected float blockLeft = 0;
    protected float blockRight = 0;
    protected float blockTop = 0;
    protected float blockBottom = 0;

    public BlockDecorator(Chart chart) {
        super(chart);
        init();
    }

    public BlockDecorator(Chart chart, Float startX, Float endX) {
        super(chart, startX, endX);
        init();
    }

    public BlockDecorator(Chart chart, Float startX, Float endX, int verticalPoint) {
        super(chart, startX, endX, verticalPoint);
        init();
    }

    /**
     * Hook for subclass setup, called from every constructor.
     */
    protected void init() { }

    protected void preDrawDataSolution() { }

    /**
     * according to the isNewData flag of datasets, to decide whether it should be redraw
     * @return redraw boolean
     */
    protected boolean isNewData() {
        // True when any data set of the chart reports new data; every set is checked, with no
        // early exit.
        boolean isNewData = false;
        for (AxisYDataSet dataSet : (List<AxisYDataSet>) mChart.getChartData().getYVals())
        {
            if(dataSet.isNewData())
                isNewData = true;
        }
        return isNewData;
    }

    /**
     * set the containing Block, convert unit from dp to pixel
     */
    public ChartDecorator setBlockSize(float left, float top, float right, float bottom) {
        // Converts dp to pixels by screen density; e.g. top 20 at density 2.0 gives blockTop 40
        // and adds TOP.
        DisplayMetrics dm = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext());
        float density = dm.density;
        this.blockLeft = left * density;
        this.blockTop = top * density;
        this.blockRight = right * density;
        this.blockBottom = bottom * density;

        if (blockLeft > EPSILON) {
            mBlockPositon.add(BlockPosition.LEFT);
        }
        if (blockRight > EPSILON) {
            mBlockPositon.add(BlockPosition.RIGHT);
        }
        if (blockTop > EPSILON) {
            mBlockPositon.add(BlockPosition.TOP);
        }
        if (blockBottom > EPSILON) {
            mBlockPositon.add(BlockPosition.BOTTOM);
        }
        return this;
    }

    /**
     * Same as setBlockSize but takes values already in pixels and returns nothing.
     */
    public void setBlockSizeWithPx(float left, float top, float right, float bottom)
    {
        this.blockLeft = left ;
        this.blockTop = top ;
        this.blockRight = right ;
        this.blockBottom = bottom ;

        if (blockLeft > EPSILON) {
            mBlockPositon.add(BlockPosition.LEFT);
        }
        if (blockRight > EPSILON) {
            mBlockPositon.add(BlockPosition.RIGHT);
        }
        if (blockTop > EPSILON) {
            mBlockPositon.add(BlockPosition.TOP);
        }
        if (blockBottom > EPSILON) {
            mBlockPositon.add(BlockPosition.BOTTOM);
        }

    }

    public float getBlockLeft() {
        return blockLeft;
    }

    public float getBlockRight() {
        return blockRight;
    }

    public float getBlockTop() {
        return blockTop;
    }

    public float getBlockBottom() {
        return blockBottom;
    }

    /**
     * The content getters return this decorator's start and end coordinates from ChartDecorator,
     * not the block sizes.
     */
    public float getContentLeft() {
        return mStartX;
    }

    public float getContentRight() {
        return mEndX;
    }

    public float getContentTop() {
        return mStartY;
    }

    public float getContentBottom() {
        return mEndY;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public List<BlockPosition> getBlockPosition() {
        return mBlockPositon;
    }

    protected boolean isHorizontal() {
        // The cast requires the chart's strategy to be a BlockChartStrategy and throws
        // ClassCastException otherwise.
        BlockChartStrategy strategy = (BlockChartStrategy) mChart.getChartStrategy();
        return  strategy.getBarChartOriention() == BarChartStrategy.BarChartDirection.HORIZONTAL;
    }


    @Override
    public ChartDecorator draw(Canvas canvas) {
        return null;
    }

    public enum PlaceholderAttr {
        BLOCK_HORIZONTAL, BLOCK_VERTICAL, FRAME;

        PlaceholderAttr() {
        }
    }

}
