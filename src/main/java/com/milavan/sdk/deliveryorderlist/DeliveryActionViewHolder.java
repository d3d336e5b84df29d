/*
 * Header row with two entry points, scanning and manual search, that route back into the hosting
 * order-list activity.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;

public class DeliveryActionViewHolder extends BaseViewHolder implements View.OnClickListener {

    private LinearLayout scan_ll;
    private LinearLayout input_ll;
    private DeliveryOrderListActivity mContext;

    /**
     * The click handler calls methods on the activity, so the holder keeps a reference to the
     * concrete DeliveryOrderListActivity.
     */
    public DeliveryActionViewHolder(View itemView, DeliveryOrderListActivity context) {
        super(itemView);
        scan_ll = (LinearLayout) itemView.findViewById(R.id.scan_ll);
        input_ll = (LinearLayout) itemView.findViewById(R.id.input_ll);
        scan_ll.setOnClickListener(this);
        input_ll.setOnClickListener(this);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch logs a statistics hit before it navigates.
        if (id == R.id.scan_ll) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","PackageList_scan");// 包裹列表->查询或者扫单---扫码
            mContext.gotoScan();
        } else if (id == R.id.input_ll) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","PackageList_input");// 包裹列表->查询或者扫单---搜索
            Intent i = new Intent();
            i.setClass(mContext,DeliverySearchOrderActivity.class);
            // Request code 1003 lets the activity tell the search screen's result apart in
            // onActivityResult.
            mContext.startActivityForResult(i,1003);
        }

    }
}
