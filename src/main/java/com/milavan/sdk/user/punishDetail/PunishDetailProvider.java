/*
 * Renders one deduction row: the handle date as yyyy-MM-dd, the description, the labelled order
 * number and the score shown as negative. Current entries (status 0) get a colored score and a
 * title-colored description. Any other status greys both.
 */
package com.milavan.sdk.user.punishDetail;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.multi.operate.R;

public class PunishDetailProvider implements ViewProvider<PunishDetailInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_punish_detail_list_item;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, PunishDetailInfo data) {

        // The holder's setters chain, so all four texts are set in one expression. String
        // concatenation turns a null order id or score into the text "null".
        holder
                .setText(R.id.tv_time, DateTimeUtil.longToString(data.getHandleDate(), "yyyy-MM-dd"))
                .setText(R.id.tv_desc, data.getPunishDesc())
                .setText(R.id.tv_order_num, "运单号：" + data.getOrderId())
                .setText(R.id.tv_score, "-" + data.getHandleScore() + "分");

        // Colors are set in both branches because RecyclerView reuses row views, and a grey row
        // could otherwise be shown for a current entry.
        if (data.getStatus() == 0) { //当前
            holder.setTextColor(R.id.tv_score, context.getResources().getColor(R.color.cn_blue_14b249));
            holder.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.text_title));
        } else {
            holder.setTextColor(R.id.tv_score, context.getResources().getColor(R.color.cn_gray_a5a5a5));
            holder.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.cn_gray_a5a5a5));
        }

    }
}
