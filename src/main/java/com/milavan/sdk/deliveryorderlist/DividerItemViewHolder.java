package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;

/**
 * Plain divider row between order groups.
 */
public class DividerItemViewHolder extends BaseViewHolder {

    public DividerItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }
}
