/*
 * Renders a ServiceHeadBean row using the list head layout.
 */
package com.milavan.sdk.user.servicePoint;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class ServiceHeadProvider implements ViewProvider<ServiceHeadBean> {
    @Override
    public int getLayoutId() {
        return R.layout.cn_service_guide_list_head;
    }

    /**
     * Binds nothing, so the row shows the layout as inflated and the item's sourceUrl is never
     * read.
     */
    @Override
    public void bindView(final Context context, ViewHolder holder, int position, ServiceHeadBean item) {
    }
}
