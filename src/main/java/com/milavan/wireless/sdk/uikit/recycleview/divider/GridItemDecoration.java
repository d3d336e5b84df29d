/*
 * Draws grid lines around the cells of a GridLayoutManager list. getItemOffsets leaves a
 * border-width gap to the right of and below every cell, plus above the first row. onDraw paints
 * rectangles into those gaps and to the left of the first column. Column lines come from the
 * children in the first visible row and run from the top padding to the bottom of the last row.
 * Row lines come from the first child of each row and span the padded width. Rows are counted as
 * child count divided by span count, so each child is treated as taking one span.
 */
package com.milavan.wireless.sdk.uikit.recycleview.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
    public static final int BORDER_COLOR = Color.BLACK;
    public static final int BORDER_WIDTH = 1;
    protected int mBorderWidth = BORDER_WIDTH; //分割线宽度
    protected int mBorderColor = BORDER_COLOR; //分割线颜色
    private Paint mPaint;

    /**
     * A width of zero or less keeps the default of 1 pixel.
     */
    public GridItemDecoration(int borderColor, int borderWidth) {
        if (borderWidth > 0) {
            mBorderWidth = borderWidth;
        }
        mBorderColor = borderColor;
        mPaint = new Paint();
        mPaint.setColor(mBorderColor);
    }

    public GridItemDecoration() {
        this(BORDER_COLOR, BORDER_WIDTH);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if(!(lm instanceof GridLayoutManager)){
            return;
        }

        int childCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager)lm).getSpanCount();
        // Rows among the children on screen, e.g. 7 children in 3 columns give ceil(7/3) = 3 rows.
        int rowNum = (int) Math.ceil(childCount * 1.0 / spanCount);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = 0;
        try{
            // First child of the last row, index 6 in that example. With no children the index is
            // negative and getChildAt gives null, so the catch uses the bottom of the padded area.
            View child = parent.getChildAt((rowNum - 1) * spanCount);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            bottom = child.getBottom() + layoutParams.bottomMargin;
        }catch (Exception e){
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Only first-row children place the vertical lines, at most spanCount of them.
        int colEndIndex = Math.min(spanCount, childCount);
        for (int i = 0; i < colEndIndex; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int cLeft = child.getRight() + params.rightMargin;
            int cRight = cLeft + mBorderWidth;

            Rect border = new Rect(cLeft, top, cRight, bottom);
            c.drawRect(border, mPaint);
            // The first column also gets a line on its left, where the offsets reserve no gap.
            if(i == 0){
                cRight =  child.getLeft() - params.leftMargin;
                cLeft = cRight - mBorderWidth;
                border = new Rect(cLeft, top, cRight, bottom);
                c.drawRect(border, mPaint);
            }
        }

        for (int i = 0; i < rowNum; i++) {
            final View child = parent.getChildAt(i * spanCount);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int cTop = child.getBottom() + params.bottomMargin;
            int cBottom = cTop + mBorderWidth;

            Rect border = new Rect(left, cTop, right, cBottom);
            c.drawRect(border, mPaint);
            // Likewise a line above the first row, in the top gap getItemOffsets reserves for it.
            if(i == 0){
                cBottom = child.getTop() - params.topMargin;
                cTop = cBottom - mBorderWidth;
                border = new Rect(left, cTop, right, cBottom);
                c.drawRect(border, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        int rowNum = (int) Math.ceil(childCount * 1.0 / spanCount);

        // Layout positions below spanCount form the first row, which alone gets a top gap.
        int top = parent.getChildLayoutPosition(view) < spanCount ? mBorderWidth : 0;
        outRect.set(0, top, mBorderWidth, mBorderWidth);
    }
}
