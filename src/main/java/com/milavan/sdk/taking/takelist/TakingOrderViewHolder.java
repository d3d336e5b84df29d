/*
 * Binds one grabbable order group to a list row. The sender address, distance, pickup time and
 * booking tag come from the group's first task only. The reward, the grab label, a total count and
 * the destination rows come from the whole group. findViews caches the row's widgets once at
 * construction. setValue resets them on every bind because holders are reused.
 */
package com.milavan.sdk.taking.takelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.CopyableTextView;
import com.milavan.sdk.taking.R;

import java.util.List;

public class TakingOrderViewHolder extends BaseViewHolder {

    /**
     * Number of destination rows shown when a group has more than MAX_SIZE + 1 tasks; smaller
     * groups show every task.
     */
    private static final int MAX_SIZE = 3;
    private static final String TAG = "TakingOrderViewHolder";

    /**
     * Tap target returned by getPickOrderView; orderTakingView holds only its label.
     */
    private LinearLayout orderTakingLayout;
    private TextView orderTimeType;
    private TextView orderTakingView;
    private TextView orderAwardText;
    private CopyableTextView orderSenderAddress;
    private TextView orderDistanceText;
    private LinearLayout orderDestinationLayout;
    private CopyableTextView orderNumText;
    private View bookingTag;

    private void findViews() {
        orderTakingLayout = (LinearLayout) findViewById(R.id.orderTakingLayout);
        orderTimeType = (TextView) findViewById(R.id.orderTimeType);
        orderTakingView = (TextView) findViewById(R.id.orderTakingButton);
        orderAwardText = (TextView) findViewById(R.id.orderAwardText);
        orderSenderAddress = (CopyableTextView) findViewById(R.id.orderSenderAddress);
        orderDistanceText = (TextView) findViewById(R.id.orderDistanceText);
        orderDestinationLayout = (LinearLayout) findViewById(R.id.orderDestinationLayout);
        orderNumText = (CopyableTextView) findViewById(R.id.orderNumText);
        bookingTag = findViewById(R.id.tag_booking);
    }

    public TakingOrderViewHolder(Context context, ViewGroup root, int resLayout) {
        super(context, root, resLayout);
        // Runs after super has inflated the row, so the ids can be found.
        findViews();
    }

    /**
     * 只显示第一个订单信息(寄件地址，取件时间，离寄件人距离)
     * <p>
     * 奖励信息
     * 目的地信息：显示每个订单的地区、物品类型和来源，订单数量大于4时只显示前3个
     */

    public void setTaskGroup(OrderGroup order) {
        setValue(order);
    }

    public View getPickOrderView() {
        return orderTakingLayout;
    }

    public void setValue(OrderGroup taskGroup) {
        // Optional widgets start hidden and old destination rows are removed, so nothing from the
        // previously bound group carries over.
        orderNumText.setVisibility(View.GONE);
        orderTimeType.setVisibility(View.GONE);
        orderAwardText.setVisibility(View.GONE);
        orderDistanceText.setVisibility(View.GONE);
        orderDestinationLayout.removeAllViews();

        if (taskGroup == null) {
            Log.e(TAG, "OrderGroup is NULL ---------------------> !!!!");
            return;
        }

        // A group without tasks keeps the cleared state and shows no details.
        OrderTask firstTask = taskGroup.getFirstTask();
        if (firstTask == null) {
            return;
        }

        orderSenderAddress.setText(firstTask.senderAddress == null ? "" : firstTask.senderAddress);
        // Distance is shown only when the first task's position is valid.
        if (firstTask.isPositionOk()) {
            orderDistanceText.setVisibility(View.VISIBLE);
            orderDistanceText.setText(DistanceUtil.getDisntaceDescByLatestLocation(firstTask.senderLatitude, firstTask.senderLongitude));
        }

        // Reservations show their pickup window; other types show the time description from the
        // task.
        if (firstTask.isReservationBookingType()) {
            orderTimeType.setVisibility(View.VISIBLE);
            orderTimeType.setText(Times.describedAndIfTodayShowBeforeHour(firstTask.carryoutStartTime, firstTask.carryoutEndTime));
        } else {
            orderTimeType.setVisibility(View.VISIBLE);
            orderTimeType.setText(firstTask.timeTypeDesc);
        }

        if (firstTask.shouldShowTagImage()) {
            bookingTag.setVisibility(View.VISIBLE);
        } else {
            bookingTag.setVisibility(View.GONE);
        }


        double awardPrice = taskGroup.getReward();
        if (awardPrice > 0) {
            try {
                // 后台返回的奖励金额存在小数位
                String priceStr = awardPrice == Math.floor(awardPrice) && !Double.isInfinite(awardPrice)
                        ? String.valueOf((int) awardPrice) : String.format("%.1f", awardPrice);
                orderAwardText.setVisibility(View.VISIBLE);
                orderAwardText.setText(String.format("奖%s裹米", priceStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        List<OrderTask> taskList = taskGroup.getTaskList().getTaskDto();
        int size = taskList.size();
        // Example: 3 tasks label the grab area 抢3单, while a single task gives just 抢.
        if (size > 1) {
            orderTakingView.setText(String.format("抢%s单", size));
        } else {
            orderTakingView.setText("抢");
        }

        int maxSize = TakingOrderViewHolder.MAX_SIZE;
        // Example: 5 tasks show 3 rows and 共5单, while 4 tasks show all 4 rows and no count.
        if (size > MAX_SIZE + 1) {
            orderNumText.setVisibility(View.VISIBLE);
            orderNumText.setText(String.format("共%s单", size));
        } else {
            maxSize = size;
        }

        for (int i = 0; i < maxSize; ++i) {

            OrderTask task = taskList.get(i);
            View view = getLayoutInflate().inflate(R.layout.cn_item_taking_destination, orderDestinationLayout, false);
            TextView receiverAddress = (TextView) view.findViewById(R.id.orderReceiverAddress);
            TextView packageType = (TextView) view.findViewById(R.id.packageType);
            TextView orderSource = (TextView) view.findViewById(R.id.orderSource);

            String address = StringUtil.appendDot(task.receiverProvince, 5);

            // A null address leaves the inflated row's default text.
            if (address != null) {
                receiverAddress.setText(address);
            }

            // Package type and source are hidden when absent, since each row is inflated fresh.
            if(task.packageType != null) {
                packageType.setVisibility(View.VISIBLE);
                packageType.setText(StringUtil.appendDot(task.packageType, 4));
            }else {
                packageType.setVisibility(View.GONE);
            }

            if(task.orderSourceDesc != null) {
                orderSource.setVisibility(View.VISIBLE);
                orderSource.setText(StringUtil.appendDot(task.orderSourceDesc, 4));
            }else {
                orderSource.setVisibility(View.GONE);
            }

            // Rows after the first get 20 px of top padding, so only the first sits flush.
            if (i > 0) {
                // 前面的padding需要20
                view.setPadding(0, 20, 0, 0);
            }

            orderDestinationLayout.addView(view);

        }

    }
}
