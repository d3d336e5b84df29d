/*
 * Extends a nested-scroll RecyclerView so that header and footer views can sit around a
 * caller-supplied adapter. It does this by installing one SubRecyclerAdapter that holds the
 * headers and footers and wraps the real adapter. Positions reported to callers, such as the first
 * and last visible positions and the selection, are shifted by the header count so they index the
 * caller's adapter, while the Raw variants return wrapper positions. Scroll events are converted
 * into the OnScrollListenerEx callbacks: state changes come from the onScrollStateChanged
 * override, and scroll deltas come from one internal listener registered on first use.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.ptcontainer.recycle.widget.NestedScrollSubRecyclerView;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomSubRecyclerView extends NestedScrollSubRecyclerView {
    public interface OnItemClickListener {
        boolean onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
    }

    /**
     * These constants are the values passed to onScrollStateChanged. They are converted from
     * RecyclerView's idle, dragging and settling states.
     */
    public interface OnScrollListenerEx {
        int SCROLL_STATE_IDLE = 0;

        int SCROLL_STATE_TOUCH_SCROLL = 1;

        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(RecyclerView view, int scrollState);

        void onScroll(RecyclerView view, int dx, int dy, int firstVisibleItem, int visibleItemCount, int
                totalItemCount);
    }

    // Lets an item report whether it should take the full span
    public interface SubItemPropertiesProvider {
        boolean fullSpan();
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * This field is null until the first setAdapter, addHeaderView or addFooterView call creates
     * it. Until then, the header and footer getters return 0 and the remove methods return false.
     */
    private SubRecyclerAdapter mParentAdapter;

    private OnItemSelectedListener mItemSelectedListener;

    /**
     * This list is created on the first addOnScrollListenerEx call. It never holds null or the
     * same listener twice.
     */
    private List<OnScrollListenerEx> mOnScrollListeners;

    /**
     * This single wrapper is registered with RecyclerView once and forwards scroll deltas to every
     * listener in the list.
     */
    private RecyclerView.OnScrollListener mWrapScrollListener;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public CustomSubRecyclerView(Context context) {
        super(context);
    }

    public CustomSubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSubRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Get subView count in the header part of RecyclerView
     */
    public int getHeaderCount() {
        if (mParentAdapter != null) {
            return mParentAdapter.getHeaderCount();
        }

        return 0;
    }

    /**
     * Get subView count in the footer part of adapter
     */
    public int getFooterCount() {
        if (mParentAdapter != null) {
            return mParentAdapter.getFooterCount();
        }

        return 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mOnScrollListeners != null) {
            // Notify all
            for (int i = 0; i < mOnScrollListeners.size(); i++) {
                // Any state value other than the three RecyclerView constants matches no case, so
                // no listener is called for it.
                switch (state){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_IDLE);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_TOUCH_SCROLL);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mOnScrollListeners.get(i).onScrollStateChanged(this, OnScrollListenerEx.SCROLL_STATE_FLING);
                        break;
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Override RecyclerView API to add support for Header/Footer          //
    //////////////////////////////////////////////////////////////////////////


    /**
     * Used to set layoutManager in RecyclerView
     *
     * @param layout
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        AuiLogger.debug("[AU]ScrollSubRecycle", "setLayoutManger: " + layout);

        super.setLayoutManager(layout);

        // The wrapper only receives the manager here if it already exists. setAdapter forwards the
        // current manager itself, which covers the case where the manager is set first.
        if (mParentAdapter != null) {
            mParentAdapter.setLayoutManager(layout);
        }
    }

    @Override
    public final void setAdapter(Adapter adapter) {
        // The wrapper is installed on RecyclerView only once. Later calls just swap the inner
        // adapter, so RecyclerView keeps the same adapter instance and the headers and footers
        // survive.
        if (mParentAdapter == null) {
            mParentAdapter =
                new SubRecyclerAdapter(getContext(), this);

            super.setAdapter(mParentAdapter);
        }

        mParentAdapter.setAdapter(adapter);

        // Simulate the behavior of setLayoutManager
        LayoutManager layout = getLayoutManager();
        if (layout != null) {
            mParentAdapter.setLayoutManager(layout);
        }

        try {
            // RecyclerView accepts only its default (0) and paging (1) touch-slop constants, so
            // this selects the paging slop. Any exception thrown here is only logged.
            setScrollingTouchSlop(1);
        } catch (Exception e) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "setAdapter: " + e.getMessage());
        }
    }


    /**
     * Add "headerView" in the header part of RecyclerView
     *
     * @param header
     */
    public final boolean addHeaderView(View header) {
        if (header != null) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "addHeaderView: " + header.getClass() + ", " + header);
        }
        // Adding a header before setAdapter still creates and installs the wrapper. A null header
        // is not logged here, but it is still passed on to the wrapper.
        if (mParentAdapter == null) {
            mParentAdapter =
                    new SubRecyclerAdapter(getContext(), this);

            super.setAdapter(mParentAdapter);
        }

        final boolean result = mParentAdapter.addHeaderView(header);
        // A full data-set change is posted after every add, so all visible rows rebind and not
        // just the new header.
        mParentAdapter.notifyDataSetChanged();

        AuiLogger.debug("[AU]ScrollSubRecycle", "addHeaderView: result=" + result + ", adapter=" + mParentAdapter);

        return result;
    }


    /**
     * Add "footerView" in the footer part of RecyclerView
     *
     * @param footer
     */
    public final boolean addFooterView(View footer) {
        if (footer != null) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "addFooterView: " + footer.getClass() + ", " + footer);
        }
        if (mParentAdapter == null) {
            mParentAdapter =
                    new SubRecyclerAdapter(getContext(), this);

            super.setAdapter(mParentAdapter);
        }

        final boolean result = mParentAdapter.addFooterView(footer);
        mParentAdapter.notifyDataSetChanged();

        AuiLogger.debug("[AU]ScrollSubRecycle", "addFooterView: result=" + result + ", adapter=" + mParentAdapter);

        return result;
    }

    /**
     * remove "headerView"
     *
     * @param header
     */
    public final boolean removeHeaderView(View header) {
        // The wrapper is not created here, so removing a view before anything was added returns
        // false.
        if (mParentAdapter != null) {
            boolean result = mParentAdapter.removeHeaderView(header);
            mParentAdapter.notifyDataSetChanged();

            return result;
        }

        return false;
    }

    /**
     * remove "footer"
     *
     * @param footer
     */
    public final boolean removeFooterView(View footer) {
        if (mParentAdapter != null) {
            boolean result = mParentAdapter.removeFooterView(footer);
            mParentAdapter.notifyDataSetChanged();

            return result;
        }
        return false;
    }

    public void addOnScrollListenerEx(OnScrollListenerEx onScrollListener) {

        AuiLogger.debug("[AU]ScrollSubRecycle", "addOnScrollListenerEx: " + onScrollListener);

        // A null listener is ignored, and a listener that is already present is not added a second
        // time.
        if (onScrollListener == null)
            return;

        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<OnScrollListenerEx>();
        }

        if (!mOnScrollListeners.contains(onScrollListener)) {
            mOnScrollListeners.add(onScrollListener);
        }

        if (mWrapScrollListener == null) {
            // For each scroll callback, the wrapper computes the first visible position, the
            // visible count and the inner adapter's item count (which excludes headers and
            // footers). It passes these to each listener together with dx and dy.
            mWrapScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mOnScrollListeners != null) {
                        // Notify all
                        for (int i = 0; i < mOnScrollListeners.size(); i++) {
                            mOnScrollListeners.get(i).onScroll(recyclerView, dx, dy, getFirstVisiblePosition(),
                                    getVisibleItemCount(), getItemCount());
                        }
                    }
                }

            };
            addOnScrollListener(mWrapScrollListener);
        }
    }

    /**
     * Remove a specific CustomSubRecyclerView.OnScrollListenerEx
     *
     * @param listener
     */
    public void removeOnScrollListenerEx(OnScrollListenerEx listener) {
        AuiLogger.debug("[AU]ScrollSubRecycle", "removeOnScrollListenerEx: " + listener);

        // The wrapper scroll listener stays registered, but it reads the current list, so a
        // removed listener receives no further callbacks.
        if(mOnScrollListeners != null && mOnScrollListeners.contains(listener)){
            mOnScrollListeners.remove(listener);
        }
    }

    /**
     * Get header view of an index
     *
     * @param position
     */
    public View getHeaderView(int position) {
        if (mParentAdapter != null) {
            // Only the upper bound is checked here, so a negative position is still passed to the
            // wrapper.
            if (position < getHeaderCount()) {
                return mParentAdapter.getHeaderView(position);
            }
        }
        return null;
    }

    public int getItemCount() {
        // This counts only the caller's adapter items, with headers and footers left out.
        if (mParentAdapter != null && mParentAdapter.getAdapter() != null) {
            return mParentAdapter.getAdapter().getItemCount();
        }

        return 0;
    }

    private int getTheBiggestNumber(int[] numbers) {
        // The search starts at -1, so a null or empty array returns -1. For example, {3, 7, 5}
        // returns 7.
        int theBiggestNumber = -1;
        if (numbers != null && numbers.length != 0) {
            for (int index = 0; index < numbers.length; index++) {
                if (numbers[index] > theBiggestNumber) {
                    theBiggestNumber = numbers[index];
                }
            }
        }
        return theBiggestNumber;
    }

    private int getTheSmallestNumber(int[] numbers) {
        // The search starts at Integer.MAX_VALUE, which is what a null or empty array returns.
        int theSmallestNumber = Integer.MAX_VALUE;
        if (numbers != null && numbers.length != 0) {
            for (int index = 0; index < numbers.length; index++) {
                if (numbers[index] < theSmallestNumber) {
                    theSmallestNumber = numbers[index];
                }
            }
        }
        return theSmallestNumber;
    }

    /**
     * get the first visible position during scroller
     *
     * @return position(-1 means no effect value)
     */
    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // When even the last visible row is a header, no item of the caller's adapter is on
            // screen. For example, with 2 headers, first=1 and last=5 returns 0, first=4 returns
            // 2, and last=1 returns -1.
            if(lastVisibleItem < getHeaderCount()){
                return -1;
            }
            return firstVisibleItem >= getHeaderCount() ? firstVisibleItem - getHeaderCount() : 0;
        } else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int columNumber = staggeredGridLayoutManager.getSpanCount();
            int[] firstVisibleNumbers = new int[columNumber];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleNumbers);
            // find the smallest visible number
            int firstVisibleItem = getTheSmallestNumber(firstVisibleNumbers);
            int[] lastVisibleNumbers = new int[columNumber];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleNumbers);
            // find the smallest visible number
            int lastVisibleItem = getTheSmallestNumber(lastVisibleNumbers);
            if(lastVisibleItem < getHeaderCount()){
                return -1;
            }
            return firstVisibleItem >= getHeaderCount() ? firstVisibleItem - getHeaderCount() : 0;
        } else{
            return -1;
        }
    }

    public int getRawFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // Unlike getFirstVisiblePosition, this returns the wrapper position with the headers
        // included.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            return firstVisibleItem;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int columNumber = staggeredGridLayoutManager.getSpanCount();
            int[] firstVisibleNumbers = new int[columNumber];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleNumbers);
            // find the smallest visible number
            int firstVisibleItem = getTheSmallestNumber(firstVisibleNumbers);
            return firstVisibleItem;
        } else {
            return -1;
        }
    }

    /**
     * get the last visible position during scroller
     *
     * @return position(-1 means no effect value)
     */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItem = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int columNumber = staggeredGridLayoutManager.getSpanCount();
            int[] lastVisibleNumbers = new int[columNumber];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleNumbers);
            // find the biggest visible number
            lastVisibleItem = getTheBiggestNumber(lastVisibleNumbers);
        }

        // A missing or unsupported layout manager leaves the value at -1, so the method returns
        // here before the manager is dereferenced.
        if (lastVisibleItem < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:1: -1");
            return (lastVisibleItem);
        }

        // getLastVisiblePosition() should be the real visible last item,
        // but that'd need crazy calculating with item heights etc...
        // therefore we use the following rough estimation:
        int itemCount = layoutManager.getItemCount();
        // The layout manager's count includes headers and footers, so footer rows are clamped off.
        // For example, with 12 rows and 1 footer, a found position of 11 becomes 10.
        if (lastVisibleItem >= (itemCount - getFooterCount())) {
            lastVisibleItem = itemCount - getFooterCount() - 1;
        }

        // Skip items with zero height
        View itemView;
        do {
            itemView = layoutManager.findViewByPosition(lastVisibleItem);
            if (itemView == null) {
                return -1;
            }
        } while (itemView.getHeight() == 0 && --lastVisibleItem >= 0);

        if (lastVisibleItem < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:2: -1");
            return -1;
        }

        Rect bounds = new Rect();

        // Skip items that are not on screen
        do {
            itemView = layoutManager.findViewByPosition(lastVisibleItem);
            if (itemView == null) {
                return -1;
            }
        } while (!itemView.getGlobalVisibleRect(bounds) && --lastVisibleItem >= 0);

        if (lastVisibleItem < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "getLastVisiblePosition:3: -1");
            return -1;
        }

        // Subtracting the header count converts to the caller's position. For example, with 2
        // headers, row 10 becomes 8, and a row that is still a header yields -1.
        return lastVisibleItem < getHeaderCount() ? -1 : lastVisibleItem - getHeaderCount();
    }

    public int getRawLastVisiblePosition() {
        // Any exception from the layout manager is swallowed and reported as -1.
        try {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItem = -1;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int columNumber = staggeredGridLayoutManager.getSpanCount();
                int[] lastVisibleNumbers = new int[columNumber];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleNumbers);
                // find the biggest visible number
                lastVisibleItem = getTheBiggestNumber(lastVisibleNumbers);
            }
            return lastVisibleItem;
        } catch (Exception excetion) {

        }
        return -1;
    }

    /**
     * judge if the bottom is complete visible
     */
    public boolean isBottomCompleteVisible(){
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return false;
        }

        // The raw position is used here, so footers count as the bottom.
        int lastVisibleItem = getRawLastVisiblePosition();
        if (lastVisibleItem < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:1: " + false);
            return false;
        }

        // Skip items with zero height
        int position = lastVisibleItem;
        View itemView;
        do {
            itemView = layoutManager.findViewByPosition(position);
            if (itemView == null) {
                return false;
            }
        } while (itemView.getHeight() == 0 && --position >= 0);

        // The walk ran below 0, meaning every row from the last visible one down to 0 has zero
        // height, and this counts as the bottom being fully visible.
        if (position < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:1: " + true);
            return true;
        }

        Rect bounds = new Rect();

        if (!itemView.getGlobalVisibleRect(bounds)) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:2:  " + false);
            return false;
        }

        // The row is fully visible only when its on-screen height equals its full height, so a row
        // that is partly clipped fails this check.
        if (bounds.height() != itemView.getHeight()) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:3: " + false);
            return false;
        }

        int itemCout = layoutManager.getChildCount();
        int itemTotal = layoutManager.getItemCount();
        if (itemCout > 0) {
            // The final check uses the original last visible position, not the row found by the
            // walk. It must be the final row of the whole wrapper, footers included.
            if (lastVisibleItem == itemTotal - 1) {
                AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:2: " + true);
                return true;
            }
        }
        AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomCompleteVisible:4: " + false);
        return false;
    }

    /**
     * judge if the bottom view is visible
     */
    public boolean isBottomVisible(){
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return false;
        }

        int lastVisibleItem = getRawLastVisiblePosition();
        if (lastVisibleItem < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:1: " + false);
            return false;
        }

        Rect bounds = new Rect();
        // Skip items with zero height
        int position = lastVisibleItem;
        View itemView;
        do {
            itemView = layoutManager.findViewByPosition(position);
            if (itemView == null) {
                return false;
            }
        } while (itemView.getHeight() == 0 && --position >= 0);

        if (position < 0) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:1: " + true);
            return true;
        }
        // Unlike isBottomCompleteVisible, any visible area is enough here, and a partly clipped
        // row still passes.
        if (!itemView.getGlobalVisibleRect(bounds)) {
            AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:2:  " + false);
            return false;
        }

        int itemCout = layoutManager.getChildCount();
        int itemTotal = layoutManager.getItemCount();
        if (itemCout > 0) {
            if (lastVisibleItem == itemTotal - 1) {
                AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:2: " + true);
                return true;
            }
        }
        AuiLogger.debug("[AU]ScrollSubRecycle", "isBottomVisible:3:" + (false));
        return false;
    }

    /**
     * get the count of visible item
     */
    public int getVisibleItemCount() {
        // Both ends are caller positions, so first 0 and last 4 give 5.
        return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }


    public void setSelection(int position) {
        // The listener is told about the caller's position before scrolling. The scroll adds the
        // header offset, so with 2 headers, position 3 scrolls to row 5.
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(position);
        }
        scrollToPosition(position + getHeaderCount());
    }

    public void setSelectionListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener(){
        return mItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The click listeners are only stored here and returned by the getters, and nothing in
        // this class calls them.
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mItemLongClickListener;
    }
    
    /**
     * Whether the parent adapter wraps its view holders.
     */
    public void enableWrapViewHolder(boolean wrapViewHolder) {
        // This call does nothing until the wrapper exists, so it must follow setAdapter or a
        // header or footer add to have any effect.
        if (mParentAdapter != null) {
            mParentAdapter.setWrapItems(wrapViewHolder);
        }
    }
}
