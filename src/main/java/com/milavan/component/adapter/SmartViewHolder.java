/*
 * Wraps one item view so it can be used from both RecyclerView and ListView. Caching, binding and
 * click handling are handed to an IViewHolder. Clicks reach an OnViewClickListener along with a
 * position, and typed helpers look up child views. The constructor adds the theme's selectable
 * background to item views that have none, keeping their padding. refreshItemViews posts a full
 * adapter refresh to the main thread.
 */
package com.milavan.component.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.component.base.IViewHolder;
import com.milavan.foundation.bean.TagView;

import java.lang.ref.WeakReference;

/**
 * 基于传入的ViewHolderFactory，自动缓存尽可能多的View作为viewHolder
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener{
    public static final String TAG = "SmartViewHolder";
    private IViewHolder holder = null;

    public interface OnViewClickListener {
        void onItemClick(IViewHolder child, View v, int pos);

        void onLongClick(IViewHolder child, View v, int pos);
    }

    /**
     * Fallback position, set from BaseRecyclerAdapter.getView, for when getAdapterPosition()
     * returns a negative value.
     */
    private int mPosition =-1 ;
    private OnViewClickListener mListener;

    private WeakReference<Activity> activityWeakReference = null;

    private BaseRecyclerAdapter adapter ;

    public SmartViewHolder(WeakReference<Activity> weakReference, BaseRecyclerAdapter adapter,
                    IViewHolder viewHolder, View contentView) {
        super(contentView);

        this.adapter = adapter;
        activityWeakReference = weakReference;
        mListener = mListener;
        holder = viewHolder;
        // Taps and long presses on the whole item view come to this holder.
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        if(viewHolder != null){
            // Called after the fields are set, so the IViewHolder can look up and cache child
            // views through this holder.
            viewHolder.cacheView(adapter, this);
        }
        // Only views without their own background get the theme's selectableItemBackground. The
        // padding is read beforehand and set again because setting a background drawable can
        // change the view's padding.
        if (contentView.getBackground() == null) {
            final TypedValue outValue = new TypedValue();
            final Resources.Theme theme = contentView.getContext().getTheme();
            final int paddingTop = contentView.getPaddingTop();
            final int paddingBottom = contentView.getPaddingBottom();
            final int paddingLeft = contentView.getPaddingLeft();
            final int paddingRight = contentView.getPaddingRight();

            if(theme.resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true)) {
                contentView.setBackgroundResource(outValue.resourceId);
            }

            contentView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        }

    }

    public void handleClick(BaseRecyclerAdapter adapter, Object t, int p) {
        if (holder != null) {
            holder.handleClick(adapter, itemView, t, p);
        } else {
            Log.e(SmartViewHolder.TAG, "holder  is null;");
        }
    }

    public void bindData(BaseRecyclerAdapter adapter, Object t, int p) {
        if (holder != null) {
            try {
                // A binding failure is logged and swallowed, so one bad item leaves its view
                // unbound without stopping the list.
                holder.bindToData(adapter, this, t, p);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(SmartViewHolder.TAG, "holder  is null,and can't bind;");
        }
    }

    public Activity getActivity(){
        if(this.activityWeakReference == null){
            return null;
        }
        return this.activityWeakReference.get();
    }

    public void setItemClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public IViewHolder getHolder() {
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition() is negative when the holder is not bound through a
            // RecyclerView; the stored mPosition is used then, and nothing fires if both are
            // negative.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                mListener.onItemClick(holder, v, pos);
            } else if( mPosition > -1 ) {
                mListener.onItemClick(holder, v, mPosition);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            int pos = getAdapterPosition();
            if (pos >= 0) {
                mListener.onLongClick(holder, v, pos);
            } else if( mPosition > -1 ) {
                mListener.onLongClick(holder, v, mPosition);
            }
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }


    public View findViewById(int id) {
        // Id 0 returns the item view itself instead of searching its children.
        if(id == 0) {
            return itemView;
        }

        return itemView.findViewById(id);
    }

    /**
     * An unchecked cast: a view of another type throws ClassCastException, and an absent id gives
     * null.
     */
    public TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    public TagView tagView(int id) {
        return (TagView) findViewById(id);
    }

    public ImageView image(int id) {
        return (ImageView) findViewById(id);
    }

    public void refreshItemViews(){
        // Posting to the main looper lets this be called from any thread; the refresh runs later,
        // not before this method returns.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
