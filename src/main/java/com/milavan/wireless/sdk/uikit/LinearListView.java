/*
 * Shows one child per adapter item inside a plain LinearLayout, with no scrolling. Each child is
 * tracked by an ItemViewHolder kept in one of two lists: used (shown now, with its position) or
 * idle (free for reuse by view type). On every dataset change, AdapterDataSetObserver removes all
 * children and moves the used holders to idle. For each item it then takes an idle holder of the
 * matching type and passes that holder's old view to getView as convertView. A click is traced
 * back to its holder by view identity, which gives the position and id for OnItemClickListener.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.milavan.wireless.sdk.uikit.util.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class LinearListView extends LinearLayout {

    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;

    /**
     * Holders whose views are children now; getHolderByView searches this list to map a clicked
     * view to its position.
     */
    private List<ItemViewHolder> mUsedList = new LinkedList<ItemViewHolder>();
    /**
     * Holders free for reuse; a holder's view goes back to the adapter as convertView when the
     * view type matches.
     */
    private List<ItemViewHolder> mIdleList = new LinkedList<ItemViewHolder>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * Read only while onChanged rebuilds, so a change takes effect at the next dataset change or
     * setAdapter call.
     */
    private boolean isFixed4ItemConfig = false;

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            // Stops the previous adapter from rebuilding this view after it is replaced.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        removeAllViews();
        // Views of the old adapter are not handed to the new one as convertView.
        mUsedList.clear();
        mIdleList.clear();
        mAdapter = adapter;

        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            // Builds the children at once instead of waiting for the adapter to notify.
            mDataSetObserver.onChanged();
        }
        requestLayout();
    }

    public ListAdapter getAdapter(){
        return mAdapter;
    }

    public void setFixed4ItemConfig(boolean isFixed4ItemConfig){
        this.isFixed4ItemConfig = isFixed4ItemConfig;
    }


    private synchronized ItemViewHolder getIdleView(int viewType) {
        ItemViewHolder idleViewHolder = null;
        // Scans from the end, so the most recently idled holder of that type is reused first.
        for (int index = mIdleList.size() - 1; index > -1; index--) {
            idleViewHolder = mIdleList.get(index);
            if (idleViewHolder != null && idleViewHolder.viewType == viewType) {
                idleViewHolder = mIdleList.remove(index);
                pushUsedView(idleViewHolder);
                return idleViewHolder;
            }
        }

        // A new holder has no view, so the adapter receives null as convertView.
        idleViewHolder = new ItemViewHolder();
        idleViewHolder.viewType = viewType;
        pushUsedView(idleViewHolder);
        return idleViewHolder;
    }

    public synchronized ItemViewHolder getHolderByView(View convertView) {
        ItemViewHolder holder = null;
        for (int index = 0, count = mUsedList.size(); index < count; index++) {
            holder = mUsedList.get(index);
            // Matches by reference. A view that is no longer a child finds no holder, and its
            // click is ignored.
            if (holder != null && holder.view == convertView) {
                return holder;
            }
        }
        return null;
    }

    private synchronized void pushIdleView(ItemViewHolder holder) {
        if (holder == null)
            return;
        // -1 marks a holder that is not bound to any item.
        holder.position = -1;
        mIdleList.add(holder);
    }

    private synchronized void pushUsedView(ItemViewHolder holder) {
        if (holder == null)
            return;
        mUsedList.add(holder);
    }

    private synchronized void moveAllUsedToIdleView() {
        ItemViewHolder holder = null;

        // Removing from the end reverses the order: used [h0, h1, h2] becomes idle [h2, h1, h0].
        // Because getIdleView also scans from the end, item 0 gets h0 back, so items of unchanged
        // type keep their former views.
        for (int index = mUsedList.size() - 1; index > -1; index--) {
            holder = mUsedList.remove(index);
            if (holder != null) {
                pushIdleView(holder);
            }
        }

    }

    public class AdapterDataSetObserver extends DataSetObserver {
        /**
         * Rebuilds every child from scratch. Holders already in use are moved back to idle
         * first, so each change reuses them instead of adding new holders to the used list.
         */
        public void onChanged() {
            removeAllViews();
            moveAllUsedToIdleView();
            if (mAdapter == null || mAdapter.getCount() == 0) {
                return;
            }

            final int count = mAdapter.getCount();
            int viewType;
            ItemViewHolder holder;
            View view;
            LinearLayout.LayoutParams params = null;
            for (int index = 0; index < count; index++) {
                viewType = mAdapter.getItemViewType(index);
                holder = getIdleView(viewType);
                // The parent passed is null, so the adapter gets no parent to inflate against.
                view = mAdapter.getView(index, holder.view, null);
                holder.position = index;
                holder.view = view;
                // Every child shares one listener; the position is found at click time through the
                // holder, not captured here.
                holder.view.setOnClickListener(mOnItemViewClick);

                if (view != null) {
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (isFixed4ItemConfig) {
                            int twoPageMarginWidth = 0;
                            try {
                                // These are this view's own left and right margins. If its layout
                                // params are not MarginLayoutParams, the cast fails and the
                                // margins count as 0.
                                twoPageMarginWidth = ((MarginLayoutParams) getLayoutParams()).leftMargin + ((MarginLayoutParams) getLayoutParams()).rightMargin;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each item gets a quarter of the ScreenUtils.getW width less those
                            // margins: 1080 with margins of 40 gives (1080 - 40) / 4 = 260 pixels.
                            // The height is that width plus 15 dp from ScreenUtils.dpToPx.
                            int screenWidth = (ScreenUtils.getW(getContext()) - twoPageMarginWidth) / 4;
                            int itemHeight = (int) (screenWidth + ScreenUtils.dpToPx(getContext(), 15));
                            params = new LayoutParams(screenWidth, itemHeight);
                            addView(view, params);
                            continue;
                        }
                        // Without the fixed config, horizontal children split the width equally by
                        // weight and fill the height.
                        params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        addView(view, params);
                        continue;
                    }

                    // Vertical children fill the width and size their own height.
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    addView(view, params);

                }
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.mOnItemClickListener;
    }

    private OnClickListener mOnItemViewClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ItemViewHolder holder = getHolderByView(v);

            if (holder == null) {
                return;
            }

            if (getOnItemClickListener() == null) {
                return;
            }

            // The id comes from the current adapter for the holder's position.
            getOnItemClickListener().onItemClick(LinearListView.this, v, holder.position,
                    mAdapter.getItemId(holder.position));
        }
    };

    private static class ItemViewHolder {
        /**
         * The adapter position while the view is a child, and -1 while idle.
         */
        private int position;
        private View view;
        private int viewType;
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }
}
