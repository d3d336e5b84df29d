/*
 * Row view for one ServiceDetail: it fills the price and time description, colors the row by its
 * list position and colors the status text by service status. Child views are bound in
 * onFinishInflate, so setData and relayoutTags need an instance inflated from XML.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ServiceDetail;

public class ServiceOrderLinearLayout extends LinearLayout {
    private TextView serviceValueTV;
    private TextView serviceTimeDescTV;
    private TextView serviceStatusDescTV;


    public ServiceOrderLinearLayout(Context context) {
        super(context);
    }

    public ServiceOrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ServiceOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        serviceValueTV = (TextView) findViewById(R.id.service_value_textview);
        serviceTimeDescTV = (TextView) findViewById(R.id.service_time_desc_tv);
        serviceStatusDescTV = (TextView) findViewById(R.id.service_status_desc_tv);
    }


    /**
     * Position 0 gets the orange style and every other position gets the grey one.
     */
    public void setData(ServiceDetail serviceDetail, int position) {
        serviceValueTV.setText(serviceDetail.servicePrice);
        serviceTimeDescTV.setText(serviceDetail.serviceTimeDesc);
        if (0 == position) { //服务费使用橙色样式
            serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_bg);
            serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_orange));

        } else { //其他服务费使用灰色样式
            serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_grey_bg);
            serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
        }
        int status = serviceDetail.serviceStatus;

        // The status line is always made visible, even when its description is empty.
        serviceStatusDescTV.setVisibility(View.VISIBLE);
        serviceStatusDescTV.setText(serviceDetail.serviceDetailDest);

        //按服务状态设置描述文字颜色
        switch (status) {
            // Only -40, 30 and 40 set a color. Any other status keeps whatever color the view
            // already had, which in a recycled row may come from an earlier item.
            case -40:
                serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_red));
                break;
            case 30:
            case 40:
                serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
                break;
            default:
                break;
        }
    }

    /**
     * Changes the left margin on the price view's existing LayoutParams to 15 as converted by
     * CPUtil.dip2px. The cast assumes the price view sits inside a LinearLayout.
     */
    public void relayoutTags() {
        LinearLayout.LayoutParams lp0 = (LayoutParams) serviceValueTV.getLayoutParams();
        lp0.leftMargin = CPUtil.dip2px(getContext(), 15);

    }
}
