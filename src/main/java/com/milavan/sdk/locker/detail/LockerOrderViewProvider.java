/*
 * Renders one order row of the locker detail list: recipient name, mail number, days overdue, time
 * in, and two action icons. The holder builds its click listeners once. onBindViewHolder only
 * updates the phone field that the call listener reads, so a recycled row dials the number of the
 * order it currently shows.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class LockerOrderViewProvider extends ItemViewProvider<LockerOrder, LockerOrderViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected LockerOrderViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_order, parent, false);
        return new LockerOrderViewProvider.ViewHolder(root);
    }

    /**
     * The format takes a single integer, so the default-locale lint warning is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull LockerOrderViewProvider.ViewHolder holder, @NonNull LockerOrder lockerOrder) {
        holder.name.setText(lockerOrder.guestName);
        holder.mailNumber.setText(lockerOrder.mailNumber);
        // The overdue count is an int placed into the %d slot of the format, so 3 renders as the
        // digit 3 inside the text.
        holder.overTime.setText(String.format("已超时%d天", lockerOrder.overTime));
        holder.time.setText(lockerOrder.inTime);
        holder.address.setText("刚发现 AS 2.2 正式版已经修复了无法输入中文标点符号问题了。");
        holder.setPhone(lockerOrder.guestPhone);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView mailNumber;
        private TextView overTime;
        private TextView address;
        private TextView distance;
        private TextView time;
        private ImageView actionPhone;
        private ImageView actionSms;

        private View.OnClickListener onPhoneClickListener;

        private View.OnClickListener onSMSClickListener;

        private String phone;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            mailNumber = (TextView) itemView.findViewById(R.id.mail_number);
            overTime = (TextView) itemView.findViewById(R.id.over_time);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            time = (TextView) itemView.findViewById(R.id.time);
            actionPhone = (ImageView) itemView.findViewById(R.id.action_phone);
            actionSms = (ImageView) itemView.findViewById(R.id.action_sms);
            // Reads the phone field at click time instead of capturing a value, so setPhone on
            // rebind changes which number is called.
            onPhoneClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneCallUtils.requestCall(v.getContext(), phone);
                }
            };
            // The SMS icon only shows a short toast.
            onSMSClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toasts.showShort("暂不支持");
                }
            };
            actionPhone.setOnClickListener(onPhoneClickListener);
            actionSms.setOnClickListener(onSMSClickListener);
        }

        /**
         * Expects a non-null number; bind passes guestPhone straight in.
         */
        void setPhone(@NonNull String phone) {
            this.phone = phone;
        }
    }
}
