/*
 * Renders the single header row of the locker list. It formats the cabinet_header_count string
 * resource with the group address, the total count and the free count, parses the result as HTML,
 * and sets it on the header view.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLockerHeader;

public class DeliveryLockerHeaderProvider implements ViewProvider<DeliveryLockerHeader> {
    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, DeliveryLockerHeader deliverLockerHeader) {
        // The resource's format specifiers must accept these three arguments in this order:
        // address, totalCount, freeCount.
        viewHolder.setText(R.id.header, Html.fromHtml(
                String.format(context.getResources().getString(R.string.cabinet_header_count),
                        deliverLockerHeader.address, deliverLockerHeader.totalCount, deliverLockerHeader.freeCount)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_header_delivery_locker;
    }
}
