/*
 * Header row of the order detail list that shows the delivery status, a time, where the parcel was
 * posted, and either the service details or the user's note. Both the time and the station address
 * come from the JSON order label when one is present. getRecordList can fill a list of phone call
 * records for a number, with a start–end time and a duration for each.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.ServiceOrderLinearLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DeliveryHeaderViewHolder extends BaseViewHolder {

    private TextView mTvOrderStatus;
    private TextView mTvOrderTime;
    private TextView mTvOrderPalace;
    private LinearLayout mRecordList;//拨号记录列表

    private ServiceOrderLinearLayout serviceLl;
    private LinearLayout serviceParentLl;
    private LinearLayout userMessageLinearLayout;
    private TextView userMessageTextView;
    private TextView stationAddress;
    private ImageView messageIcon;

    private void findViews() {
        mTvOrderStatus = (TextView) findViewById(R.id.mTvOrderStatus);
        mTvOrderTime = (TextView) findViewById(R.id.mTvOrderTime);
        mTvOrderPalace = (TextView) findViewById(R.id.mTvOrderPalace);
        mRecordList = (LinearLayout) findViewById(R.id.record_list);
        serviceLl = (ServiceOrderLinearLayout) findViewById(R.id.service_ll);
        serviceParentLl = (LinearLayout) findViewById(R.id.service_parent_ll);
        userMessageLinearLayout = (LinearLayout) findViewById(R.id.user_message_view);
        userMessageTextView = (TextView) findViewById(R.id.user_message);
        stationAddress = (TextView) findViewById(R.id.station_address);
        messageIcon = (ImageView) findViewById(R.id.message_icon);
    }

    public DeliveryHeaderViewHolder(ViewGroup hostViewGroup) {
        super(hostViewGroup.getContext(), hostViewGroup,R.layout.cn_list_header_delivery_detail);
        findViews();
    }

    public void setOrderData(DeliveryOrder order) {

        // The status text is "not delivered" (未派送) for unfinished orders and "delivered" (已派送) for
        // all others.
        boolean unfinished = order.getStatus() == DeliveryOrder.STATUS_UN_FINISH;
        String des = unfinished ? "未派送" : "已派送";

        mTvOrderStatus.setText(des);
        // Only unfinished orders lose the status drawables; other orders keep the ones from the
        // layout.
        if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
            mTvOrderStatus.setCompoundDrawables(null, null, null, null);
        }

        // Formats epoch milliseconds as year.month.day, two spaces, then hour:minute.
        SimpleDateFormat format =new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.CHINA);
        OrderLabel orderLabel = null;
        // Unfinished orders and orders without a label use the modified time. Otherwise the label
        // is parsed, and its pickup time wins over its arrive time. For example, a pickup time of
        // 0 with a positive arrive time shows the arrive time.
        if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH || TextUtils.isEmpty(order.getOrderLabel())) {
            if (order.getGmtModifiedTime() > 0) {
                mTvOrderTime.setText(format.format(order.getGmtModifiedTime()));
            } else {
                mTvOrderTime.setText("");
            }
        } else {
            try {
                orderLabel = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A label that fails to parse leaves orderLabel null, so both place and time are
            // blanked.
            if (orderLabel == null) {
                mTvOrderPalace.setText("");
                mTvOrderTime.setText("");
            } else {
                if (orderLabel.getPickupTime() > 0) {
                    mTvOrderTime.setText(format.format(orderLabel.getPickupTime()));
                } else if (orderLabel.getArriveTime() > 0) {
                    mTvOrderTime.setText(format.format(orderLabel.getArriveTime()));
                } else {
                    mTvOrderTime.setText("");
                }

                if (TextUtils.isEmpty(orderLabel.getType())) {
                    mTvOrderPalace.setText("");
                } else {
                    // The place text fills the label type into the cn_posted_to format string.
                    mTvOrderPalace.setText(mTvOrderPalace.getContext().getString(R.string.cn_posted_to, orderLabel.getType()));
                }
            }
        }

        // This clears any time set above for unfinished orders. In effect, the modified time shows
        // only for delivered orders that have no label.
        if (unfinished) {
            mTvOrderTime.setText("");
        }

        String userWord  = order.getUserWord();
        // When the user word is blank, the first receiver label is used if the label list has
        // any entries.
        if (StringUtil.isBlank(userWord) && order.receiverLabelList != null && order.receiverLabelList.labels != null
                && !order.receiverLabelList.labels.isEmpty()) {
            userWord = order.receiverLabelList.labels.get(0);
        }

        // The note view is hidden at the start of each bind. Service details take precedence, and
        // the note, or the first receiver label standing in for it, shows only when there are no
        // service details.
        userMessageLinearLayout.setVisibility(View.GONE);
        if (order.getServiceDetail() != null) {
            serviceLl.setData(order.getServiceDetail(), order.getStatus());
            serviceLl.relayoutTags();
            serviceParentLl.setVisibility(View.VISIBLE);
        } else {
            serviceParentLl.setVisibility(View.GONE);
            if (StringUtil.isNotBlank(userWord)) {
                userMessageLinearLayout.setVisibility(View.VISIBLE);
                userMessageTextView.setText(userWord);
                // Parse errors are swallowed, so the station address keeps whatever text it had
                // before.
                if (StringUtil.isNotBlank(order.getOrderLabel())) {
                    try {
                        OrderLabel handlingOrderInfo = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
                        stationAddress.setText(handlingOrderInfo.getStationAddress());
                    } catch (Exception e) {

                    }
                }

                // Delivered orders show the note and icon in grey; this branch is the only place
                // their colours change.
                if (order.getStatus() != DeliveryOrder.STATUS_UN_FINISH) {
                    userMessageTextView.setTextColor(getContext().getResources().getColor(R.color.delivery_text_grey));
                    messageIcon.setImageResource(R.drawable.cn_to_delivery_order_message_grey);
                }
            }
        }
    }

    /**
     * Builds one row per call record for the number; the list is hidden when there are no records.
     */
    private void getRecordList(String number) {
        List<PhoneCallUtils.RecordEntity> list = PhoneCallUtils.getRecordList(getContext(), number);
        if (CommonUtils.isEmpty(list)) {
            mRecordList.setVisibility(View.GONE);
        } else {
            mRecordList.setVisibility(View.VISIBLE);
            for (PhoneCallUtils.RecordEntity entity : list) {
                View view = getLayoutInflate().inflate(R.layout.cn_item_phone_record, null);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);

                String time = DateTimeUtil.longToString(entity.date, "yyyy.MM.dd");
                String startTime = DateTimeUtil.longToString(entity.date, "HH:mm");
                // The end time adds the duration to the start, so both are treated as
                // milliseconds.
                String endTime = DateTimeUtil.longToString(entity.date + entity.duration, "HH:mm");
                tvTime.setText(time + " " + startTime + "—" + endTime);

                // A zero duration shows "not connected" (未接通).
                if (entity.duration == 0) {
                    tvDuration.setText("未接通");
                } else {
                    // Integer division gives whole minutes in the "call of N minutes" text
                    // (通话…分钟); for example, 150000 ms shows 2 and anything under 60000 shows 0.
                    tvDuration.setText("通话" + entity.duration / (1000 * 60) + "分钟");
                }
                mRecordList.addView(view);
            }
        }
    }
}
