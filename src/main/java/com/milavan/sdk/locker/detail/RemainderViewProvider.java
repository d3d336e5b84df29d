/*
 * Fills the remainder row with three RemainderInfoView widgets, one per compartment size, giving
 * each its count as activated and its total as hint.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;
import com.milavan.sdk.locker.detail.widget.RemainderInfoView;

import me.drakeet.multitype.ItemViewProvider;

public class RemainderViewProvider extends ItemViewProvider<Remainder, RemainderViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected RemainderViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_remainder, parent, false);
        return new RemainderViewProvider.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Remainder remainder) {
        // Large values go to the view with id big; medium and small map by name.
        holder.big.setActivated(remainder.largeActivated);
        holder.medium.setActivated(remainder.mediumActivated);
        holder.small.setActivated(remainder.smallActivated);
        // Every widget gets both its count and its total on each bind, so a recycled row keeps no
        // stale figures.
        holder.big.setHint(remainder.largeHint);
        holder.medium.setHint(remainder.mediumHint);
        holder.small.setHint(remainder.smallHint);
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RemainderInfoView big;
        private RemainderInfoView medium;
        private RemainderInfoView small;

        ViewHolder(View itemView) {
            super(itemView);
            big = (RemainderInfoView) itemView.findViewById(R.id.big);
            medium = (RemainderInfoView) itemView.findViewById(R.id.medium);
            small = (RemainderInfoView) itemView.findViewById(R.id.small);
        }
    }
}
