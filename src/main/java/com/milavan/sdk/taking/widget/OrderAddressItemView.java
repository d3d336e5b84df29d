/*
 * Custom LinearLayout that fills one order's address row: sender and receiver addresses, the
 * package-type, source, extra-price, cabinet and time-type tags, and optionally the sender and
 * receiver names and phones. Child views are looked up once in onFinishInflate, so the view must
 * be inflated from XML before setValue is called. The showUserInfo and showSource flags are plain
 * fields read by setValue, so they must be set before the fill they should affect. A null order
 * leaves every child as it was.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

public class OrderAddressItemView extends LinearLayout {
    private TextView mSenderAddress;
    private TextView mReceiverAddress;
    private TextView mPackageType;
    private TextView mSource;
    private TextView mTimeType;
    private TextView mAddPrice;
    private TextView mCabinet;
    private View mSenderInfoLayout;
    private View mReceiverInfoLayout;
    private TextView mSenderName;
    private TextView mSenderPhone;
    private TextView mReceiverName;
    private TextView mReceiverPhone;

    private Context mContext;

    /**
     * Read by setValue: true shows the name and phone rows and greys both address lines.
     */
    private boolean showUserInfo=false;
    /**
     * When false, the source tag still shows for source names containing the fixed marker string
     * checked in setValue.
     */
    private boolean showSource=false;

    public OrderAddressItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OrderAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderAddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSenderAddress = (TextView) findViewById(R.id.cn_order_info_sender_address_textview);
        mReceiverAddress = (TextView) findViewById(R.id.cn_order_info_receiver_address_textview);
        mPackageType = (TextView) findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) findViewById(R.id.cn_order_info_tag_add_price);
        mCabinet = (TextView) findViewById(R.id.cn_cabinet_order);

        mSenderInfoLayout= findViewById(R.id.cn_order_info_sender_info_layout);
        mReceiverInfoLayout = findViewById(R.id.cn_order_info_receiver_info_layout);

        mSenderName = (TextView) findViewById(R.id.cn_order_info_sender_name_textview);
        mSenderPhone = (TextView) findViewById(R.id.cn_order_info_sender_phone_textview);
        mReceiverName = (TextView) findViewById(R.id.cn_order_info_receiver_name_textview);
        mReceiverPhone = (TextView) findViewById(R.id.cn_order_info_receiver_phone_textview);
    }

    public void showUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    public void showSource(boolean showSource){
        this.showSource=showSource;
    }

    /**
     * The two flags choose between the full province, city, area and street address and a shorter
     * form. Every tag is set to VISIBLE or GONE on each non-null call, so a reused view has its
     * tags fully reset.
     */
    public void setValue(Order order,boolean showDetailSenderAddress,boolean showDetailReceiverAddress) {
        if (order != null) {
            String senderAddress = "";
            Custom sender = order.getSender();
            if (sender != null) {
                if (showDetailSenderAddress){
                    // Plain string concatenation with no separators: province A, city B, area C
                    // and street D give "ABCD", and a null part becomes the text "null".
                    senderAddress = sender.getProvName() + sender.getCityName() + sender.getAreaName() + sender.getAddress();
                }else{
                    senderAddress = sender.getAddress();
                }
            } else {
                // Without a sender Custom, the order's own source address is used whatever the
                // detail flag says.
                senderAddress = order.getSourceAddress();
            }
            mSenderAddress.setText(senderAddress);

            String receiverAddress = "";
            Custom receiver = order.getReceiver();
            if (receiver != null) {
                if (showDetailReceiverAddress){
                    receiverAddress = receiver.getProvName() + receiver.getCityName() + receiver.getAreaName() + receiver.getAddress();
                }else{
                    // The short receiver form comes from the order, not from the receiver Custom;
                    // the sender side uses sender.getAddress() instead.
                    receiverAddress=order.getReceiverAddress();
                }
            } else {
                receiverAddress = order.getReceiverAddress();
            }
            mReceiverAddress.setText(receiverAddress);

            if (TextUtils.isEmpty(order.getPackageType())) {
                mPackageType.setVisibility(View.GONE);
            } else {
                mPackageType.setVisibility(View.VISIBLE);
                mPackageType.setText(order.getPackageType());
            }

            // The tag is hidden when showSource is off and the name is empty or lacks the marker;
            // otherwise it shows only if the name is non-empty. So with showSource on, any
            // non-empty name shows, and with it off, only names containing the marker do.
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
                    // Whole amounts print without decimals and others with two: 5.0 gives "加5元"
                    // and 2.5 gives "加2.50元". Infinity fails the isInfinite test and goes to the
                    // %.2f branch.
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

            // The cabinet tag appears only for send type code 1 with a non-empty description,
            // whereas OrderTagItemView accepts any non-zero code.
            if (1 == order.getSendTypeCode() && !TextUtils.isEmpty(order.getSendTypeDesc())) {
                mCabinet.setText(order.getSendTypeDesc());
                mCabinet.setVisibility(VISIBLE);
            } else {
                mCabinet.setVisibility(GONE);
            }

            // Names and phones are written only in this branch. With showUserInfo off, their rows
            // are hidden but keep their earlier text.
            if (showUserInfo){
                mSenderInfoLayout.setVisibility(VISIBLE);
                mReceiverInfoLayout.setVisibility(VISIBLE);
                // Addresses use a lighter grey when the name rows are shown and a darker tone
                // otherwise; both colors are parsed from hex on each call.
                mSenderAddress.setTextColor(Color.parseColor("#999999"));
                mReceiverAddress.setTextColor(Color.parseColor("#999999"));
                if (order.getSender() != null && !TextUtils.isEmpty(order.getSender().getName())){
                    mSenderName.setText(order.getSender().getName());
                }else{
                    mSenderName.setText("");
                }
                if (order.getSender() != null && !TextUtils.isEmpty(order.getSender().getPhone())){
                    mSenderPhone.setText(order.getSender().getPhone());
                }else{
                    mSenderPhone.setText("");
                }
                if (order.getReceiver() != null && !TextUtils.isEmpty(order.getReceiver().getName())){
                    mReceiverName.setText(order.getReceiver().getName());
                }else{
                    mReceiverName.setText("");
                }
                if (order.getReceiver() != null && !TextUtils.isEmpty(order.getReceiver().getPhone())){
                    mReceiverPhone.setText(order.getReceiver().getPhone());
                }else{
                    mReceiverPhone.setText("");
                }

            }else{
                mSenderInfoLayout.setVisibility(GONE);
                mReceiverInfoLayout.setVisibility(GONE);
                mSenderAddress.setTextColor(Color.parseColor("#333333"));
                mReceiverAddress.setTextColor(Color.parseColor("#333333"));
            }
            // Runs last, so the time tag is refreshed on every non-null fill.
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
        // Hides the tag when timeTypeTagDesc is null or empty, reading the public field directly
        // rather than through a getter.
        if (order.timeTypeTagDesc == null || order.timeTypeTagDesc.isEmpty()) {
            mTimeType.setVisibility(View.GONE);
        } else {
            mTimeType.setVisibility(View.VISIBLE);
            mTimeType.setText(order.timeTypeTagDesc);
        }
    }
}
