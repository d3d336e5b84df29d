/*
 * Base holder for order rows that fills the fields every Task row shares: sender address, receiver
 * province, goods-type tag and a nested list of extra tags. Providers call setTask on each bind,
 * and subclasses that override it must chain to it. Subclasses choose how tags are drawn in
 * onSetupExtraTagFlows, which this constructor calls once, and only when the layout has the tag
 * flows view. Every row click goes to one OnTaskClickListener, which is pointed at the bound task
 * on each bind.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnTaskClickListener;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@SuppressWarnings("NullableProblems")
abstract class BaseTaskViewHolder extends RecyclerView.ViewHolder {

    /**
     * These initializers run after super(itemView) returns, so itemView is already set. A view
     * missing from a given layout stays null, and every use below checks for that.
     */
    @Nullable private TextView address = (TextView) findViewById(R.id.address);
    @Nullable private RecyclerView extraTagFlows = (RecyclerView) findViewById(R.id.extra_tag_flows);

    @Nullable private TextView province = (TextView) findViewById(R.id.province);

    @Nullable private FrameTextView orderTag = (FrameTextView) findViewById(R.id.order_tag);

    private OnTaskClickListener onTaskClickListener;

    private MultiTypeAdapter adapter;
    private Items items;

    BaseTaskViewHolder(final View itemView) {
        super(itemView);
        // Subclass overrides are called here, before the subclass's own fields are initialized, so
        // they may use only their arguments.
        if (extraTagFlows != null) {
            items = new Items();
            adapter = new MultiTypeAdapter(items);
            onSetupExtraTagFlows(extraTagFlows, adapter);
        }
        onTaskClickListener = new OnTaskClickListener(itemView.getContext());
        itemView.setOnClickListener(onTaskClickListener);
    }

    abstract void onSetupExtraTagFlows(RecyclerView flows, MultiTypeAdapter adapter);

    @CallSuper
    void setTask(Task task) {
        onTaskClickListener.setTask(task);

        if (address != null) {
            address.setText(task.senderAddress);
        }

        if (province != null) {
            province.setText(task.receiverProvince);
        }

        if (orderTag != null) {
            orderTag.setText(task.goodsType);
        }

        if (extraTagFlows != null) {
            // A fresh list is built on each bind so a recycled holder never keeps the previous
            // task's tags. A null tag holder, a null list or an empty list hides the flows view.
            items = new Items();
            if (task.orderTags != null && task.orderTags.tags != null
                    && !task.orderTags.tags.isEmpty()) {
                extraTagFlows.setVisibility(View.VISIBLE);
                items.addAll(task.orderTags.tags);
            } else {
                extraTagFlows.setVisibility(View.GONE);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    final View findViewById(final int id) {
        return itemView.findViewById(id);
    }

    final String getString(@StringRes final int resId) {
        return itemView.getContext().getString(resId);
    }
}
