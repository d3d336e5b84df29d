/*
 * Builds the chart legend as a small Android view tree, paints it onto the chart canvas and
 * reserves space above the plot for it. Each draw or touch rebuilds the legend: resetView empties
 * the two reusable row layouts, judgeLegendType picks per-category or per-data-set items by the
 * data's type, and each item is appended to the current row until the row would grow wider than
 * the chart, when the next row is used. At most two rows are shown and items that do not fit are
 * dropped. The measured height is then reported as a top block so the strategy can shrink the plot
 * viewport.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RectangularAxisChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.ChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.dchartlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: The h5Chart Lengend decorator.
 *
 */

public class BaseLegendDecorator extends BlockDecorator {

    /**
     * Vertical container for the attached rows; it is measured and laid out here and drawn
     * directly on the chart canvas.
     */
    private LinearLayout mColumnLayout;
    private Context mContext;
    /**
     * Exactly two reusable row layouts created in init: index 0 is the first row, index 1 the wrap
     * row. Rows enter mColumnLayout only through addRow.
     */
    private List<LinearLayout> rowList;
    /**
     * Number of legend items added since the last resetView; it is shared across the child data of
     * combined data so a later child knows which row to start on.
     */
    int combinedRowIndex = 0;

    public BaseLegendDecorator(Chart chart) {
        super(chart);
    }

    /**
     * Runs from the BlockDecorator constructor, before this class's field initializers; the fields
     * set here have no initializers, so they keep these values.
     */
    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mContext = mChart.getContext();
        rowList = new ArrayList<>();

        mColumnLayout = new LinearLayout(mContext);
        mColumnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mColumnLayout.setOrientation(LinearLayout.VERTICAL);

