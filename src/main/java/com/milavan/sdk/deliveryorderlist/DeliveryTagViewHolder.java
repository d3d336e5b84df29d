package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * Row under the tabs with the count of tagged orders and a switch that filters the list to them.
 */
public class DeliveryTagViewHolder extends BaseViewHolder {

    public interface FilterByTagListener {
        void filterByTag();
    }

    private TextView mOrderCount;
    private TextView mFilter;
    private FilterByTagListener mFilterByTagListener;

    public DeliveryTagViewHolder(View itemView) {
        super(itemView);
        mOrderCount = (TextView) itemView.findViewById(R.id.order_count_tv);
        mFilter = (TextView) itemView.findViewById(R.id.filter_tv);
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterByTagListener != null) {
                    mFilterByTagListener.filterByTag();
                }
            }
        });
    }

    public void setFilterByTagListener(FilterByTagListener listener) {
        mFilterByTagListener = listener;
    }

    public void setTagCount(int count) {
        if (count == 0) {
            mOrderCount.setVisibility(View.GONE);
        } else {
            mOrderCount.setVisibility(View.VISIBLE);
            mOrderCount.setText(getContext().getString(R.string.cn_order_count_without_phone, count + "件"));
        }
    }

    /**
     * In filter mode the switch offers to show all orders again.
     */
    public void setFilterText(boolean isInFilter) {
        mFilter.setText(isInFilter ? R.string.cn_show_all_order : R.string.cn_show_tag_order);
    }
}
