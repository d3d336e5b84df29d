/*
 * Feeds a list of E to a RecyclerView. onCreateViewHolder inflates the subclass's layout for a
 * view type and tags the view with its holder. It then wires click and long-click listeners that
 * read the holder back from that tag, while onBindViewHolder only stores the item on the holder.
 * Every list-editing method changes mData in place and calls notifyDataSetChanged, so all rows are
 * rebound. setRecyclerView registers the scroll listener that drives scrolled, which records the
 * last visible position for subclasses.
 */
package com.milavan.umbra.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.umbra.adapter.helper.RVItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RVUmbraAdapter <br>
 * RecyclerView适配器，增加了列表项的点击与长按事件处理功能。
 */
public abstract class RVUmbraAdapter<E> extends RecyclerView.Adapter<RVItemHolder> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 传递给适配器的列表数据
     */
    protected List<E> mData = new ArrayList<E>();
    /**
     * 上下文对象
     */
    protected Context mContext;
    /**
     * 列表项被点击事件监听器
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 列表项被长按事件监听器
     */
    private OnItemLongClickListener mOnLongClickListener;
    /**
     * Assigned only by setRecyclerView, and read by scrolled to reach the layout manager.
     */
    private RecyclerView mRecyclerView;
    /**
     * Stays 0 until the first scroll. A layout manager that is not a LinearLayoutManager leaves it
     * unchanged.
     */
    protected int mLastVisibleItem;


    /**
     * @param context 上下文对象
     */
    public RVUmbraAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own layout params apply.
        View view = LayoutInflater
                .from(mContext).inflate(getLayoutId(viewType), parent, false);
        RVItemHolder vh = new RVItemHolder(view);
        // The listeners are made once per holder, so they use this tag to find the holder of the
        // view that was tapped.
        view.setTag(vh);
        // Here parent is the RecyclerView, and it is handed on to the listener callbacks.
        setListener(parent, vh, viewType);
        return vh;
    }

    public void setRecyclerView(RecyclerView recyclerView){
        // Each call adds one more scroll listener, so calling it twice makes scrolled run twice
        // per scroll event.
        this.mRecyclerView =recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled(recyclerView, dx, dy);
            }
        });

    }

    public abstract int getLayoutId(int viewType);

    protected void setListener(final ViewGroup parent, RecyclerView.ViewHolder vh, int viewType) {
        // View types that are not enabled get no listeners, so taps on them trigger nothing.
        if (!isItemEnabled(viewType))
            return;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RVItemHolder holder = (RVItemHolder) v.getTag();
                if (mOnItemClickListener != null && holder != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                    // pending, and that value is passed to the listener unchanged.
                    mOnItemClickListener.onItemClick(parent, holder.itemView,
                            holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                if (mOnLongClickListener != null && holder != null) {
                    return mOnLongClickListener.onItemLongClick(parent, v,
                            holder.getAdapterPosition(), holder.getItemId());
                }
                // Returning false when no listener is set leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 这个是否允许列表项触发在当前列表项视图上的点击事件
     *
     * @param childType 列表类型
     * @return 是否允许列表项触发点击事件，<br>
     * true 允许；false 不允许。
     */
    protected boolean isItemEnabled(int childType) {
        return true;
    }


    @Override
    public void onBindViewHolder(final RVItemHolder holder, int position) {
        // Only the item is put on the holder; filling its views is left to subclasses that
        // override this method.
        holder.mData =getItem(position);
    }

    /**
     * 得到指定列表位置所对应的数据项
     *
     * @param position 列表数据项索引位置
     * @return 指定的数据项
     */
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * 将数据追加到列表末尾
     */
    public void addAll(List<E> entries) {
        // Null or empty input returns early without a notify.
        if (entries == null || entries.size() == 0)
            return;
        this.mData.addAll(entries);
        notifyDataSetChanged();
    }

    public void addAll(int index, List<E> entries) {
        if (entries == null || entries.size() == 0)
            return;
        this.mData.addAll(index, entries);
        notifyDataSetChanged();
    }

    public void removeAll(List<E> entries) {
        if (entries == null || entries.size() == 0)
            return;
        for (E bean : entries) {
            // remove(Object) drops only the first equal element, so if mData holds [a, a] and
            // entries holds [a], one a remains.
            this.mData.remove(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加单条信息在列表末尾
     */
    public void add(E entry) {
        this.mData.add(entry);
        notifyDataSetChanged();
    }

    public void add(int index, E entry) {
        this.mData.add(index, entry);
        notifyDataSetChanged();
    }

    /**
     * 替换源列表内容
     */
    public void replace(List<E> entries) {
        // Null or empty input leaves the old contents in place, so this cannot empty the adapter;
        // clear does that.
        if (entries == null || entries.size() == 0)
            return;
        this.mData.clear();
        // The notify comes from addAll after the list is refilled.
        addAll(entries);
    }

    public E replace(int index, E entry) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException here, before mData is
        // changed.
        E oldEntry = this.mData.remove(index);
        this.mData.add(index, entry);
        notifyDataSetChanged();
        return oldEntry;
    }

    /**
     * 清楚列表项内所有数据信息
     */
    public void clear() {
        if (!this.mData.isEmpty()) {
            this.mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清楚列表项内指定数据信息
     */
    public void remove(E entry) {
        if (!this.mData.isEmpty()) {
            // The notify runs whenever the list was non-empty, even if entry was not found.
            this.mData.remove(entry);
            notifyDataSetChanged();
        }
    }

    /**
     * 这是列表项的数据源对象。慎用
     *
     * @return 列表项的数据源对象
     */
    public List<E> getData() {
        // Changes made through this reference do not notify the RecyclerView, so the caller must
        // call a notify method itself.
        return mData;
    }

    /**
     * 得到列表项点击事件监听器
     *
     * @return 列表项点击事件绑定监听器
     */
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * 设置列表项点击事件绑定监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 列表项点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, long id);
    }

    /**
     * 得到列表项长按事件监听器
     */
    public OnItemLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    /**
     * 设置列表项长按事件绑定监听器
     */
    public void setOnLongClickListener(OnItemLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    /**
     * 列表项长按事件监听接口
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup parent, View view, int position, long id);
    }


    /**
     * Empty SwipeRefreshLayout callback for subclasses to override.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Empty hook that the scroll listener calls on each scroll-state change.
     */
    protected void scrollStateChanged(final RecyclerView recyclerView, int state){

    }

    protected void scrolled(final RecyclerView recyclerView, int dx, int dy){
        // This reads the stored RecyclerView rather than the argument, which is why scrolled
        // relies on setRecyclerView having been called.
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            mLastVisibleItem = layoutManager.findLastVisibleItemPosition();

        }
    }

}
