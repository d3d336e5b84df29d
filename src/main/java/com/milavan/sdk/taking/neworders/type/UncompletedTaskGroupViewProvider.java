/*
 * Renders a group of uncompleted orders as one card. The header fields come from the group's first
 * task through BaseTaskViewHolder. A nested list shows each task as a compact row through
 * TinyUncompletedOrderViewProvider.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UncompletedTaskGroupViewProvider
        extends ItemViewProvider<UncompletedTaskGroup, UncompletedTaskGroupViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_orders_uncompleted_task_group, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull final UncompletedTaskGroup uncompletedTaskGroup) {
        // The nested list is refilled in place and redrawn before the header is bound. tasks must
        // be non-null and non-empty, since get(0) throws on an empty list.
        holder.taskItems.clear();
        holder.taskItems.addAll(uncompletedTaskGroup.tasks);
        holder.taskAdapter.notifyDataSetChanged();
        holder.setTask(uncompletedTaskGroup.tasks.get(0));
    }


    static class ViewHolder extends BaseTaskViewHolder {
        private Items taskItems;
        private MultiTypeAdapter taskAdapter;
        private RecyclerView taskRecyclerView;

        @Override
        void onSetupExtraTagFlows(final RecyclerView flows, final MultiTypeAdapter adapter) {
            // Runs inside the base constructor, before the task list fields below are assigned, so
            // it must not use them.
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            flows.setAdapter(adapter);
        }

        ViewHolder(final View itemView) {
            super(itemView);

            taskRecyclerView = (RecyclerView) itemView.findViewById(R.id.tasks);

            taskItems = new Items();
            taskAdapter = new MultiTypeAdapter(taskItems);
            // Registered once per holder, so each nested row gets the compact holder's status and
            // read-report logic.
            taskAdapter.register(UncompletedOrder.class, new TinyUncompletedOrderViewProvider());
            taskRecyclerView.setAdapter(taskAdapter);
        }
    }
}
