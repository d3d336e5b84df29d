package com.milavan.sdk.deliveryorderlist;

import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;

/**
 * In-list tab bar row; its presenter joins the adapter's TabChangeManager.
 */
public class DeliveryTabViewHolder extends BaseViewHolder {
    public DeliveryTabPresenter mDeliveryTabPresenter;

    public DeliveryTabViewHolder(View itemView) {
        super(itemView);
        mDeliveryTabPresenter = new DeliveryTabPresenter(itemView);
    }
}
