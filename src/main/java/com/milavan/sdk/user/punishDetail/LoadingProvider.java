/*
 * Supplies the layout the adapter shows while its loading flag is set. bindView is empty because
 * nothing is bound. The activity registers it through setLoadingProvider before the first request.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class LoadingProvider implements ViewProvider {

    @Override
    public int getLayoutId() {
        return R.layout.cn_loading_item;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean data) {

    }
}
