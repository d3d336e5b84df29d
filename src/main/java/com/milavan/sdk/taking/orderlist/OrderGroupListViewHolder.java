/*
 * Binds one order-list row to a TaskWrapper and handles taps on that row. setupViews caches every
 * child view once, and setOrderWrapper then redraws the row on each bind. That redraw covers the
 * group header, the sender address and name, the labels, and a time badge worked out from the
 * current clock. The badge code writes task.isTimeout back onto the shared Task. onClick later
 * reads the bound task's status codes to pick which page to open. Every view is set on each bind,
 * because a row is reused for other orders and must not keep an earlier order's state.
 */
package com.milavan.sdk.taking.orderlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.constants.CNNavigateUrls;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.entity.TaskWrapper;

/**
 * The holder is its own click listener, so onClick always acts on the task from the most recent
 * setOrderWrapper call.
 */
public class OrderGroupListViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView category;
    private TextView time;
    private TextView status;
    private TextView name;
    private TextView address;
    private TextView groupName;
    private TextView groupAddress;
    private TextView taskLabel;
    private View validateStatus;
    private TextView orderId;
    private View bookingTag, centerSpace;
    private View bottomMargin;
    private View barLine;
    /**
     * Assigned on each bind and read by onClick; a click before any bind would find it null.
     */
    private Task task;

    private TextView orderPackageSendType;

    /**
     * Skips setupViews, so every view field stays null; only the package-private constructor below
     * wires the views.
     */
    public OrderGroupListViewHolder(View itemView) {
        super(itemView);
    }

    OrderGroupListViewHolder(final Context context, final ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        setupViews();
    }

    private void setupViews() {
        category = (TextView) findViewById(R.id.order_category);
        time = (TextView) findViewById(R.id.time);
        status = (TextView) findViewById(R.id.status);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        groupName = (TextView) findViewById(R.id.group_name);
        groupAddress = (TextView) findViewById(R.id.group_address);
        taskLabel = (TextView) findViewById(R.id.order_source_type);
        validateStatus = findViewById(R.id.validate_status);
        orderId = (TextView) findViewById(R.id.order_id);
        bottomMargin = findViewById(R.id.bottom_margin);
        barLine = findViewById(R.id.task_group_line);
        centerSpace = findViewById(R.id.space_between_address_order_id);
        bookingTag = findViewById(R.id.tag_booking);
        orderPackageSendType = (TextView) findViewById(R.id.order_package_send_type);
        itemView.setOnClickListener(this);
    }

    /**
     * Calls View.setVisibility only when the state actually changes. For example, asking for
     * VISIBLE on a view that is already VISIBLE does nothing. The last branch covers INVISIBLE
     * requests.
     */
    private void setVisibility(View v, int visibility) {
        if (visibility == View.VISIBLE) {
            if (v.getVisibility() == View.GONE || v.getVisibility() == View.INVISIBLE) {
                v.setVisibility(visibility);
            }
        } else if (visibility == View.GONE) {
            if (v.getVisibility() == View.VISIBLE || v.getVisibility() == View.INVISIBLE) {
                v.setVisibility(visibility);
            }
        } else if (v.getVisibility() == View.VISIBLE || v.getVisibility() == View.GONE) {
            v.setVisibility(visibility);
        }
    }

    private int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * Each helper call below resets part of the row from the wrapper. The time badge comes next,
     * and its blocks run in order, so the last matching block decides the badge. For a completed
     * order, the final block always wins.
     */
    @SuppressLint("DefaultLocale")
    void setOrderWrapper(TaskWrapper orderWrapper) {
        this.task = orderWrapper.task;

        // The group bar and the sub-item content must run before the final centerSpace check,
        // which reads the visibility of address and taskLabel that these calls set.
        showGroupBarContent(orderWrapper.showGroupBar, orderWrapper.address, orderWrapper.name);
        showSubItemContent(orderWrapper.isSubItem, orderWrapper.address, orderWrapper.name);
        initLabel(task.labelId, task.label, task.packageSendType);
        showBottomMargin(orderWrapper.showBottomMargin);
        initMainContent(orderWrapper.isCompleted, task.statusDesc);
        showCategory(orderWrapper.showCategory, orderWrapper.category);
        initOrderCode(task.orderId);
        initPackageSendTypeLabel(task.packageSendType, task.packageSendTypeDesc);

        long now = System.currentTimeMillis();
        long expectGotTime;
        if (task.isReservationBookingType()) {
            expectGotTime = task.carryoutEndTime;
        } else {
            expectGotTime = task.expectGotTime;
        }

        // Integer division splits the remaining time. A timeDiff of 5,430,000 ms is 5430 s, which
        // gives hh=1, mm=30, ss=30. A negative difference makes all three values zero or negative.
        long timeDiff = expectGotTime - now;
        int hh = (int) ((timeDiff / 1000 / 60 / 60));
        int mm = (int) ((timeDiff / 1000 / 60) % 60);
        int ss = (int) ((timeDiff / 1000) % 60 % 60);

        // Any remaining time under one second also counts as timed out. For example, 500 ms gives
        // hh=mm=ss=0. Completed orders are never marked timed out.
        if (!orderWrapper.isCompleted && hh <= 0 && mm <= 0 && ss <= 0) {
            task.isTimeout = true;
        } else {
            task.isTimeout = false;
        }
        if (task.shouldShowTagImage()) {
            bookingTag.setVisibility(View.VISIBLE);
        } else {
            bookingTag.setVisibility(View.GONE);
        }
        // 30分钟以内
        if (task.status == Task.STATUS_WAIT_COLLECT &&
                !orderWrapper.isCompleted &&
                !task.isTimeout &&
                hh == 0 &&
                mm < 30) {
            // Pending orders with less than 30 minutes left get the white-on-alert badge. For
            // example, 1,500,000 ms gives mm=25 and shows 00:25:00.
            time.setTextColor(getColor(R.color.white));
            time.setBackgroundResource(R.drawable.cn_bg_time_is_about_to_timeout);
            time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_clock_white, 0, 0, 0);
            time.setText(String.format("%02d:%02d:%02d", hh, mm, ss));
        }

        // 超过30分钟
        if (task.status == Task.STATUS_WAIT_COLLECT &&
                !orderWrapper.isCompleted &&
                !task.isTimeout &&
                (hh != 0 || mm >= 30)) {
            time.setBackgroundResource(R.drawable.cn_bg_time_normal);
            time.setTextColor(getColor(R.color.orange));
            long currentTime = now;
            // A reservation whose carry-out window has not started yet shows the window's range
            // with no clock icon. Other cases show the hh:mm:ss countdown in orange.
            if (task.isReservationBookingType() && (currentTime < task.carryoutStartTime)) {
                time.setText(Times.described(task.carryoutStartTime, task.carryoutEndTime));
                time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                time.setText(String.format("%02d:%02d:%02d", hh, mm, ss));
                time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_clock_orange, 0, 0, 0);
            }
        }

        // 超时
        if (task.status == Task.STATUS_WAIT_COLLECT &&
                task.isTimeout &&
                !orderWrapper.isCompleted) {
            // Pending orders past their deadline replace the countdown with the timeout text and a
            // warning icon.
            time.setBackgroundResource(R.drawable.cn_bg_time_timeout);
            time.setText(R.string.cn_task_timeout);
            time.setTextColor(getColor(R.color.white));
            time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_ic_warning, 0, 0, 0);
        }

        if (task.status == Task.STATUS_WAIT_SUBMIT_MAIL) {
            time.setBackgroundResource(R.drawable.cn_bg_time_normal);
            time.setTextColor(getColor(R.color.text_unable));
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            String graspDate = "时间未知";
            if (task.graspDate != null) {
                // Keeps characters 5 through 15 of graspDate, so the string must be at least 16
                // characters long or substring throws.
                graspDate = task.graspDate.substring(5, 16);
            }
            time.setText(graspDate);
        }

        // Runs after the status-based blocks, so a completed order always ends with the grey
        // grasp-date badge.
        if (orderWrapper.isCompleted) {
            time.setBackgroundResource(R.drawable.cn_bg_time_normal);
            String graspDate = "时间未知";
            if (task.graspDate != null) {
                graspDate = task.graspDate.substring(5, 16);
            }
            time.setText(graspDate);
            time.setTextColor(getColor(R.color.text_unable));
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // String.valueOf lets this comparison match the value 0 whatever type validateStatus has.
        // The marker is shown only on completed rows.
        if (orderWrapper.isCompleted && "0".equals(String.valueOf(task.validateStatus))) {
            validateStatus.setVisibility(View.VISIBLE);
        } else {
            validateStatus.setVisibility(View.GONE);
        }

        // 待支付
        if (orderWrapper.isCompleted && "尚未支付".equals(task.statusDesc)) {
            // Overrides the grey status colour that initMainContent set for completed rows, for
            // this one status text only.
            status.setTextColor(getColor(R.color.orange));
        }
        // The spacer is hidden only when both the label and the address above it are gone.
        if (taskLabel.getVisibility() == View.GONE && address.getVisibility() == View.GONE) {
            centerSpace.setVisibility(View.GONE);
        } else {
            centerSpace.setVisibility(View.VISIBLE);
        }
    }

    private void initPackageSendTypeLabel(int packageSendType, String packageSendTypeDesc) {
        // Hidden for door-to-door pick-up and when the description is null or empty. Otherwise the
        // description is shown as a tag.
        if (packageSendType == Task.DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE || TextUtils.isEmpty(packageSendTypeDesc)) {
            setVisibility(orderPackageSendType, View.GONE);
            return;
        }
        orderPackageSendType.setText(packageSendTypeDesc);
        setVisibility(orderPackageSendType, View.VISIBLE);
    }

    private void showGroupBarContent(boolean showGroupBar, String address, String name) {
        // Swaps a missing or empty address for placeholder text. The name is shown as given, even
        // when null.
        if (address == null || address.isEmpty()) {
            address = "地址为空";
        }
        if (showGroupBar) {
            setVisibility(groupAddress, View.VISIBLE);
            groupAddress.setText(address);
            setVisibility(groupName, View.VISIBLE);
            groupName.setText(name);
            setVisibility(barLine, View.VISIBLE);
        } else {
            setVisibility(groupAddress, View.GONE);
            setVisibility(groupName, View.GONE);
            setVisibility(barLine, View.GONE);
        }
    }

    private void showSubItemContent(boolean isSubItem, String address, String name) {
        if (address == null || address.isEmpty()) {
            address = "地址为空";
        }
        // Sub-items hide their own address and name, because the group bar on the group's first
        // row already shows them.
        if (isSubItem) {
            setVisibility(this.address, View.GONE);
            setVisibility(this.name, View.GONE);
        } else {
            setVisibility(this.address, View.VISIBLE);
            this.address.setText(address);
            setVisibility(this.name, View.VISIBLE);
            this.name.setText(name);
        }
    }

    private void initLabel(int labelId, String label, int packageSendType) {
        // Only the company and follow-order labels are shown. A company label is then hidden again
        // unless the package is sent door-to-door.
        if (labelId == Task.LABEL_COMPANY || labelId == Task.LABEL_FOLLOW_ORDER) {
            taskLabel.setVisibility(View.VISIBLE);
            taskLabel.setText(label);
        } else {
            taskLabel.setVisibility(View.GONE);
        }

        if (labelId == Task.LABEL_COMPANY && packageSendType != Task.DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE) {
            taskLabel.setVisibility(View.GONE);
        }
    }

    private void initOrderCode(String orderCode) {
        // A null order id prints an empty value after the prefix instead of "null".
        orderCode = (orderCode == null) ? "" : orderCode;
        orderId.setText(String.format("订单号: %s", orderCode));
    }

    private void showBottomMargin(boolean showBottomMargin) {
        if (showBottomMargin) {
            setVisibility(bottomMargin, View.VISIBLE);
        } else {
            setVisibility(bottomMargin, View.GONE);
        }
    }

    private void initMainContent(boolean completed, String statusDesc) {
        // Completed rows grey out address, name and status. Pending rows use the primary text
        // colour and an orange status.
        if (completed) {
            address.setTextColor(getColor(R.color.text_unable));
            name.setTextColor(getColor(R.color.text_unable));
            status.setTextColor(getColor(R.color.text_unable));
        } else {
            address.setTextColor(getColor(R.color.text_primary));
            name.setTextColor(getColor(R.color.text_primary));
            status.setTextColor(getColor(R.color.orange));
        }
        status.setText(statusDesc);
    }

    private void showCategory(boolean showCategoryView, String categoryStr) {
        if (showCategoryView) {
            category.setText(categoryStr);
            setVisibility(category, View.VISIBLE);
        } else {
            setVisibility(category, View.GONE);
        }
    }

    @Override
    @Deprecated
    public void onClick(View v) {
        // A statistics hit is recorded before navigation on every tap.
        CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList", "cellClick");
        int taskStatus = task.status;
        int packageSendType = task.packageSendType;
        int statusCode = task.statusCode;
        // These status and statusCode values open the order detail page. All other orders go to a
        // page chosen by package send type.
        if (taskStatus == -1
                || taskStatus == 40
                || taskStatus == -2
                || statusCode == 9) {
            // Casts the holder's context to Activity, so the row must be inflated with an Activity
            // context.
            CNUrls.nav2TakingOrderDetail((Activity) getContext(), task.orderId, null);
        } else {
            if (packageSendType == Task.DOOR_TO_DOOR_PICK_UP_PACKAGE_SEND_TYPE) {
                // Door-to-door orders start an implicit VIEW intent on a custom-scheme URI. The
                // whole Task and its order id are passed as extras.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://waitcollect"));
                intent.putExtra("task", this.task);
                intent.putExtra("order_id", task.orderId);
                startActivity(intent);
            } else {
                // Other send types open the cabinet send page through Phoenix, with the order id
                // as a query parameter.
                Phoenix.navigation(getContext(), CNNavigateUrls.getTakingCabinetSendPage()).appendQueryParameter("order_id", task.orderId).start();
            }
        }
    }
}
