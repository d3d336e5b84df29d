/*
 * Describes how one item type appears in a recycler list: its layout, caching views from the
 * holder, binding data at a position, and handling clicks and long clicks; every call receives the
 * adapter it serves.
 */
package com.milavan.component.base;

import android.view.View;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;

public interface IViewHolder<T> {
    int getLayoutId();

    void bindToData(BaseRecyclerAdapter baseRecyclerAdapter, SmartViewHolder vh, T data, int position);

    void handleClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, T data, int position);

    void cacheView(BaseRecyclerAdapter baseRecyclerAdapter, SmartViewHolder vh);

    void handleLongClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, T data, int position);
}
