/*
 * Renders a section heading: the title always, and the description only when it is non-empty,
 * hiding that view otherwise. The activity uses it for the current heading, which may carry a
 * freeze notice, and for the history heading, which never gets one.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class PunishHeadProvider implements ViewProvider<PunishHeadInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_list_head;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, PunishHeadInfo liveHomeInfo) {
        holder.setText(R.id.tv_title, liveHomeInfo.getTitle());

        // Visibility is set in both branches because a reused heading view may keep the state of
        // the row it showed before.
        if (!TextUtils.isEmpty(liveHomeInfo.getDesc())) {
            holder.setVisibility(R.id.tv_desc, View.VISIBLE);
            holder.setText(R.id.tv_desc, liveHomeInfo.getDesc());
        } else {
            holder.setVisibility(R.id.tv_desc, View.GONE);
        }

    }
}
