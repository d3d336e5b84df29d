/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them, so one RecyclerView shows all three as a single list. Positions run headers first,
 * then the wrapped adapter's items, then footers. getItemCount, getItemViewType and
 * onBindViewHolder each map a position into one of these ranges using headerCount and the wrapped
 * adapter's current count. Headers and footers, and every item when wrapItems is set, sit inside
 * WrapperViewHolder containers whose child view is swapped in at bind time. A ProxyDataObserver on
 * the wrapped adapter turns its change events into notifications shifted by the owning view's
 * header count, and lifecycle callbacks for item positions are passed on to the wrapped adapter,
 * using the inner holder when items are wrapped.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

final class SubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter whose items fill the middle range; while it is null the middle range is empty and
     * every position is a header or footer.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Read in WrapperViewHolder.bindWrappedView to decide whether staggered-grid span settings are
     * applied; it is set separately from the adapter.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Headers occupy indices 0 to headerCount-1 and footers follow, so with 2 headers and 1 footer
     * the list holds header0, header1, footer0.
     */
    private List<View> extraViews = new ArrayList<View>();
    private int headerCount;
    private int footerCount;
    private Context context;

    /**
     * A single observer instance is kept so that the same object can be unregistered from the old
     * adapter in setAdapter and onDetachedFromRecyclerView.
     */
    private ProxyDataObserver dataObserver = new ProxyDataObserver();

    private CustomSubRecyclerView recyclerView;

    /**
     * When true, wrapped-adapter items are also placed inside WrapperViewHolder containers instead
     * of using the wrapped adapter's holders directly.
     */
    private boolean wrapItems;

    SubRecyclerAdapter(Context context, CustomSubRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.headerCount = 0;
        this.footerCount = 0;
    }

    /**
     * Swaps the wrapped adapter. The old adapter is detached and loses the observer first, so its
     * later changes stop reaching this adapter. The new adapter is attached and observed only
     * while a view is set. No change notification is sent here.
     */
    final void setAdapter(RecyclerView.Adapter adapter) {

        if (this.wrappedAdapter != null) {
            if(this.recyclerView != null) {
                this.wrappedAdapter.onDetachedFromRecyclerView(this.recyclerView);
            }
            this.wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        this.wrappedAdapter = adapter;
        if(this.recyclerView != null) {
            adapter.onAttachedToRecyclerView(this.recyclerView);
            this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    final void setLayoutManager(RecyclerView.LayoutManager manager) {
        layoutManager = manager;
    }

    final RecyclerView.Adapter getAdapter() {
        return wrappedAdapter;
    }

    /**
     * Returns null for any position at or past headerCount, so footers cannot be fetched this way.
     */
    final View getHeaderView(int position) {
        if (position < headerCount) {
            return extraViews.get(position);
        }

        return null;
    }

    final int getHeaderCount() {
        return headerCount;
    }

    final int getFooterCount() {
        return footerCount;
    }

    /**
     * Sets click handlers on the view the wrapped adapter created: the inner holder's view when
     * wrapping, otherwise the holder's own view. Holders that do not match the current wrapItems
     * mode, such as header containers with no inner holder, get no listeners.
     */
    private void attachClickListeners(final RecyclerView.ViewHolder holder) {
        if(this.recyclerView == null) {
            return;
        }

        if(holder == null) {
            return;
        }

        final View itemView;
        if(wrapItems) {
            if(!(holder instanceof WrapperViewHolder)) {
                return;
            }

            WrapperViewHolder wrapper = (WrapperViewHolder) holder;
            if(wrapper.wrappedHolder == null) {
                return;
            }

            itemView = wrapper.wrappedHolder.itemView;
            if(itemView == null) {
                return;
            }

        }else {
            if(holder instanceof WrapperViewHolder) {
                return;
            }

            itemView =  holder.itemView;
            if(itemView == null) {
                return;
            }
        }


        // Wrapped items report the inner holder's view, plain items their own view
        final boolean wrapped = wrapItems;
        // Listeners are checked when the holder is bound, so a listener registered later takes
        // effect only on the next bind. The reported position subtracts headerCount: adapter
        // position 3 with 2 headers reports item 1 of the wrapped adapter.
        if(recyclerView.getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View clickedView = wrapped ? ((WrapperViewHolder) holder).wrappedHolder.itemView : holder.itemView;
                    recyclerView.getOnItemClickListener().onItemClick(wrappedAdapter, clickedView, holder.getAdapterPosition() - headerCount);
                }
            });
        }

        if(recyclerView.getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View clickedView = wrapped ? ((WrapperViewHolder) holder).wrappedHolder.itemView : holder.itemView;
                    return recyclerView.getOnItemLongClickListener().onItemLongClick(wrappedAdapter, clickedView, holder.getAdapterPosition() - headerCount);
                }
            });
        }
    }



    /**
     * Inserting at index headerCount keeps headers ahead of footers in extraViews. A null view, or
     * one already present as a header or footer, is refused. The list is not notified here.
     */
    final boolean addHeaderView(View view) {
        final int currIndex = extraViews.indexOf(view);
        if (view != null && currIndex < 0) {
            extraViews.add(headerCount, view);
            headerCount++;

            return true;
        }

        return false;
    }

    /**
     * Matches only within the header range. On success the view's current parent container is
     * emptied so the view can be added elsewhere.
     */
    final boolean removeHeaderView(View view) {
        if (view != null) {
            final int currIndex = extraViews.indexOf(view);
            if (currIndex >= 0 && currIndex < headerCount) {
                extraViews.remove(currIndex);
                if (view.getParent() != null) {
                    ((ViewGroup) (view.getParent())).removeAllViews();
                }
                headerCount--;
                return true;
            }
        }

        return false;
    }

    /**
     * Footers are appended after all existing footers; null views and duplicates are refused, as
     * in addHeaderView.
     */
    final boolean addFooterView(View view) {
        final int currIndex = extraViews.indexOf(view);
        if (view != null && currIndex < 0) {
            extraViews.add(view);
            footerCount++;

            return true;
        }

        return false;
    }

    /**
     * Searching from the end and requiring an index of at least headerCount limits removal to the
     * footer range.
     */
    final boolean removeFooterView(View view) {
        if (view != null) {
            final int currIndex = extraViews.lastIndexOf(view);
            if (currIndex >= 0 && currIndex >= headerCount) {
                extraViews.remove(currIndex);
                if (view.getParent() != null) {
                    ((ViewGroup) (view.getParent())).removeAllViews();
                }
                footerCount--;
                return true;
            }
        }

        return false;
    }

    /**
     * Stops forwarding the wrapped adapter's changes and passes the detach on to it.
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(this.wrappedAdapter != null) {
            this.wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
            this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * Empties a wrapper container so the header, footer or inner item view it held is detached and
     * can be added to another container.
     */
    private static void clearItemViews(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof ViewGroup) {
            ((ViewGroup) holder.itemView).removeAllViews();
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder with no adapter position reports -1, which is below headerCount, so it is
        // skipped along with header and footer holders. Only item positions reach the wrapped
        // adapter.
        int cursor = holder.getAdapterPosition();
        final int adapterCount = this.wrappedAdapter != null ? this.wrappedAdapter.getItemCount() : 0;
        if (cursor < headerCount || cursor >= headerCount + adapterCount) {
            return ;
        }

        if (wrapItems) {
            if (holder instanceof WrapperViewHolder) {
                this.wrappedAdapter.onViewAttachedToWindow(((WrapperViewHolder)holder).wrappedHolder);
            }
        }else {
            this.wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Same range check as onViewAttachedToWindow. For wrapped items the inner holder, which
        // the wrapped adapter created, is passed on.
        int cursor = holder.getAdapterPosition();
        final int adapterCount = this.wrappedAdapter != null ? this.wrappedAdapter.getItemCount() : 0;
        if (cursor < headerCount || cursor >= headerCount + adapterCount) {
            return ;
        }

        if (wrapItems) {
            if (holder instanceof WrapperViewHolder) {
                this.wrappedAdapter.onViewDetachedFromWindow(((WrapperViewHolder)holder).wrappedHolder);
            }
        }else {
            this.wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        AuiLogger.debug("[AU]SubRecyclerAdapter", "onViewRecycled()");
        super.onViewRecycled(holder);
        final int holderViewType = holder.getItemViewType();
        // Header and footer holders, and every holder while no adapter is set, belong to this
        // adapter alone, so they are only emptied.
        if (holderViewType == 100000 || holderViewType == 101000 || this.wrappedAdapter == null) {
            clearItemViews(holder);
            return;
        }

        // The inner holder is recycled through the wrapped adapter first, then the container is
        // emptied. In plain mode the holder itself came from the wrapped adapter.
        if (wrapItems) {
            if (holder instanceof WrapperViewHolder) {
                this.wrappedAdapter.onViewRecycled(((WrapperViewHolder)holder).wrappedHolder);
            }

            clearItemViews(holder);
        }else {
            this.wrappedAdapter.onViewRecycled(holder);
        }

    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = 0;
        int adapterCount = 0;
        if (wrappedAdapter != null) {
            adapterCount = wrappedAdapter.getItemCount();
            AuiLogger.debug("[AU]SubRecyclerAdapter", "getItemViewType, position=" + position + ", adapterCount=" + adapterCount +", adapter: " + wrappedAdapter);
        }else {
            AuiLogger.debug("[AU]SubRecyclerAdapter", "getItemViewType, position=" + position + ", adapterCount=" + adapterCount +", adapter = null");
        }

        // Headers and footers use reserved view types
        if (position < headerCount) {
            // With 2 headers and 5 items, positions 0-1 give 100000, positions 2-6 give the
            // wrapped adapter's types for its items 0-4, and position 7 onward gives 101000.
            viewType = 100000;
        }else if (position < headerCount + adapterCount) {
            if (wrappedAdapter != null) {
                viewType = wrappedAdapter.getItemViewType(position - headerCount);
            }
        }else {
            viewType = 101000;
        }
        AuiLogger.debug("[AU]SubRecyclerAdapter", "getItemViewType, position=" + position + ", " + viewType);
        return viewType;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AuiLogger.debug("[AU]SubRecyclerAdapter", "onCreateViewHolder: viewType=" + viewType);
        // A wrapper container is built for header and footer types, for every type while wrapping,
        // and whenever no adapter is set. Only item types get an inner holder, which is created
        // with the wrapper as its parent.
        if(this.wrappedAdapter == null || viewType == 100000 || viewType == 101000 || wrapItems) {
            CustomRelativeLayout wrapper = new CustomRelativeLayout(context);
            wrapper.setRecycleViewType("CustomSubRecyclerView");
            WrapperViewHolder holder = new WrapperViewHolder(wrapper);
            if (wrappedAdapter != null && viewType != 100000 && viewType != 101000) {
                holder.wrappedHolder = this.wrappedAdapter.onCreateViewHolder(wrapper, viewType);
            }

            // The container fills the parent's width and wraps its content height.
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        // In plain mode the wrapped adapter's own holder is returned unchanged.
        return this.wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    public final void setWrapItems(boolean wrapItems) {
        this.wrapItems = wrapItems;
    }

    @Override
    public final int getItemCount() {
        int wrappedItemCount = wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;

        // Headers and footers are counted even when no adapter is set.
        int itemCount = headerCount + wrappedItemCount + footerCount;

        AuiLogger.debug("[AU]SubRecyclerAdapter", "getItemCount=" + itemCount);
        return itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AuiLogger.debug("[AU]SubRecyclerAdapter", "position=" + i + ", headerCount=" + headerCount + ", footerCount=" + footerCount);
        final int adapterCount = wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;
        // The view type is looked up again for this position so it can be stored on the container
        // below.
        final int viewType = getItemViewType(i);

        if (i < headerCount) {
            if (viewHolder instanceof WrapperViewHolder) {
                WrapperViewHolder holder = (WrapperViewHolder)viewHolder;
                View headerView = extraViews.get(i);
                // Headers are bound as full-span so they cover every column of a staggered grid.
                holder.bindWrappedView(headerView, layoutManager, true, null);
            }
        }else if (i < headerCount + adapterCount) {
            if (wrapItems) {
                if (viewHolder instanceof WrapperViewHolder) {
                    // Errors from the wrapped adapter's bind or from placing the inner view are
                    // logged and not rethrown, so the rest of this bind still runs.
                    try {
                        if (wrappedAdapter != null) {
                            wrappedAdapter.onBindViewHolder(((WrapperViewHolder) viewHolder).wrappedHolder, i - headerCount);
                        }
                        ((WrapperViewHolder) viewHolder).bindWrappedView(((WrapperViewHolder) viewHolder).wrappedHolder.itemView, layoutManager, false, ((WrapperViewHolder) viewHolder).wrappedHolder);
                    } catch (Throwable e) {
                        Log.e("[AU]SubRecyclerAdapter", String.valueOf(e.getMessage()));
                    }
                }
            }else {
                if(wrappedAdapter != null) {
                    wrappedAdapter.onBindViewHolder(viewHolder, i - headerCount);
                }
            }
        }else {
            if (viewHolder instanceof WrapperViewHolder) {
                WrapperViewHolder holder = (WrapperViewHolder)viewHolder;
                // The footer index is i - adapterCount: with 2 headers, 5 items and 1 footer,
                // position 7 maps to extraViews index 2, the first footer.
                View headerView = extraViews.get(i - adapterCount);
                holder.bindWrappedView(headerView, layoutManager, true,null);
            }
        }

        // Only containers of type CustomRelativeLayout record the bound position and view type.
        if (viewHolder.itemView instanceof CustomRelativeLayout) {
            ((CustomRelativeLayout)viewHolder.itemView).setRecyclePosition(i, viewType);
        }

        // Listeners are reattached on every bind so each one captures the holder currently bound
        // at that position.
        attachClickListeners(viewHolder);

    }

    /**
     * A full refresh is skipped while no view is set, and exceptions are logged instead of thrown.
     */
    final void dispatchDataSetChanged() {
        try {
            if(this.recyclerView != null) {
                this.notifyDataSetChanged();
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    /**
     * Wrapped positions are shifted by the view's header count, so start 0 with 3 header views
     * notifies position 3. Nothing is sent while the view is computing layout, because
     * RecyclerView rejects notifications at that time.
     */
    final void dispatchRangeChanged(int start, int count) {
        try {
            if (this.recyclerView != null) {
                if (!this.recyclerView.isComputingLayout()) {
                    // Counts above one use the range call; any other count notifies only the
                    // single item at start.
                    if (count > 1) {
                        this.notifyItemRangeChanged(this.recyclerView.getHeaderCount() + start, count);
                    } else {
                        this.notifyItemChanged(this.recyclerView.getHeaderCount() + start);
                    }
                }
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    final void dispatchRangeChangedWithPayload(int start, int count, Object payload) {
        try {
            if (this.recyclerView != null) {
                if (!this.recyclerView.isComputingLayout()) {
                    // Unlike dispatchRangeChanged, a count of zero or less sends nothing here.
                    if (count > 1) {
                        this.notifyItemRangeChanged(this.recyclerView.getHeaderCount() + start, count, payload);
                    } else if (count == 1) {
                        this.notifyItemChanged(this.recyclerView.getHeaderCount() + start, payload);
                    }
                }
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    /**
     * Uses the same shifting and layout guard as dispatchRangeChanged; counts below one send
     * nothing.
     */
    final void dispatchRangeInserted(int start, int count) {
        try {
            if (this.recyclerView != null) {
                if (!this.recyclerView.isComputingLayout()) {
                    if (count > 1) {
                        this.notifyItemRangeInserted(this.recyclerView.getHeaderCount() + start, count);
                    } else if (count == 1) {
                        this.notifyItemInserted(this.recyclerView.getHeaderCount() + start);
                    }
                }
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    /**
     * Removals are shifted and guarded the same way as insertions.
     */
    final void dispatchRangeRemoved(int start, int count) {
        try {
            if (this.recyclerView != null) {
                if (!this.recyclerView.isComputingLayout()) {
                    if (count > 1) {
                        this.notifyItemRangeRemoved(this.recyclerView.getHeaderCount() + start, count);
                    } else if (count == 1) {
                        this.notifyItemRemoved(this.recyclerView.getHeaderCount() + start);
                    }
                }
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    /**
     * Shifts both end positions by the view's header count and moves a single item between them.
     */
    final void dispatchRangeMoved(int from, int to) {
        try {
            if (this.recyclerView != null) {
                if (!this.recyclerView.isComputingLayout()) {
                    this.notifyItemMoved(this.recyclerView.getHeaderCount() + from, this.recyclerView.getHeaderCount() + to);
                }
            }
        }catch (Throwable e) {
            Log.e("[AU]SubRecyclerAdapter", e.getMessage());
        }
    }

    /**
     * Forwards each change event from the wrapped adapter to the matching dispatch method, which
     * does the position shifting and guarding.
     */
    private final class ProxyDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public final void onChanged() {
            dispatchDataSetChanged();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            dispatchRangeChanged(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            dispatchRangeChangedWithPayload(positionStart, itemCount, payload);
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            dispatchRangeInserted(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            dispatchRangeRemoved(positionStart, itemCount);
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dispatchRangeMoved(fromPosition, toPosition);
        }
    }
}
