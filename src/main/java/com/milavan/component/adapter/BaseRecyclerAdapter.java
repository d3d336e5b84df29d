/*
 * Shows one list of items through both RecyclerView and the ListView ListAdapter interface. Each
 * item is cast to ICard, and its view type selects an IVHFactory from the map. The IViewHolder
 * that factory creates supplies the layout and binding and is wrapped in a SmartViewHolder. Every
 * mutator (refresh, clear, loadMore, insert, remove) changes the single backing list, then
 * notifies both RecyclerView observers and the separate DataSetObservable used by ListView
 * clients. mLastPosition records the highest position already faded in, so only newly reached
 * positions animate. Clicks travel from SmartViewHolder through the shared listener to the item's
 * IViewHolder and then to the external OnItemClickListener.
 */
package com.milavan.component.adapter;

import android.app.Activity;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {

    public static final String TAG = "BaseRecyclerAdapter";


    /**
     * Highest position that has already faded in; -1 means none yet, so position 0 is the first to
     * animate.
     */
    private int mLastPosition = -1;

    /**
     * Constructors copy the given collection into a new ArrayList, so later changes to the
     * caller's collection do not show here.
     */
    private final List<T> mList;
    private boolean mOpenAnimationEnable = true;

    /**
     * Keyed by ICard.getViewType(); it must hold a factory for every view type the items report.
     */
    private Map<Integer, IVHFactory> viewHolderMap = null;
    /**
     * Weak references let the Activity and fragment be collected while this adapter is still
     * alive.
     */
    protected WeakReference<Activity> activityRef;
    protected WeakReference<CNListFragment> fragmentRef;



    public BaseRecyclerAdapter() {
        setHasStableIds(false);
        mList = new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Collection<T> list, Map<Integer, IVHFactory> viewHolderMap) {
        setHasStableIds(false);
        mList = new ArrayList<T>(list);
        this.viewHolderMap = viewHolderMap;
    }

    public BaseRecyclerAdapter(Collection<T> list, Map<Integer, IVHFactory> viewHolderMap,OnItemClickListener onItemClickListener) {
        setHasStableIds(false);
        setOnItemClickListener(onItemClickListener);
        mList = new ArrayList<T>(list);
        this.viewHolderMap = viewHolderMap;
    }


    private void addAnimate(SmartViewHolder holder, int position) {
        // Example: with mLastPosition at 4, attaching position 5 fades it in and sets the mark to
        // 5; scrolling back to position 3 does not animate.
        if (mOpenAnimationEnable && mLastPosition < position) {
            holder.itemView.setAlpha(0);
            holder.itemView.animate()
                    .alpha(1)
                    .start();
            mLastPosition = position;
        }
    }

    public void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void attachFragment(CNListFragment fragmentRef) {
        this.fragmentRef = new WeakReference<CNListFragment>(fragmentRef);
    }

    public Activity getAttachActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public CNListFragment getAttachFragment() {
        return fragmentRef != null ? fragmentRef .get() : null;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created holder gets a fresh IViewHolder from the factory for its type; a type with
        // no factory in the map makes get() return null.
        IViewHolder holder = viewHolderMap.get(viewType).onCreate();
        // Inflating with attachToRoot false leaves attaching the view to the RecyclerView or
        // ListView.
        SmartViewHolder smartViewHolder = new SmartViewHolder(activityRef, this, holder, LayoutInflater
                .from(parent.getContext()).inflate(holder.getLayoutId(), parent, false));
        // The shared listener routes every holder's clicks back into this adapter.
        smartViewHolder.setItemClickListener(listener);
        return smartViewHolder;
    }

    @Override
    public void onBindViewHolder(SmartViewHolder viewHolder, int pos) {
        // Positions past the end of the list bind null instead of throwing.
        viewHolder.bindData(this, pos < mList.size() ? mList.get(pos) : null, pos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewDetachedFromWindow(SmartViewHolder smartViewHolder) {
        super.onViewDetachedFromWindow(smartViewHolder);
        // A view detached mid-fade is reset to full alpha so it is not reused while still
        // transparent.
        smartViewHolder.itemView.clearAnimation();
        smartViewHolder.itemView.setAlpha(1);
    }

    @Override
    public void onViewAttachedToWindow(SmartViewHolder smartViewHolder) {
        super.onViewAttachedToWindow(smartViewHolder);
        addAnimate(smartViewHolder, smartViewHolder.getLayoutPosition());
    }

    public void setOpenAnimationEnable(boolean openAnimationEnable) {
        mOpenAnimationEnable = openAnimationEnable;
    }

    /**
     * Used only for ListAdapter observers; RecyclerView's own notify methods do not reach these.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyListDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }


    //for listview interface

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        SmartViewHolder smartVh = null;
        View itemView = null;
        if (contentView != null) {
            // Reused views carry their SmartViewHolder as the view tag, which the else branch sets
            // on new views.
            smartVh = (SmartViewHolder) contentView.getTag();
            itemView = contentView;
        } else {
            smartVh = onCreateViewHolder(parent, getItemViewType(position));
            itemView = smartVh.itemView;
            itemView.setTag(smartVh);
        }
        // Outside a RecyclerView getAdapterPosition() gives no position, so this stored position
        // is what SmartViewHolder's click handlers fall back on.
        smartVh.setPosition(position);
        onBindViewHolder(smartVh, position);
        // In the ListView path, fading is driven here directly rather than by window-attach
        // callbacks.
        addAnimate(smartVh, position);
        return itemView;
    }

    @Override
    public int getItemViewType(int i) {
        // Items must implement ICard or this cast throws; an out-of-range index makes get() return
        // null, giving type -1.
        ICard card = (ICard) get(i);
        return card != null ? card.getViewType() : -1;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per registered factory.
        return viewHolderMap.size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public Object getItem(int i) {
        // Unlike get(), this throws for an index outside the list.
        return mList.get(i);
    }

    /**
     * Returns the live backing list; changes made through it send no notifications.
     */
    public List<T> getAll() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }


    /**
     * Any failure, such as get(-1) or an index past the end, is swallowed and yields null.
     */
    public T get(int position) {
        T t = null;
        try {
            t = mList.get(position);
        } catch (Exception e) {
        }
        return t;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public BaseRecyclerAdapter<T> refresh(Collection<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        notifyListDataSetChanged();
        // Example: refreshing with 10 items sets the mark to 9, so the items just shown do not
        // fade in again; an empty list gives -1.
        mLastPosition = mList.size() - 1;
        return this;
    }


    public void clear() {
        mList.clear();
        notifyDataSetChanged();
        notifyListDataSetChanged();
        // Resetting to -1 lets the next items fade in again from position 0.
        mLastPosition = -1;
    }

    public BaseRecyclerAdapter<T> loadMore(Collection<T> list) {
        // New items are dropped when their ICard id is already in the list. Example: existing ids
        // {1,2} and incoming ids {2,3} append only 3. The id set is not updated while appending,
        // so duplicates inside the incoming collection are all kept.
        if(list != null && list.size() > 0) {
            Set<Object> ids = new HashSet<>();
            if(mList != null) {
                for(T l : mList) {
                    ICard card = (ICard)l;
                    ids.add(card.getId());
                }
            }

            if(list != null) {
                for(T nl : list) {
                    if(!ids.contains(((ICard)nl).getId())) {
                        mList.add(nl);
                    }
                }
            }

        }
        // Notifications fire even when the incoming collection is null or empty; mLastPosition is
        // left alone, so appended items fade in as they are reached.
        notifyDataSetChanged();
        notifyListDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> insert(int index, Collection<T> list) {
        // index must be between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        mList.addAll(index, list);
        notifyDataSetChanged();
        notifyListDataSetChanged();
        // Example: inserting at 3 sets the mark to 2, so the inserted items and everything after
        // them can fade in again.
        mLastPosition = index - 1;
        return this;
    }

    /**
     * Both RecyclerView observers and ListAdapter observers are told here.
     */
    public BaseRecyclerAdapter<T> remove(Collection<T> list) {
        // removeAll matches by equals() and removes every occurrence of each matching item.
        mList.removeAll(list);
        notifyDataSetChanged();
        notifyListDataSetChanged();
        return this;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter<T> adapter, View view, T item, int pos);
        void onItemLongClick(BaseRecyclerAdapter<T> adapter, View view, T item, int pos);
    }

    protected OnItemClickListener<T> mListener;

    /**
     * Shared by all holders: the item's own IViewHolder handles a click first, then the external
     * listener. Any exception makes the adapter rebind all items and sends the stack trace to
     * HunterTrack under a click or long-click event name.
     */
    SmartViewHolder.OnViewClickListener listener = new SmartViewHolder.OnViewClickListener() {
        @Override
        public void onItemClick(IViewHolder viewHolder, View v, int pos) {
            try {
                Log.v(TAG, "click 1");
                // getItem throws for a stale position; the catch below handles that.
                T t = (T) getItem(pos);
                if (viewHolder != null) {
                    viewHolder.handleClick(BaseRecyclerAdapter.this, v, t, pos);
                }

                if (mListener != null) {
                    mListener.onItemClick(BaseRecyclerAdapter.this, v, t, pos);
                }
            }catch (Exception ex) {
                notifyDataSetChanged();
                Map<String, Object> params = new HashMap<>();
                params.put("case", Log.getStackTraceString(ex));
                HunterTrack.getInstance().hit(TAG, "click-exception", params);
            }
        }

        @Override
        public void onLongClick(IViewHolder viewHolder, View v, int pos) {
            // Mirrors onItemClick, but for long presses.
            try {
                Log.v(TAG, "long click ");
                T t = (T) getItem(pos);
                if (viewHolder != null) {
                    viewHolder.handleLongClick(BaseRecyclerAdapter.this, v, t, pos);
                }

                if (mListener != null) {
                    mListener.onItemLongClick(BaseRecyclerAdapter.this, v, t, pos);
                }
            }catch (Exception ex) {
                notifyDataSetChanged();
                Map<String, Object> params = new HashMap<>();
                params.put("case", Log.getStackTraceString(ex));
                HunterTrack.getInstance().hit(TAG, "longclick-exception", params);
            }
        }
    };
}
