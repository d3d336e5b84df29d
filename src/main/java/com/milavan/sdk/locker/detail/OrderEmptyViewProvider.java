/*
 * Shows a fixed placeholder row, inflated from its own layout, for the OrderEmpty marker item. The
 * row carries no data, so binding does nothing and the holder looks up no views.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class OrderEmptyViewProvider extends ItemViewProvider<OrderEmpty, OrderEmptyViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected OrderEmptyViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_order_empty, parent, false);
        return new OrderEmptyViewProvider.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderEmptyViewProvider.ViewHolder holder, @NonNull OrderEmpty orderEmpty) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