        // Only two rows exist, so the wrapping code stops once a third would be needed, and
        // resetView relies on index 1 being present.
        for(int index=0;index<2;index++)
        {
            LinearLayout temp = (LinearLayout) LayoutInflater.from(mChart.getContext()).inflate(R.layout.legend_row_layout,mColumnLayout,false);
            // Hidden until addRow attaches it, so an unused row takes no height.
            temp.setVisibility(View.GONE);
            rowList.add(temp);
        }
    }

    @Override
    public void handleTouchEvent(View view,MotionEvent event) {
        // A touch rebuilds the legend and recomputes the reserved block.
        preDrawDataSolution();
    }

    @Override
    protected void preDrawDataSolution() {
        if(!mChart.getChartConfig().isShowLegend)
            return;

        // isBlock is true only while the block size is being reported; the strategy can read it
        // through isBlock() during calculateTouchViewportBlock.
        isBlock = true;
        ChartStrategy strategy = mChart.getChartStrategy().getStrategyDrawing();
        judgeLegendType();
        // UNSPECIFIED lets the column take its natural size, and its height becomes the reserved
        // space.
        mColumnLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        mColumnLayout.layout(0,0,mColumnLayout.getMeasuredWidth(),mColumnLayout.getMeasuredHeight());
        // Only the top side is non-zero, so a measured height of 80px reserves an 80px strip above
        // the plot.
        setBlockSizeWithPx(0,mColumnLayout.getMeasuredHeight(),0,0);
        strategy.calculateTouchViewportBlock(this);
        isBlock = false;
    }

    /**
     * Clears previous items, then chooses the item source by type: combined data lists each
     * child's data sets, rose data lists data sets when there is more than one and categories
     * otherwise, other polar data lists categories, and rectangular-axis data lists data sets. Any
     * other type leaves the legend empty.
     */
    private void judgeLegendType() {
        ChartData data = mChart.getChartData();
        resetView();
        if(data instanceof CombinedChartData)
        {
            drawCombinedDataLegend(data);
        }else if(data instanceof NightingaleRoseChartData)
        {
            if(data.getYVals().size()>1)
                drawSetLegend(data);
            else
                drawEntryLegend(data);
        }
        else if(data instanceof PolarChartData)
        {
            drawEntryLegend(data);
        }
        else if(data instanceof RectangularAxisChartData)
        {
            drawSetLegend(data);
        }


    }


    /**
     * Every child appends its data sets to the same rows; combinedRowIndex keeps counting across
     * children so drawSetLegend can start a later child on the second row.
     */
    private void drawCombinedDataLegend(ChartData combinedData)
    {
        List<ChartData> dataArray = ((CombinedChartData) combinedData).getDataArray();
        combinedRowIndex = 0;
        for (ChartData childData : dataArray) {
            drawSetLegend(childData);
        }
    }

    /**
     * Adds one item per X value, named by the entry's value, which must be a String, and colored
     * from the first data set's colors. Returns with empty rows when there are no data sets or the
     * first one hides its legend.
     */
    private void drawEntryLegend(ChartData data)
    {
        List xVals = data.getXVals();
        // combinedRowIndex is zero after resetView, so this starts on row 0 in the paths that call
        // it.
        int index = combinedRowIndex%4;
        List<AxisYDataSet> dataSets = data.getYVals();
        if(dataSets == null  ||  dataSets.size() == 0)
            return;
        if(dataSets.size()>0 && !((PolarYDataSet)dataSets.get(0)).displayLegend)
            return;

        int[] colorArray = ((PolarYDataSet)dataSets.get(0)).getColorArray();
        // Falls back to the chart palette when the data set has no colors of its own.
        colorArray = colorArray == null ? mChart.getChartPalette().colorArray : colorArray;

        for(int i=0;i<xVals.size();i++)
        {
            View legendView = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout,null);
            TextView name = (TextView)legendView.findViewById(R.id.legend_item_name);
            View lableView = legendView.findViewById(R.id.legend_label_view);
            name.setTextSize(12);
            name.setText((String) ((ChartEntry)xVals.get(i)).getValue());
            // Colors cycle by index: with three colors, the fourth and fifth items reuse colors 0
            // and 1.
            name.setTextColor(colorArray[i%colorArray.length]);
            maskLableView(lableView,colorArray[i%colorArray.length]);
            legendView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            // Measuring the row gives the width of the items already in it.
            rowList.get(index).measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            // Wraps when the new item would make the row wider than the chart; e.g. a 300px row
            // plus a 120px item exceeds a 400px chart, so row 0 is attached and the item goes to
            // row 1.
            if(legendView.getMeasuredWidth()+rowList.get(index).getMeasuredWidth()>mChart.getMeasuredWidth())
            {
                addRow(index);
                index++;
                // There is no third row, so the remaining items are dropped.
                if(index>1)
                    break;
            }
            legendView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowList.get(index).addView(legendView);
            combinedRowIndex++;
        }
        // Attaches the last row used; addRow ignores an index past the two rows and a row already
        // attached.
        addRow(index);
    }

    /**
     * Adds one item per data set whose displayLegend is set, named and colored by that set.
     */
    private void drawSetLegend(ChartData data)
    {
        // Starts on row 1 when earlier children of combined data already added more than four
        // items; e.g. a first child with five shown sets puts the next child's items on the second
        // row.
        int row = combinedRowIndex > 4 ? 1 : 0;
        if(row>1)
            return;
        List<AxisYDataSet> dataSets = data.getYVals();

        for(int i=0;i<dataSets.size();i++)
        {
            if(dataSets.get(i).displayLegend)
            {
                View legendView = LayoutInflater.from(mContext).inflate(R.layout.legend_item_layout,null);
                TextView name = (TextView)legendView.findViewById(R.id.legend_item_name);
                View lableView = legendView.findViewById(R.id.legend_label_view);
                name.setTextSize(12);
                name.setText(dataSets.get(i).getSetName());
                name.setTextColor(dataSets.get(i).getDataSetColor());
                maskLableView(lableView,dataSets.get(i).getDataSetColor());
                legendView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                rowList.get(row).measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                if(legendView.getMeasuredWidth()+rowList.get(row).getMeasuredWidth()>mChart.getMeasuredWidth())
                {

                    addRow(row);
                    row++;
                    // Past the second row there is nowhere to put items, so the remaining sets are
                    // skipped.
                    if(row>1)
                        break;
                }
                legendView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowList.get(row).addView(legendView);
                combinedRowIndex++;
            }
        }
        // Runs at the end of every child's pass, so with combined data the same row can reach
        // addRow more than once; addRow's parent check stops it being added twice.
        addRow(row);
    }

    // Tints the label background with the given color
    private void maskLableView(View lableView, int color) {
        Drawable drawable = lableView.getBackground();
        if(drawable != null)
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        lableView.setBackgroundDrawable(drawable);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        // Hiding the legend empties the column and returns without rebuilding or changing the
        // reserved block.
        if(!mChart.getChartConfig().isShowLegend)
        {
            mColumnLayout.removeAllViews();
            mColumnLayout.setVisibility(View.GONE);
            return this;
        }
            // Rebuilt on every draw so the legend follows changes in data and chart width.
            preDrawDataSolution();
        // Draws at the canvas origin, where preDrawDataSolution laid the column out.
        mColumnLayout.draw(canvas);
        return this;
    }

    /**
     * Detaches both rows and clears their items before a rebuild; row 1 is hidden again so it only
     * shows after a wrap re-attaches it, while row 0 keeps its earlier visibility.
     */
    private void resetView()
    {
        combinedRowIndex = 0;
        mColumnLayout.removeAllViews();
        for(int index=0;index<rowList.size();index++)
        {
            rowList.get(index).removeAllViews();
        }
        rowList.get(1).setVisibility(View.GONE);
    }
    /**
     * Attaches a row to the column and shows it. An index past the two rows is ignored, so a wrap
     * beyond row 1 adds nothing. The parent check skips a row already in the column, since
     * ViewGroup.addView throws for a child that already has a parent.
     */
    private void addRow(int row)
    {
        if(row < rowList.size())
        {
            ViewParent parent = rowList.get(row).getParent();
            if(parent!=mColumnLayout)
            {
                mColumnLayout.addView(rowList.get(row));
                rowList.get(row).setVisibility(View.VISIBLE);
            }
        }

    }
}
