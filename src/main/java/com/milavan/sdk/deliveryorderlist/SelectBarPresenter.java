/*
 * Checks an order selection before completing delivery. An empty selection shows a short toast;
 * otherwise the list goes straight to the adapter to be finished.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.widget.Toast;

import com.milavan.sdk.delivery.R;

import java.util.ArrayList;

public class SelectBarPresenter {

    private Context mContext;
    private CanFinishOrderAdapter mAdapter;


    public SelectBarPresenter(Context context,
                              CanFinishOrderAdapter adapter){
        mContext = context;
        mAdapter = adapter;
    }

    public void toCompleteDelivery(ArrayList<String> orderItemList) {
        // The list must be non-null because size() is read first. Zero entries stop here without
        // touching the adapter.
        if(orderItemList.size() < 1){
            Toast.makeText(mContext, R.string.cn_select_order_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter.finishOrders(orderItemList);

    }

}
