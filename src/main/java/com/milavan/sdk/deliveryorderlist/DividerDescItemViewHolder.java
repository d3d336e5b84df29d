package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * Divider row with a caption, e.g. before the signed orders.
 */
public class DividerDescItemViewHolder extends BaseViewHolder {
    private TextView mDesc;

    public DividerDescItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        mDesc = (TextView) itemView.findViewById(R.id.divider_desc);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }
}
