package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.WVNavhelper;

/**
 * Header row showing the server tip; a tip with a link opens it in a web view when tapped.
 */
public class DeliveryTipViewHolder extends BaseViewHolder {

    public DeliveryTipViewHolder(View itemView, final Tip tip) {
        super(itemView);
        if (itemView instanceof TextView && tip != null) {
            ((TextView) itemView).setText(tip.dispatchTip);
        }
        if (tip != null && !TextUtils.isEmpty(tip.dispatchTipLink)) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVNavhelper.gotoWVWebView(v.getContext(), tip.dispatchTipLink);
                }
            });
        }
    }
}
