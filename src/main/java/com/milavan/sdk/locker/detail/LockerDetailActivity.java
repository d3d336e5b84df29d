/*
 * Shows the details of one delivery locker as a multi-type list. onCreate reads the locker from a
 * static field on DeliveryLockerActivity, which must be set before this activity starts, and
 * onDestroy clears it. Providers are registered on the adapter first. Then a header card, a
 * category row for free versus total compartments and a per-size remainder row are appended in
 * that order.
 */
package com.milavan.sdk.locker.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverycabinet.DeliveryLockerActivity;
import com.milavan.sdk.module.DeliveryLocker;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LockerDetailActivity extends LightToolbarActivity {
    private DeliveryLocker locker;

    private Items items;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_locker_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new Items();
        locker = DeliveryLockerActivity.extraLocker;
        // With no locker set, no adapter is attached and the list stays empty.
        if (locker != null) {
            setupRecyclerView();
        }
    }

    private void parseIntent(Intent intent) {
        locker = (DeliveryLocker) intent.getSerializableExtra("extra_delivery_locker");
    }

    private void setupRecyclerView() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // Each item class needs a registered provider before the adapter can bind it.
        adapter.register(HeaderCard.class, new HeaderCardViewProvider());
        adapter.register(Category.class, new CategoryViewProvider());
        adapter.register(Remainder.class, new RemainderViewProvider());
        adapter.register(LockerOrder.class, new LockerOrderViewProvider());
        adapter.register(OrderEmpty.class, new OrderEmptyViewProvider());

        items.add(new HeaderCard(locker.getLockerName(), locker.getAddress(), locker.getPhone()));
        // The free count is the shown number and the total is the hint, so free 3 of 10 renders
        // "3" and "/10".
        items.add(new Category(R.drawable.cn_ic_locker_remainder, getString(R.string.cn_remainder_locker), locker.getFreeTotal(), locker.getTotal()));
        items.add(new Remainder(locker.getLargeCount(), locker.getLargeTotal(), locker.getMiddleCount(), locker.getMiddleTotal(), locker.getSmallCount(), locker.getSmallTotal()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_cabinetdetails";   //快递柜详情
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field here stops the locker from outliving this screen.
        DeliveryLockerActivity.extraLocker = null;
    }
}
