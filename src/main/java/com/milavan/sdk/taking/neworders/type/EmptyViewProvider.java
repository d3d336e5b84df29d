/*
 * Lets a multi-type list show a placeholder row. Each Empty item is bound to the shared
 * empty-state holder from BaseRecyclerViewAdapter, whose message comes from Empty.text.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;

import me.drakeet.multitype.ItemViewProvider;

public class EmptyViewProvider extends ItemViewProvider<Empty, BaseRecyclerViewAdapter.EmptyViewHolder> {

    @NonNull
    @Override
    protected BaseRecyclerViewAdapter.EmptyViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                                                         @NonNull final ViewGroup parent) {
        return new BaseRecyclerViewAdapter.EmptyViewHolder(inflater.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull final BaseRecyclerViewAdapter.EmptyViewHolder holder,
                                    @NonNull final Empty empty) {
        // The text is set on every bind because a recycled holder may still show another item's
        // text.
        holder.setEmptyText(empty.text);
    }
}
