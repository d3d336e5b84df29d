/*
 * Footer row of the order detail list that shows the receiver's name, phone and address. It fills
 * a flow layout of labels from the same DeliveryOrder that the adapter passes to the header.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.FlowLayout;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryFooterViewHolder extends BaseViewHolder {

    private TextView mTvReceiverName;

    private TextView mTvOrderTel;

    private TextView mTvOrderAddress;

    private FlowLayout mLLUserLabels;

    /**
     * Looks up the views once in the inflated footer layout; setOrderData relies on them being
     * set.
     */
    private void findViews() {
        mTvReceiverName = (TextView)findViewById(R.id.mTvReceiverName);
        mTvOrderTel = (TextView)findViewById(R.id.mTvOrderTel);
        mTvOrderAddress = (TextView)findViewById(R.id.mTvOrderAddress);
        mLLUserLabels = (FlowLayout)findViewById(R.id.mLLUserLabels);
    }

    public DeliveryFooterViewHolder(ViewGroup hostViewGroup) {
        super(hostViewGroup.getContext(), hostViewGroup,R.layout.cn_list_footer_delivery_detail);
        findViews();
    }

    public void setOrderData(DeliveryOrder order) {
        mTvReceiverName.setText(order.getReceiverName());
        mTvOrderTel.setText(order.getReceiverPhone());
        mTvOrderAddress.setText(order.getReceiverAddress());

        // Clearing first keeps labels from piling up when the holder is bound again.
        mLLUserLabels.removeAllViews();
        // Labels are added in a fixed order: the mail number, then the promise label, then the
        // expire label, each only when its condition holds.
        if (!TextUtils.isEmpty(order.getMailNo())) {
            TextView tvOrderMailNo = (TextView) getLayoutInflate().inflate(R.layout.cn_textview_receiver, mLLUserLabels, false);
            tvOrderMailNo.setText(order.getMailNo() );
            mLLUserLabels.addView(tvOrderMailNo);

        }


        if (order.isOrangeLabel()) {
            TextView tv = (TextView)getLayoutInflate().inflate(R.layout.cn_view_label,mLLUserLabels,false);
            tv.setText(getResources().getText(R.string.cn_promise_label));
            mLLUserLabels.addView(tv);
        }
        // Only whether an expire label exists matters here; the shown text is a fixed string
        // resource, not the label's value.
        if (StringUtil.isNotBlank(order.getExpireLabel())) {
            TextView tv = (TextView)getLayoutInflate().inflate(R.layout.cn_view_label,mLLUserLabels,false);
            tv.setText(getResources().getText(R.string.cn_expire_time_label));
            mLLUserLabels.addView(tv);
        }
    }
}
