/*
 * Search-result variant of the group order list: it turns on search mode, blocks long-click on
 * each row and limits select-all to open orders.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryGroupSearchAdapter extends DeliveryGroupOrderListAdapter {
    public DeliveryGroupSearchAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    protected boolean isSearchMode() {
        return true;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // The cast assumes the base class always creates a DeliveryOrderListViewHolder for item
        // rows.
        DeliveryOrderListViewHolder holder = (DeliveryOrderListViewHolder) super.onCreateItemViewHolder(context, parent);
        holder.setCanLongClick(false);
        return holder;
    }

    /**
     * Checks only DeliveryOrder items that can be selected and have STATUS_UN_FINISH, and returns
     * how many it checked. An empty list returns 0.
     */
    @Override
    public int selectAll() {
        int selectedCount = 0;
        if (isEmpty()){
            return 0;
        }
        for (IOrderItem temp : getList()){
            if(temp != null && (temp instanceof DeliveryOrder) && ((DeliveryOrder) temp).canBeSelected()
                    && ((DeliveryOrder) temp).getStatus() == DeliveryOrder.STATUS_UN_FINISH){
                selectedCount ++;
                temp.setChecked(true);
            }
        }
        return selectedCount;
    }
}
