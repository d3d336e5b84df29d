/*
 * Reuses LabelItemViewProvider's binding and click routing but inflates cn_item_money_label, so
 * that layout needs the same gap, item_key, item_value and item_container ids.
 */
package com.milavan.sdk.user.profile.multitype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.multi.operate.R;

public class MoneyLabelItemViewProvider extends LabelItemViewProvider {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_money_label, parent, false);
        return new ViewHolder(root);
    }
}
