/*
 * Sizes a RecyclerView to its items instead of filling the space it is given, stacking them
 * vertically. onMeasure binds and measures up to mMaxLine items one at a time through
 * measureScrapChild and adds up their heights until the next one would exceed the available
 * height. It stores how many fit and passes that count to the listener. The owning RecyclerView
 * and each child's decoration insets are reached by reflection into private RecyclerView members.
 * Scrolling starts disabled, and the orientation is forced to vertical.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FullItemLayoutManager extends LinearLayoutManager {

    private int mMaxLine = Integer.MAX_VALUE;//最多显示多少行
    private int mVisiableItemNum = 0;//当前可显示多少行
    /**
     * Output of measureScrapChild, reused for every item: index 0 is width and index 1 is height,
     * both including margins and decoration insets.
     */
    private int[] mMeasuredDimension = new int[2];

    private boolean mIsScrollEnabled = true;
    private OnVisiableItemNumChangeListener mOnVisiableItemNumChangeListener;

    public FullItemLayoutManager(Context context) {
        super(context);
        // Vertical scrolling stays off until setScrollEnabled(true), because canScrollVertically
        // also checks this flag.
        setScrollEnabled(false);
        // With auto-measure off, RecyclerView hands measuring to the onMeasure override below.
        setAutoMeasureEnabled(false);

    }

    public FullItemLayoutManager setMaxLine(int maxLine) {
        // Zero or negative values are ignored, and the previous limit stays.
        if (maxLine > 0) {
            this.mMaxLine = maxLine;
        }
        return this;
    }

    @Deprecated
    @Override
    public void setOrientation(int orientation) {
        // The argument is ignored, so the layout is always vertical, which onMeasure relies on
        // when it stacks item heights.
        super.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Only UNSPECIFIED reaches this line, and the height becomes unbounded.
        if (View.MeasureSpec.AT_MOST != heightMode && View.MeasureSpec.EXACTLY != heightMode) {
            heightSize = Integer.MAX_VALUE;
        }

        RecyclerView mRecyclerView = getRecyclerView();
        // Example: 10 items with setMaxLine(5) give a count of 5.
        final int count = Math.min(getItemCount(), mMaxLine);
        mVisiableItemNum = 0;
        int sumHeight = 0;
        int sumWidth = 0;
        for (int i = 0; i < count; i++) {
            measureScrapChild(mRecyclerView, recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            // The first item is always taken: with heightSize 300 and a first item 400 tall,
            // sumHeight becomes 400 and the measured height is clipped to 300. With items 120
            // tall, two fit (240), and the third (360 > 300) ends the loop.
            if (sumHeight != 0 && sumHeight + mMeasuredDimension[1] > heightSize) {//加上当前项会超出可用高度,则break;
                break;
            }
            sumHeight += mMeasuredDimension[1];
            if (i == 0) {
                // Only the first item's width feeds the wrap-content width.
                sumWidth = mMeasuredDimension[0];
            }
            mVisiableItemNum = i + 1;
        }

        // Called on every measure pass with the current count, even when the count did not change.
        if (mOnVisiableItemNumChangeListener != null) {
            mOnVisiableItemNumChangeListener.onChange(mVisiableItemNum);
        }

        // EXACTLY takes the spec size, AT_MOST caps the first item's width at it, and UNSPECIFIED
        // keeps that width as it is.
        sumWidth = widthMode != View.MeasureSpec.AT_MOST ?
                (widthMode != View.MeasureSpec.EXACTLY ? sumWidth : widthSize) :
                Math.min(sumWidth, widthSize);//wrap_content;

        setMeasuredDimension(sumWidth, Math.min(sumHeight, heightSize));
    }

    private void measureScrapChild(RecyclerView mRecyclerView, RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = null;
        try {
            // The view is bound again below with this position, through the adapter directly.
            view = recycler.getViewForPosition(position);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
            RecyclerView.Adapter adapter  = mRecyclerView.getAdapter();
            if(viewHolder != null && adapter != null){
                mRecyclerView.getAdapter().onBindViewHolder(viewHolder,position);
            }
        } catch (Exception e) {
            // If a view was obtained before the failure, it is still measured. If none was
            // obtained, the array keeps the previous item's size.
            e.printStackTrace();
        }

        if (view != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Width follows the RecyclerView's own spec minus its horizontal padding. Height comes
            // from the UNSPECIFIED spec that onMeasure passes, so each item reports its natural
            // height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() +
                    getPaddingRight(), lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() +
                    getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            Rect decorInsets = getItemDecorInsetsForChild(mRecyclerView, view);
            if (decorInsets != null) {
                measuredDimension[0] += decorInsets.left + decorInsets.right;
                measuredDimension[1] += decorInsets.top + decorInsets.bottom;
            }
            // Returns the view to the recycler so a later layout pass can reuse it.
            recycler.recycleView(view);
        }
    }

    private RecyclerView getRecyclerView() {
        RecyclerView mRecyclerView = null;
        try {
            // Reads the private mRecyclerView field of RecyclerView.LayoutManager. If the lookup
            // fails, null is returned, and measureScrapChild then measures without decoration
            // insets.
            Field mRecyclerViewField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            mRecyclerView = (RecyclerView) mRecyclerViewField.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRecyclerView;
    }

    /**
     * Retrieves the insets for a given child as per {@link
     * RecyclerView.ItemDecoration#getItemOffsets(Rect, View, RecyclerView,
     * RecyclerView.State)}.
     *
     * @param mRecyclerView The RecyclerView holding the child
     * @param child  The child view to query
     * @return the insets, or null if they could not be read
     */
    private Rect getItemDecorInsetsForChild(RecyclerView mRecyclerView, View child) {
        Rect insets = null;
        if (mRecyclerView != null && child != null) {
            try {
                Method getItemDecorInsetsForChild = RecyclerView.class.getDeclaredMethod("getItemDecorInsetsForChild", View.class);
                getItemDecorInsetsForChild.setAccessible(true);
                insets = (Rect) getItemDecorInsetsForChild.invoke(mRecyclerView, child);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return insets;
    }

    public int getVisiableItemNum() {
        // Set by the last onMeasure, and 0 before the first measure pass.
        return mVisiableItemNum;
    }

    public void setScrollEnabled(boolean isScrollEnabled) {
        mIsScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both this flag and the vertical orientation must allow scrolling.
        return mIsScrollEnabled && super.canScrollVertically();
    }

    public void setOnVisiableItemNumChangeListener(OnVisiableItemNumChangeListener l) {
        mOnVisiableItemNumChangeListener = l;
    }

    public interface OnVisiableItemNumChangeListener {
        /**
         * Receives the number of items that fit in the last measured height.
         */
        void onChange(int visiableItemNum);
    }
}
