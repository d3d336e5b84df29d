/*
 * Supplies the layout the adapter shows when its list has no items. bindView does nothing because
 * that layout holds no per-item data. The activity registers it through setEmptyProvider.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class EmptyProvider implements ViewProvider {

    @Override
    public int getLayoutId() {
        return R.layout.cn_empty_view;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean data) {

    }
}
