package com.milavan.umbra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavan.umbra.adapter.helper.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter of the umbra library: a view is created once per recycled row with its
 * ItemHolder, and each item is bound through that holder.
 *
 * @param <T> type of the holder's tag
 * @param <E> list item bean
 */
public abstract class UmbraAdapter<T, E> extends BaseAdapter {
    protected Context mContext;
    protected List<E> mData = new ArrayList<E>();

    public UmbraAdapter(Context context) {
        this.mContext = context;
    }

    /** A fresh holder for a new row. */
    protected abstract ItemHolder getHolder();

    /** Creates the row view for the holder. */
    public abstract View onCreateView(ViewGroup parent, ItemHolder holder);

    /** Fills the row from the item. */
    protected abstract void onBindView(ItemHolder holder, E item, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = onCreateView(parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        E item = getItem(position);
        holder.mPostion = position;
        holder.mTag = item;
        onBindView(holder, item, position);
        return convertView;
    }

    public void replace(List<E> entries) {
        mData.clear();
        if (entries != null) {
            mData.addAll(entries);
        }
        notifyDataSetChanged();
    }
}
