/*
 * Renders the full row for an uncompleted order. It keeps all status logic of the compact holder
 * and adds colored extra tags and a button that dials the sender. Tags keep their own colors
 * because TagViewProvider is created without a preset. The phone listener is made once per holder
 * and gets the current number on every bind.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnCallPhoneClickListener;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

public class UncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, UncompletedOrderViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                            @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_orders_uncompleted, parent, false);

        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull final UncompletedOrder task) {
        holder.setTask(task);
    }

    static class ViewHolder extends TinyUncompletedOrderViewProvider.ViewHolder {
        private OnCallPhoneClickListener onCallPhoneClickListener;

        private ImageView callPhone;

        ViewHolder(final View itemView) {
            super(itemView);

            // This lookup runs after super returns. By then the base constructor has already
            // called onSetupExtraTagFlows, which uses only its arguments.
            callPhone = (ImageView) itemView.findViewById(R.id.call_phone);

            onCallPhoneClickListener = new OnCallPhoneClickListener(itemView.getContext());
            callPhone.setOnClickListener(onCallPhoneClickListener);
        }

        @Override
        void onSetupExtraTagFlows(final RecyclerView flows, final MultiTypeAdapter adapter) {
            // Called from the base constructor before this class's fields are set, so it touches
            // only the given flows view and adapter.
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            flows.setAdapter(adapter);
        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(final Task task) {
            super.setTask(task);

            if (task.statusCode == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value) {
                callPhone.setVisibility(View.GONE);
            } else if (task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                callPhone.setVisibility(View.GONE);
            }
            else {
                callPhone.setVisibility(View.VISIBLE);
            }

            // The button is hidden when there is no sender phone, null or empty, and shown
            // otherwise.
            if(null == task.senderAliPhone || task.senderAliPhone.isEmpty())
                callPhone.setVisibility(View.GONE);
            else
                callPhone.setVisibility(View.VISIBLE);

            // The number is updated on every bind, null included, so a reused holder never dials
            // the previous order's sender.
            onCallPhoneClickListener.setPhone(task.senderAliPhone);
        }
    }
}
