/*
 * Binds a plain settings row: it copies the item's title, subtitle and detail text into the
 * cn_setting_list_item layout, with no listener or state.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class SettingItemProvider implements ViewProvider<SettingItem> {

    public SettingItemProvider() {
    }

    @Override
    public void bindView(Context mContext, ViewHolder holder, int position, SettingItem bean) {
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.subTitle, bean.getSubTitle());
        holder.setText(R.id.detail, bean.getDetail());
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_list_item;
    }
}
