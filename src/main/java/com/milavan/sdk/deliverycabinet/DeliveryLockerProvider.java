/*
 * Binds one locker row. It shows the name, the address and a distance string that DistanceUtil
 * derives from the locker's latitude and longitude. It also fills in the large, middle and small
 * counts, formatted through the cabinet_count string resource and parsed as HTML.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;

public class DeliveryLockerProvider implements ViewProvider<DeliveryLocker> {
    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, DeliveryLocker deliveryLocker) {
        viewHolder.setText(R.id.cabinet_name,deliveryLocker.getLockerName());
        viewHolder.setText(R.id.address, deliveryLocker.getAddress());
        String distance = DistanceUtil.getDisntaceENByLatestLocation(deliveryLocker.getLatitude(), deliveryLocker.getLongitude());
        viewHolder.setText(R.id.distance, distance);
        // The whole three-count string goes into this single view, in the order large, middle,
        // small, and is parsed as HTML so any markup in the resource takes effect.
        viewHolder.setText(R.id.cabinet_big_count, Html.fromHtml(
                String.format(context.getResources().getString(R.string.cabinet_count),
                        deliveryLocker.getLargeCount(), deliveryLocker.getMiddleCount(), deliveryLocker.getSmallCount())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_delivery_cabinet;
    }

}
