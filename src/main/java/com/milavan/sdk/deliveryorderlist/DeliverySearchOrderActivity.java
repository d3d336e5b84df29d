package com.milavan.sdk.deliveryorderlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

/**
 * Search screen of the delivery list: typing filters the loaded orders, Enter also asks the server
 * (DeliveryGroupSearchAdapter in search mode).
 */
public class DeliverySearchOrderActivity extends ToolbarActivity implements DeliveryOrderFinder.Controller {
    private DeliveryGroupSearchAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeliveryOrderFinder finder = (DeliveryOrderFinder) findViewById(R.id.order_finder);
        finder.hideScanner();
        finder.setController(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new DeliveryGroupSearchAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.reset(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_search_order;
    }

    @Override
    public void findWith(String text) {
        mAdapter.filter(text);
    }

    @Override
    public void gotoScan() {
    }

    @Override
    public void findWithLocalAndNetwork(String text) {
        mAdapter.filterWithLocalAndNetwork(text);
    }
}
