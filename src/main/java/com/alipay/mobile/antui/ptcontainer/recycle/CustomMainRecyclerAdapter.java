/*
 * Merges a delegate RecyclerView adapter with fixed header views, footer views and a container
 * view into one list. Rows are laid out as headers first, then delegate items, then either footers
 * or a container. onCreateViewHolder wraps each row in a CustomRelativeLayout and creates a
 * delegate holder only for delegate view types; onBindViewHolder picks the source view by position
 * and hands it to CustomMainViewHolder, which moves it into the wrapper. An AdapterDataObserver
 * forwards the delegate's change notifications with positions shifted by the header count.
 * getItemViewType, onBindViewHolder and getItemCount all assume this row order, so a change to one
 * must be mirrored in the others.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The values 100000, 101000, 102000 and 103000 are used as view types for header, footer,
 * container and loading rows; every other view type belongs to the delegate adapter.
 */
public class CustomMainRecyclerAdapter extends RecyclerView.Adapter<CustomMainViewHolder> implements
        CustomMainRecyclerView.OnRecyclerViewLayoutChangedListener {
    /**
     * Given to every wrapper layout as its recycle view type and also used as a log tag.
     */
    public static final String RecycleViewType = "CustomMainRecyclerView";
    private static final String TAG = "[AU]MainRecyclerAdapter";

    /**
     * Called from onViewAttachedToWindow and onViewDetachedFromWindow when the row is classified
     * as a container row.
     */
    public interface OnItemStateChangedListener {
        void onContainerAttachedFromWindow();
        void onContainerDetachedFromWindow();
    }

    private Context mContext;
    /**
     * Index 0 is also the view bound for the loading row while mLoadingAdded is set, which is why
     * removeHeaderView keeps it.
     */
    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();
    /**
     * checkValid keeps at most one container here and never lets containers and footers coexist.
     */
    private List<View> containerViews = new ArrayList<View>();
    private RecyclerView.Adapter delegateAdapter;
    private RecyclerView mRecyclerView;
    private AdapterObserver mObserver = new AdapterObserver(); //用于监听delegateAdapter回调
    /**
     * Only a flag: the loading row reuses headerViews[0], so setting it does not change
     * getItemCount.
     */
    private boolean mLoadingAdded;
    /**
     * Last known list height, written by onLayoutChanged and by container binds; used as a
     * fallback when the RecyclerView reports no height.
     */
    private int mRecycleViewHeight;
    private OnItemStateChangedListener mOnItemStateChangedListener;

    public CustomMainRecyclerAdapter (Context context){
        mContext = context;
        mLoadingAdded = false;
    }

    /**
     * Must be set before setDelegateAdapter for the delegate to be attached and observed at once;
     * the layout listener is registered only for a CustomMainRecyclerView.
     */
    public void setRecycleView(RecyclerView recycleView){
        this.mRecyclerView = recycleView;
        if (mRecyclerView instanceof CustomMainRecyclerView){
            ((CustomMainRecyclerView)mRecyclerView).addOnRecyclerViewLayoutChangedListener(this);
        }
    }

    @Override
    public CustomMainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CustomRelativeLayout layout = new CustomRelativeLayout(mContext);
        layout.setRecycleViewType(RecycleViewType);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        CustomMainViewHolder itemViewHolder = new CustomMainViewHolder(layout);
        // May be 0 before the first layout; container binds replace it with a resolved height.
        if (mRecyclerView != null){
            itemViewHolder.setContainerHeight(mRecyclerView.getHeight());
        }

        if (delegateAdapter != null) { //创建delegateAdapter 的 ViewHolder
            // Reserved rows are filled by the wrapper alone, so their holders keep a null
            // delegateViewHolder.
            if (viewType != 100000 && viewType != 101000 && viewType != 102000 && viewType != 103000) {
                itemViewHolder.delegateViewHolder = delegateAdapter.onCreateViewHolder(layout, viewType);
            }
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomMainViewHolder customItemViewHolder, int i) {
        int nViewType = 0;
        View view = null;
        // Checked before the header branch: position 0 shows the same view, headerViews[0], but
        // with the loading type.
        if (mLoadingAdded && i==0) {
            nViewType = 103000;
            view = headerViews.get(i);
        }  else if (i < headerViews.size()) {
            nViewType = 100000;
            view = headerViews.get(i);
        } else if (delegateAdapter != null && i < headerViews.size() + getDelegateItemCount()) {
            int position = i - headerViews.size();
            nViewType = delegateAdapter.getItemViewType(position);
            delegateAdapter.onBindViewHolder(customItemViewHolder.delegateViewHolder, position);
            view = customItemViewHolder.delegateViewHolder.itemView;
        } else if (footerViews.size() > 0) {
            nViewType = 101000;
            // Example: with 2 headers and 5 delegate items, i = 7 gives footer index 0.
            int position = i - headerViews.size() - getDelegateItemCount();
            view = footerViews.get(position);
        } else if (containerViews.size() > 0) {
            nViewType = 102000;
            // Height falls back from the current height to the measured height, then to the cached
            // height, then to the screen height; for example, before the first layout with nothing
            // cached, heightPixels is used.
            if (mRecyclerView != null){
                int height = mRecyclerView.getHeight();
                if (height <= 0){
                    height = mRecyclerView.getMeasuredHeight();
                }
                if (height <= 0){
                    height = mRecycleViewHeight <= 0 ? (mContext.getResources().getDisplayMetrics().heightPixels) : mRecycleViewHeight;
                }
                AuiLogger.debug(RecycleViewType, "onBinderViewHolder(Container): height=" + height);
                // Cached so later container binds have a height even when the list is not yet
                // measured.
                mRecycleViewHeight = height;
                customItemViewHolder.setContainerHeight(height);
            }
            // The header and delegate counts are subtracted so the index is relative to the
            // container list.
            int index = i - headerViews.size() - getDelegateItemCount();
            view = containerViews.get(index);
        }

        View v = customItemViewHolder.itemView;
        // Tells the wrapper its adapter position and row type.
        if (v instanceof CustomRelativeLayout) {
            ((CustomRelativeLayout)v).setRecyclePosition(i, nViewType);
        }
        RecyclerView.LayoutManager layoutManager = null;
        layoutManager = (mRecyclerView != null) ? mRecyclerView.getLayoutManager() : null;
        // Position relative to the delegate list; negative for header rows, e.g. with 2 headers
        // row 0 gets -2.
        int position = i - headerViews.size();
        customItemViewHolder.onBinderViewHolder(view, layoutManager, nViewType, position);
    }

    @Override
    public int getItemCount() {
        // The loading row adds nothing here because it reuses a header.
        int totalSize = headerViews.size() + containerViews.size() + footerViews.size();
        if (delegateAdapter != null) {
            totalSize += delegateAdapter.getItemCount();
        }
        return totalSize;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (delegateAdapter != null) {
            // Unregistered first so the delegate's later notifications no longer reach this
            // adapter.
            delegateAdapter.unregisterAdapterDataObserver(mObserver);
            delegateAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (delegateAdapter != null) {
            // RecyclerView's observable throws IllegalStateException when the same observer is
            // registered twice, which happens when setDelegateAdapter already registered it.
            try {
                delegateAdapter.registerAdapterDataObserver(mObserver);
            } catch (IllegalStateException e) {
                // already registered by setDelegateAdapter
            }
            delegateAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(CustomMainViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        AuiLogger.debug("[AU]CustomMainRecyclerView", "onViewAttachedFromWindow:" + position);
        // Only loading and header rows are tested by index here; any later position counts as a
        // footer when footers exist, otherwise as a container when a container exists.
        int nViewType = 0;
        if (mLoadingAdded && position == 0) {
            nViewType = 103000;
        }else if (position < headerViews.size()) {
            nViewType = 100000;
        } else if (footerViews.size() > 0) {
            nViewType = 101000;
        } else if (containerViews.size() > 0) {
            nViewType = 102000;
        }

        if (nViewType == 102000 && mOnItemStateChangedListener != null){
            mOnItemStateChangedListener.onContainerAttachedFromWindow();
        }

        // Forwarded only for rows inside the delegate range, using the inner delegate holder.
        if (delegateAdapter != null && position >= headerViews.size() && position < headerViews.size() + getDelegateItemCount()) {
            delegateAdapter.onViewAttachedToWindow(holder.delegateViewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(CustomMainViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        AuiLogger.debug("[AU]CustomMainRecyclerView", "onViewDetachedFromWindow:" + position);
        int nViewType = 0;
        if (mLoadingAdded && position == 0) {
            nViewType = 103000;
        } else if (position < headerViews.size()) {
            nViewType = 100000;
        } else if (footerViews.size() > 0) {
            nViewType = 101000;
        } else if (containerViews.size() > 0) {
            nViewType = 102000;
        }

        if (nViewType == 102000 && mOnItemStateChangedListener != null){
            mOnItemStateChangedListener.onContainerDetachedFromWindow();
        }


        if (delegateAdapter != null && position >= headerViews.size() && position < headerViews.size() + getDelegateItemCount()) {
            delegateAdapter.onViewDetachedFromWindow(holder.delegateViewHolder);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int nViewType = 0;

        // Branch order must match onBindViewHolder so each row's type agrees with the view bound
        // to it.
        if (mLoadingAdded && position == 0) {
            nViewType = 103000;
        } else if (position < headerViews.size()) {
            nViewType = 100000;
        } else if (delegateAdapter != null && position < headerViews.size() + getDelegateItemCount()) {
            // Delegate view types are returned unchanged; onCreateViewHolder creates no delegate
            // holder for the four reserved values.
            nViewType = delegateAdapter.getItemViewType(position - headerViews.size());
        } else if (footerViews.size() > 0) {
            nViewType = 101000;
        } else if (containerViews.size() > 0) {
            nViewType = 102000;
        }

        return nViewType;
    }

    int getHeaderCount() {
        return headerViews.size();
    }

    boolean isRefreshViewAdded(){
        return mLoadingAdded;
    }

    /**
     * The argument is ignored; the loading row shows headerViews[0].
     */
    void addLoadingView(View headerView) {
        mLoadingAdded = true;
    }

    void removeLoadingView(View headerView) {
        if (mLoadingAdded) {
            mLoadingAdded = false;
        }
    }

    void addHeaderView(View headerView) {
        if (checkValid(100000)) {
            headerViews.add(headerView);
            notifyDataSetChanged();
        }
    }

    View getHeaderView(int index) {
        if (index >= headerViews.size()) {
            return null;
        }
        return headerViews.get(index);
    }

    void removeHeaderView(View headerView) {
        if (headerView == null || headerViews.size() <= 0) return;

        // The first header is kept because it is also the view shown for the loading row.
        if (headerView == headerViews.get(0)) return;//头不删

        if (headerViews.contains(headerView)) {
            headerViews.remove(headerView);
            notifyDataSetChanged();
        }
    }

    void addFooterView(View footerView) {
        if (checkValid(101000)) {
            footerViews.add(footerView);
            notifyDataSetChanged();
        }
    }

    public int getFooterCount(){
        return footerViews.size();
    }

    View getFooterView(int index) {
        // Returns null whenever a container is present, even if footers are stored.
        if (index >= footerViews.size() || containerViews.size() > 0) {
            return null;
        }
        return footerViews.get(index);
    }

    void removeFooterView(View footerView) {
        if (footerViews.contains(footerView)) {
            footerViews.remove(footerView);
            notifyDataSetChanged();
        }
    }

    void addContainerView(View view) {
        if (checkValid(102000)) {
            containerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeContainerView(View containerView) {
        if (containerViews.contains(containerView)) {
            containerViews.remove(containerView);
            notifyDataSetChanged();
        }
    }

    void removeAllContainerView() {
        if (containerViews.size() > 0) {
            containerViews.clear();
            notifyDataSetChanged();
        }
    }

    void removeAllFooters() {
        if (footerViews.size() > 0) {
            footerViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Rules: no footer while a container exists, no container while footers exist, only one
     * container, and no second loading row; headers are always accepted.
     */
    private boolean checkValid(int type) {
        if (type == 101000 && containerViews.size() > 0)
            return false;
        if (type == 102000 && footerViews.size() > 0)
            return false;
        if (type == 103000 && mLoadingAdded)
            return false;
        if (type == 102000 && containerViews.size() > 0)
            return false;

        return true;
    }

    public void setContainerHeight(int height){
        // Only logs; holder heights are set in onCreateViewHolder and in container binds.
        AuiLogger.debug(RecycleViewType, "setContainerHeight: height=" + height);
    }

    @Override
    public void onLayoutChanged(int newLeft, int newTop, int newRight, int newBottom) {
        // Example: top 0 and bottom 1800 give 1800; a container laid out at 1500 then gets
        // params.height 1800.
        int newHeight = newBottom - newTop;
        // Cached even when 0 or negative; container binds treat such a value as missing and fall
        // back to the screen height.
        mRecycleViewHeight = newHeight;
        if (newHeight <= 0){
            return;
        }

        // Only linear layout managers get the container resize.
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)){
            return;
        }

        View container = null;
        if (containerViews.size() > 0) {
            container = containerViews.get(0);
        }

        // Skipped when the container has not been laid out yet or already matches the list height.
        if (container == null || container.getHeight() <= 0 || newHeight == container.getHeight()){
            return;// Height is not changed
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null){
            params.height = newHeight;
            container.setLayoutParams(params);
        }
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener){
        mOnItemStateChangedListener = listener;
    }

    //设置 delegateAdapter 并刷新界面
    void setDelegateAdapter(RecyclerView.Adapter adapter) {
        // The old delegate is detached and unobserved before the new one is attached and observed.
        if (delegateAdapter != adapter) {
            if (delegateAdapter != null) {
                if (mRecyclerView != null)
                    delegateAdapter.onDetachedFromRecyclerView(mRecyclerView);
                delegateAdapter.unregisterAdapterDataObserver(mObserver);
            }
            delegateAdapter = adapter;
            if (delegateAdapter != null) {
                // Without a RecyclerView, attaching and observing wait for
                // onAttachedToRecyclerView.
                if (mRecyclerView != null) {
                    delegateAdapter.onAttachedToRecyclerView(mRecyclerView);
                    delegateAdapter.registerAdapterDataObserver(mObserver);
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getDelegateItemCount() {
        return (delegateAdapter != null) ? delegateAdapter.getItemCount() : 0;
    }

    /**
     * Clears the wrapper's children so header, footer and delegate views are released and can be
     * added to another wrapper later.
     */
    private void onSubItemViewRecycled(RecyclerView.ViewHolder holder){
        View itemView = holder.itemView;
        if (itemView instanceof ViewGroup){
            ((ViewGroup)itemView).removeAllViews();
        }
    }

    @Override
    public void onViewRecycled(CustomMainViewHolder holder) {
        AuiLogger.debug(TAG, "onViewRecycled()");
        super.onViewRecycled(holder);
        // Told by the holder's own delegate holder, as the adapter position may already be
        // NO_POSITION (-1) at recycle time.
        if (delegateAdapter != null && holder.delegateViewHolder != null) {
            delegateAdapter.onViewRecycled(holder.delegateViewHolder);
        }

        //SubRecycleViews
        onSubItemViewRecycled(holder);
    }

    public void enableWrapViewHolder(boolean enabled){
    }


    /**
     * 监听delegateAdapter回调
     */
    private final class AdapterObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public final void onChanged() {
            // Delegate notifications are forwarded with positions shifted past the headers by the
            // Self methods.
            notifyDataSetChangedSelf();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChangedSelf(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChangedSelf(positionStart, itemCount, payload);
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInsertedSelf(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemovedSelf(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the start position is forwarded, so one row is moved whatever itemCount is.
            notifyItemMovedSelf(fromPosition, toPosition);
        }
    }

    final void notifyDataSetChangedSelf() {
        try{
            // Skipped until a RecyclerView is set; any Throwable is logged instead of thrown.
            if (mRecyclerView != null)
                notifyDataSetChanged();
        }catch (Throwable e){
            Log.e(TAG, "notifyDataSetChangedSelf异常：", e);
        }
    }

    final void notifyItemRangeChangedSelf(int positionStart) {
        notifyItemRangeChangedSelf(positionStart, 1);
    }

    final void notifyItemRangeChangedSelf(int positionStart, int itemCount) {
        try{
            // Skipped while the RecyclerView is computing layout, since it throws
            // IllegalStateException on notifications then; an itemCount of 1 or less, including 0,
            // notifies the single row at positionStart.
            if (mRecyclerView != null  && !mRecyclerView.isComputingLayout()) {
                if (itemCount > 1) {
                    // Example: with 2 headers, a delegate change at 3 for 4 items notifies rows 5
                    // to 8.
                    notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
                } else {
                    notifyItemChanged(getHeaderCount() + positionStart);
                }
            }
        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

    }

    final void notifyItemRangeChangedSelf(int positionStart, Object payload) {
        notifyItemRangeChangedSelf(positionStart, 1, payload);
    }

    final void notifyItemRangeChangedSelf(int positionStart, int itemCount, Object payload) {
        try{
            if (mRecyclerView != null  && !mRecyclerView.isComputingLayout()) {
                if (itemCount > 1) {
                    notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount, payload);
                } else if (itemCount == 1) {
                    notifyItemChanged(getHeaderCount() + positionStart, payload);
                }
            }
        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

    }

    final void notifyItemRangeInsertedSelf(int positionStart) {
        notifyItemRangeInsertedSelf(positionStart, 1);
    }

    final void notifyItemRangeInsertedSelf(int positionStart, int itemCount) {
        try{
            if (mRecyclerView != null  && !mRecyclerView.isComputingLayout()) {
                if (itemCount > 1) {
                    // Example: with 2 headers, one delegate item inserted at 3 becomes
                    // notifyItemInserted(5).
                    notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
                } else if (itemCount == 1) {
                    notifyItemInserted(getHeaderCount() + positionStart);
                }
            }
        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

    }

    final void notifyItemRangeRemovedSelf(int positionStart) {
        notifyItemRangeRemovedSelf(positionStart, 1);
    }

    final void notifyItemRangeRemovedSelf(int positionStart, int itemCount) {
        try{
            if (mRecyclerView != null  && !mRecyclerView.isComputingLayout()) {
                if (itemCount > 1) {
                    notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
                } else if (itemCount == 1) {
                    // An itemCount of 0 or less sends nothing.
                    notifyItemRemoved(getHeaderCount() + positionStart);
                }
            }
        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

    }

    final void notifyItemMovedSelf(int fromPosition, int toPosition) {
        try{
            if (mRecyclerView != null  && !mRecyclerView.isComputingLayout()) {
                // Both ends are shifted by the header count, e.g. 2 headers turn a move from 0 to
                // 4 into 2 to 6.
                notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
            }
        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

    }
}
