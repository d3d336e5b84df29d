package com.milavan.sdk.deliverymap;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * Empty card of the map's group pager, shown when no group has orders; nothing to bind.
 */
public class EmptyTaskProvider implements ViewProvider {

    @Override
    public int getLayoutId() {
        return R.layout.cn_map_empty_task;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean data) {
    }
}
