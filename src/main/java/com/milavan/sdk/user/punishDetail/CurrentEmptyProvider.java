/*
 * Renders the placeholder row that stands under the current-deductions heading when there are no
 * current entries. bindView copies the bean's description into tv_desc.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class CurrentEmptyProvider implements ViewProvider<CurrentEmptyBean> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_empty;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, CurrentEmptyBean emptyBean) {
        holder.setText(R.id.tv_desc,emptyBean.getDesc());
    }
}
