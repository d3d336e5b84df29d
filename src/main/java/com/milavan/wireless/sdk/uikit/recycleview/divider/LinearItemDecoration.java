/*
 * Draws a one-color separator after each item of a linear list: below each item for VERTICAL_LIST,
 * to its right for HORIZONTAL_LIST. getItemOffsets reserves the border width on that side of every
 * item. onDraw fills exactly that strip for each child on screen, stretching it across the list's
 * padded width or height. The orientation must be set to match the list's layout manager, since
 * nothing here reads the manager.
 */
package com.milavan.wireless.sdk.uikit.recycleview.divider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Values equal LinearLayoutManager's VERTICAL (1) and HORIZONTAL (0).
     */
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    private int mBorderWidth = 1; //分割线宽度
    private int mBorderColor = Color.BLACK; //分割线颜色
    private int mOrientation;
    private Paint mPaint;

    public LinearItemDecoration(int orientation) {
        setOrientation(orientation);
        mPaint = new Paint();
        mPaint.setColor(mBorderColor);
    }

    /**
     * A width of zero or less keeps the default of 1 pixel; the color is applied as given.
     */
    public LinearItemDecoration(int orientation, int borderColor, int borderWidth) {
        setOrientation(orientation);
        if (borderWidth > 0) {
            mBorderWidth = borderWidth;
        }
        mBorderColor = borderColor;
        mPaint = new Paint();
        mPaint.setColor(mBorderColor);
    }

    /**
     * Anything but 0 or 1 throws IllegalArgumentException; a later change takes effect on the next
     * layout and draw pass.
     */
    public void setOrientation(int orientation){
        if(orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST){
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin, inside the gap from
            // getItemOffsets; e.g. a child ending at y=100 with a 4 px margin and width 1 fills y
            // 104 up to 105.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mBorderWidth;
            Rect border = new Rect(left, top, right, bottom);
            c.drawRect(border, mPaint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical turned sideways: the strip begins past the right margin and
            // spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mBorderWidth;

            Rect border = new Rect(left, top, right, bottom);
            c.drawRect(border, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mBorderWidth);
        } else {
            outRect.set(0, 0, mBorderWidth, 0);
        }
    }
}
