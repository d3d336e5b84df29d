/*
 * Base grid adapter that keeps an untyped item list, turns each item's class name plus an optional
 * IFrameRecyclerItemType tag into a stable integer view type, and sends item clicks to a single
 * listener. Subclasses create holders and pass them through bindViewHolderToClick, which records
 * each holder and makes this adapter its click handler. onClick then looks the clicked view up in
 * that record to find the adapter position. getLayoutManager builds a grid whose span sizes come
 * from the subclass's getSpanSize. addItem, addItems and clear never notify the RecyclerView, so
 * callers must call a notify method themselves.
 */
package com.milavan.wireless.sdk.uikit.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.sdk.uikit.recycleview.WrapGridLayoutManager;
import com.milavan.wireless.sdk.uikit.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class FrameGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
    private int mSpanCount;
    private Context mContext;
    /**
     * Selected position set by callers; -1 matches no row position, so isCurrentPosition is false
     * for every row until it is set.
     */
    private int mCurrentPosition = -1;
    private OnItemClickListener mItemClickListener;
    /**
     * Backing data; items of any type may be mixed, and getItem casts to whatever type the caller
     * expects.
     */
    private List<Object> mList = new LinkedList<Object>();
    /**
     * Type names in first-seen order; a name's index is its view type, and entries are never
     * removed, so a name keeps the same integer for the adapter's lifetime.
     */
    private List<String> mItemClassList = new LinkedList<String>();
    /**
     * Every holder passed to bindViewHolderToClick, searched linearly in getViewHolderByItemView;
     * entries are only ever added.
     */
    private List<RecyclerView.ViewHolder> mRecyclerViewHolderList = new LinkedList<RecyclerView.ViewHolder>();
    
    public interface OnItemClickListener
    {
        void onItemClick(FrameGridRecyclerAdapter adapter, View view, int position, long itemId);
    }
    
    public FrameGridRecyclerAdapter(Context context, int spanCount)
    {
        mContext = context;
        mSpanCount = spanCount;
    }
    
    protected Context getContext()
    {
        return mContext;
    }
    
    public void addItem(Object item)
    {
        mList.add(item);
    }
    
    public void addItems(List<?> items)
    {
        mList.addAll(items);
    }
    
    public int getSpanCount()
    {
        return mSpanCount;
    }
    
    public int getCurrentPosition()
    {
        return mCurrentPosition;
    }
    
    public void setCurrentPosition(int position)
    {
        this.mCurrentPosition = position;
    }
    
    protected boolean isCurrentPosition(int position)
    {
        return (mCurrentPosition == position);
    }
    
    public void clear()
    {
        mList.clear();
    }
    
    @Override
    public int getItemCount()
    {
        return mList.size();
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position)
    {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) (mList.get(position));
    }
    
    @Override
    abstract public void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    
    @Override
    abstract public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    
    /**
     * Read by FrameGridLayoutManager's SpanSizeLookup; GridLayoutManager expects a value from 1 to
     * getSpanCount().
     */
    abstract protected int getSpanSize(int position);
    
    /**
     * Builds a new manager on every call, each wired to this adapter's getSpanSize.
     */
    public GridLayoutManager getLayoutManager()
    {
        return new FrameGridLayoutManager(getContext(), getSpanCount());
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Registers a name the first time it is seen; e.g. items of classes A, B, A give view
        // types 0, 1, 0.
        String itemType = getItemTypeName(position);
        if (!mItemClassList.contains(itemType))
        {
            mItemClassList.add(itemType);
        }
        
        return mItemClassList.indexOf(itemType);
    }
    
    protected int getItemViewType(Class<?> clzss, String viewType)
    {
        String itemType = getItemTypeName(clzss, viewType);
        
        // Only looks up, never registers, so a name no item has produced yet gives -1.
        return getItemViewType(itemType);
    }
    
    protected int getItemViewType(String itemType)
    {
        return mItemClassList.indexOf(itemType);
    }
    
    protected String getItemTypeName(int position)
    {
        Object obj = getItem(position);
        String type = null;
        // Items implementing the interface can split one class into several view types by tag.
        if (obj instanceof IFrameRecyclerItemType)
        {
            type = ((IFrameRecyclerItemType) obj).getItemType();
        }
        
        return getItemTypeName(obj, type);
    }
    
    protected String getItemTypeName(Object obj, String type)
    {
        // A null item falls back to this adapter's class name.
        Class<?> clz = (obj != null) ? obj.getClass() : FrameGridRecyclerAdapter.class;
        
        return getItemTypeName(clz, type);
    }
    
    /**
     * Naming: class Foo with tag "big" gives "Foo_big", a blank tag gives "Foo", and a null class
     * uses FrameGridRecyclerAdapter in place of Foo.
     */
    protected String getItemTypeName(Class<?> clz, String type)
    {
        if (clz == null && StringUtils.isBlank(type))
        {
            return FrameGridRecyclerAdapter.class.getSimpleName();
        }
        
        if (clz == null)
        {
            return FrameGridRecyclerAdapter.class.getSimpleName() + "_" + type;
        }
        
        if (StringUtils.isBlank(type))
        {
            return clz.getSimpleName();
        }
        
        return clz.getSimpleName() + "_" + type;
    }
    
    /**
     * Call from onCreateViewHolder. The holder is recorded even when its itemView is null. Only a
     * holder with a view gets this adapter as click listener and the onBindViewHolderToClick hook.
     */
    protected RecyclerView.ViewHolder bindViewHolderToClick(RecyclerView.ViewHolder viewHolder)
    {
        if (viewHolder == null)
        {
            return viewHolder;
        }
        
        mRecyclerViewHolderList.add(viewHolder);
        
        if (viewHolder.itemView == null)
        {
            return viewHolder;
        }
        
        // FrameViewHolder keeps its own view reference, so the listener goes on that view;
        // getViewHolderByItemView matches the same reference.
        if (viewHolder instanceof FrameViewHolder)
        {
            ((FrameViewHolder) viewHolder).getItemView().setOnClickListener(this);
        }
        else
        {
            viewHolder.itemView.setOnClickListener(this);
        }
        
        onBindViewHolderToClick(viewHolder);

        return viewHolder;
    }
    
    /**
     * Hook for subclasses to attach listeners to child views of a newly registered holder.
     */
    protected void onBindViewHolderToClick(RecyclerView.ViewHolder viewHolder) {}
    
    /**
     * Linear search by view identity; returns null when view is null or belongs to no recorded
     * holder.
     */
    public RecyclerView.ViewHolder getViewHolderByItemView(View view)
    {
        if (view == null)
        {
            return null;
        }
        
        int count = mRecyclerViewHolderList.size();
        for (int i = 0; i < count; i++)
        {
            RecyclerView.ViewHolder viewHold = mRecyclerViewHolderList.get(i);
            if (viewHold instanceof FrameViewHolder)
            {
                if (view == ((FrameViewHolder) viewHold).getItemView())
                {
                    return viewHold;
                }
            }
            else if (view == viewHold.itemView)
            {
                return viewHold;
            }
        }
        
        return null;
    }
    
    @Override
    public void onClick(View v)
    {
        RecyclerView.ViewHolder viewHolder = getViewHolderByItemView(v);
        
        if (viewHolder == null)
        {
            return;
        }
        
        // Drops clicks from holders without a valid adapter position, such as NO_POSITION (-1).
        if (viewHolder.getAdapterPosition() >= 0 && viewHolder.getAdapterPosition() < getItemCount())
        {
            if (getOnItemClickListener() != null)
            {
                // The id comes from getItemId, which is RecyclerView.NO_ID unless a subclass
                // overrides it.
                getOnItemClickListener().onItemClick(FrameGridRecyclerAdapter.this, v, viewHolder.getAdapterPosition(), getItemId(viewHolder.getAdapterPosition()));
            }
        }
        
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mItemClickListener = onItemClickListener;
    }
    
    public OnItemClickListener getOnItemClickListener()
    {
        return mItemClickListener;
    }
    
    /**
     * Inner class so its span lookup can reach the enclosing adapter's getSpanSize.
     */
    class FrameGridLayoutManager extends WrapGridLayoutManager
    {
        public FrameGridLayoutManager(Context context, int spanCount)
        {
            super(context, spanCount);
            setAutoMeasureEnabled(false);
            setSpanSizeLookup(new SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    return FrameGridRecyclerAdapter.this.getSpanSize(position);
                }
            });
        }
        
    }
    
    /**
     * Returns the backing list itself; edits through it change what is shown but, as with addItem,
     * need a manual notify.
     */
    public List<Object> getList()
    {
        return mList;
    }
}
