/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the group's width. onMeasure pads non-ViewGroup children, measures each at content size and
 * sums the row heights. onLayout repeats the same wrapping with the measured sizes. init converts
 * padding and margins from dp, which needs DisplayUtil.init first; the setters take raw pixels and
 * apply from the next measure.
 */
package com.milavan.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.foundation.util.DisplayUtil;

public class WrapViewGroup extends ViewGroup {
    /**
     * These defaults are replaced in init by dp-converted values.
     */
    private int PADDING_HOR = 2;
    private int PADDING_VERTICAL = 2;
    private int TEXT_MARGIN = 20;
    private int TEXT_MARGIN_VERTICAL = 15;

    public WrapViewGroup(Context context) {
        super(context);
        init(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int row = 1;
        int width_sum = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Each child takes up its width plus TEXT_MARGIN, the last child in a row included.
            width_sum += childW + TEXT_MARGIN;
            if (width_sum > width) {
                row++;
                width_sum = childW + TEXT_MARGIN;
            }
            // Row position comes from the current child's height: row 2 with height 40 and
            // vertical margin 15 spans 55 to 95.
            int bottom = row * childH;
            // The first child of width 100 with margin 10 gives width_sum 110, left 0 and right
            // 100.
            int childLeft = width_sum - childW - TEXT_MARGIN;
            int childRight = width_sum - TEXT_MARGIN;
            child.layout(childLeft, bottom - childH + TEXT_MARGIN_VERTICAL * (row - 1), childRight,
                bottom + TEXT_MARGIN_VERTICAL * (row - 1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int wLeft = 0;
        int row = 1;
        int needHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // ViewGroups keep their own padding; other children are padded unless their tag is
            // Boolean false or they are ImageViews.
            if (!(child instanceof ViewGroup)) {
                boolean isPaddinged = true;
                Object tag = child.getTag();
                if (tag != null && tag instanceof Boolean) {
                    isPaddinged = (Boolean) tag;
                }
                if (child instanceof ImageView) {
                    isPaddinged = false;
                }
                int paddingV = isPaddinged ? PADDING_VERTICAL : 0;
                int paddingHor = isPaddinged ? PADDING_HOR : 0;
                child.setPadding(paddingHor, paddingV, paddingHor, paddingV);
            }
            // Unspecified measuring sizes the child to its content, so a child wider than the
            // group keeps its full width.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            wLeft += w + TEXT_MARGIN;
            if (wLeft > width) {
                row++;
                wLeft = w + TEXT_MARGIN;
            }
            // Two rows of height 40 with margin 15 give 2 × 55 − 15 = 95, the same bottom that
            // onLayout uses.
            int t = row * (h + TEXT_MARGIN_VERTICAL);
            if (t - TEXT_MARGIN_VERTICAL > needHeight) {
                needHeight = t - TEXT_MARGIN_VERTICAL;
            }
        }
        // Width is the spec size whatever the spec mode is.
        setMeasuredDimension(width, needHeight);
    }

    private void init(Context context) {
        PADDING_HOR = DisplayUtil.dip2px(4);
        PADDING_VERTICAL = DisplayUtil.dip2px(2);
        TEXT_MARGIN = DisplayUtil.dip2px(5);
        TEXT_MARGIN_VERTICAL = DisplayUtil.dip2px(8);
    }

    /**
     * Values are in raw pixels and are not converted from dp.
     */
    public void setChildViewPadding(int padding_H, int padding_V) {
        PADDING_HOR = padding_H;
        PADDING_VERTICAL = padding_V;
    }

    public void setChildViewMargin(int margin_H, int margin_V) {
        TEXT_MARGIN = margin_H;
        TEXT_MARGIN_VERTICAL = margin_V;
    }
}
