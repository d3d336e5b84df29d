/*
 * Binds each ServiceItemBean to a list row, setting its texts and visibilities, and routes taps on
 * the row according to the item's link URL.
 */
package com.milavan.sdk.user.servicePoint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.multi.operate.R;

public class ServiceItemProvider implements ViewProvider<ServiceItemBean> {
    @Override
    public void bindView(final Context context, ViewHolder holder, int position, final ServiceItemBean item) {
        // Rows without detail or a subtitle take no space for them.
        holder.setVisibility(R.id.divider, item.isShowDivider() ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.detail, TextUtils.isEmpty(item.getDetail()) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.subTitle, TextUtils.isEmpty(item.getSubTitle()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.subTitle, item.getSubTitle());
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.detail, item.getDetail());
        // The listener sits on the content view, so the whole row reacts to taps.
        holder.setOnClickListener(R.id.content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = item.getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("cp://")) {
                        Intent menuIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(menuIntent);
                    } else if (url.startsWith("tel:")) {
                        Intent telIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(telIntent);
                    } else {
                        CommonRouter.getInstance().launch(url);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_service_guide_list_item;
    }
}
