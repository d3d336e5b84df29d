/*
 * Positions live in a map keyed by child view, which onMeasure fills and onLayout reads, so a
 * layout pass relies on a measure pass having run first for the same children. Within a row,
 * getPosition sums the measured widths of the earlier children plus an 8 px gap each. A new row
 * starts 5 px below the lowest bottom placed so far. The layout's own measured height is that
 * lowest bottom.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Lays children out left to right and starts a new row with a child whose right edge would reach
 * the available width. Positions are computed in onMeasure and only applied in
 * onLayout.
 */
public class AutoWrapLinearlayout extends LinearLayout {
    /**
     * Filled per child on every onMeasure; a child with no entry is only logged in onLayout, not
     * placed.
     */
    private HashMap<View, Position> map = new HashMap<View, Position>();
    /**
     * Scratch values for the current child's rectangle, reset at the start of each onMeasure.
     */
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;

    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }

    public AutoWrapLinearlayout(Context context) {
        super(context);
    }

    public AutoWrapLinearlayout(Context context, int w, int h) {
        this(context);
    }

    public AutoWrapLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Used both as the wrap threshold and as this layout's measured width, whatever the spec
        // mode.
        int max_width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        mLeft = 0;// 每一行的左边界
        mRight = 0;// 每一行的右边界
        mTop = 5; // 每一行的上边界
        mBottom = 0;// 每一行的下边界
        int last_start_index = 0; // 最后一行第一个元素的索引

        int totalWidth = 0;
        int last_mTop = 0;
        int max_bottom = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            View next_child = getChildAt(index + 1);
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its own desired size and
            // its layout params are not consulted; getPosition later reads widths set by these
            // calls.
            child.measure(0, 0);
            // 测量child的宽和高
            int next_width = 0;
            if (next_child != null) {
                next_width = next_child.getMeasuredWidth();
            }
            int child_width = child.getMeasuredWidth();
            int child_height = child.getMeasuredHeight();
            totalWidth += child_width;
            Position position = new Position();



            // Left edge equals padding plus (width + 8) for each earlier child in the row; with no
            // padding and widths 100 and 120, the third child starts at 236.
            mLeft = getPosition(index - last_start_index, index);
            // The wrap test below fires only for a child that is not first in its row and whose
            // right edge is at or past max_width, so a child wider than the row still takes a row
            // of its own.
            mRight = mLeft + child.getMeasuredWidth();



            // 如果加上当前child的宽度大于总宽度

            if (index > last_start_index && mRight >= max_width) {
                // With first-row children 40 px tall, that row spans 5 to 45, so the next row's
                // top is 50.
                mTop = max_bottom + 5; // 换行
                last_start_index = index; // 更新最后一行第一个元素变量
                mLeft = 0;
                mRight = 0 + child.getMeasuredWidth();
                totalWidth = child_width; // 更新宽度

            }
            // max_bottom spans all rows so far, so the next row clears the tallest child above it.
            mBottom = mTop + child.getMeasuredHeight();
            max_bottom = Math.max(max_bottom, mBottom);
            last_mTop = mTop;
            position.left = mLeft;
            // Only the top is shifted by 3, so the laid-out child is 3 px shorter than its
            // measured height.
            position.top = mTop+3;
            position.right = mRight;
            position.bottom = mBottom;
            map.put(child, position);
        }

        // Height is the lowest bottom of any placed child. With no children it is 0.
        setMeasuredDimension(max_width, max_bottom);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 0x0 params, which onMeasure never reads.
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Applies the rectangles stored by the last onMeasure; the left/top/right/bottom arguments
        // are not used.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            Position postion = map.get(child);
            if (postion != null) {
                child.layout(postion.left, postion.top, postion.right, postion.bottom);
            } else {
                Log.i("MyLayout", "error");
            }
        }
    }
    /**
     * Recurses i times back from index, adding the previous child's width and 8 each step; i = 0
     * returns the left padding.
     */
    public int getPosition(int i,int index) {
        if (i > 0) {
            View child = getChildAt(index-1);

            return getPosition(i - 1,index-1)+child.getMeasuredWidth()+8;
        } else {
            return getPaddingLeft();
        }
    }
}
