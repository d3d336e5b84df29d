/*
 * Custom LinearLayout showing only an order's tags: package type, source, extra price, send type
 * and time type. Views are found in onFinishInflate, so the view must come from XML before
 * setValue is called, and showSource must be set before setValue to affect it. The tag rules match
 * OrderAddressItemView except for the send-type tag, which shows for any non-zero code.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

public class OrderTagItemView extends LinearLayout {
    private TextView mPackageType;
    private TextView mSource;
    private TextView mTimeType;
    private TextView mAddPrice;
    private TextView mSendType;

    private Context mContext;

    /**
     * When false, only source names containing the fixed marker string are shown.
     */
    private boolean showSource=false;

    public OrderTagItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPackageType = (TextView) findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) findViewById(R.id.cn_order_info_tag_add_price);
        mSendType = (TextView) findViewById(R.id.cn_send_type);
    }

    public void showSource(boolean showSource){
        this.showSource=showSource;
    }

    public void setValue(Order order) {
        if (order != null) {

            if (TextUtils.isEmpty(order.getPackageType())) {
                mPackageType.setVisibility(View.GONE);
            } else {
                mPackageType.setVisibility(View.VISIBLE);
                mPackageType.setText(order.getPackageType());
            }
            // Same rule as the address view: with showSource on, any non-empty name shows; with it
            // off, only a name containing the marker does.
            if (!showSource&&(TextUtils.isEmpty(order.getOrderSourceName())||!(order.getOrderSourceName().contains("天猫")))) {
                mSource.setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(order.getOrderSourceName())) {
                    mSource.setVisibility(View.VISIBLE);
                    mSource.setText(order.getOrderSourceName());
                }else{
                    mSource.setVisibility(View.GONE);
                }
            }

            String addPrice = "";
            double addedPrice = order.getAddedPrice();
            if (addedPrice > 0) {
                try {
                    // For example, 3.0 prints "加3元" and 1.25 prints "加1.25元"; infinite values take
                    // the two-decimal branch.
                    if (addedPrice == Math.floor(addedPrice) && !Double.isInfinite(addedPrice)) {
                        addPrice = String.valueOf((int) addedPrice);
                    } else {
                        addPrice = String.format("%.2f", addedPrice);
                    }
                } catch (NumberFormatException e) {
                }
                mAddPrice.setVisibility(View.VISIBLE);
                mAddPrice.setText(String.format("加%s元", addPrice));
            } else {
                mAddPrice.setVisibility(View.GONE);
            }

            // Any non-zero code with a description shows the tag, so codes 1 and 2 both qualify;
            // code 0 or an empty description hides it.
            if (0 != order.getSendTypeCode() && !TextUtils.isEmpty(order.getSendTypeDesc())) {
                mSendType.setText(order.getSendTypeDesc());
                mSendType.setVisibility(VISIBLE);
            } else {
                mSendType.setVisibility(GONE);
            }

            updateTimeType(order);
        }
    }

    private Order mocked(Order order) {
        order.bookingType = 1;
        order.carryoutStartTime = 1474453809863l;
        order.carryoutEndTime = 1474468209863l;
        return order;
    }

    private void updateTimeType(Order order) {
        if (order.timeTypeTagDesc == null || order.timeTypeTagDesc.isEmpty()) {
            mTimeType.setVisibility(View.GONE);
        } else {
            mTimeType.setVisibility(View.VISIBLE);
            mTimeType.setText(order.timeTypeTagDesc);
        }
    }
}
