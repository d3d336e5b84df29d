/*
 * Holds a view that forwards order counts to the tab change manager of an assigned presenter.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;

public class MapDeliveryTabViewHolder extends BaseViewHolder {

    public MapDeliveryTabViewHolder(View itemView) {
        super(itemView);
    }

    public MapDeliveryListTabPresenter mMapDeliveryListTabPresenter;

    /**
     * mMapDeliveryListTabPresenter is not set by the constructor and must be assigned before this
     * is called.
     */
    public void setOrderCount(int toDeliveryCount, int complete, int messagePackageCount, String groupName) {
        mMapDeliveryListTabPresenter.mMapDeliveryListTabChangeManager.setOrderCount(toDeliveryCount, complete, messagePackageCount,groupName);
    }
}
