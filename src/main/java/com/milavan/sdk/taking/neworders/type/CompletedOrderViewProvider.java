/*
 * Renders a completed-order row: the shared task fields from BaseTaskViewHolder plus an end time
 * and a result line. Every extra tag is framed in the secondary text color rather than in its own
 * color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

public class CompletedOrderViewProvider extends ItemViewProvider<CompletedOrder, CompletedOrderViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                            @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_orders_completed, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CompletedOrder task) {
        holder.setTask(task);
    }

    static class ViewHolder extends BaseTaskViewHolder {
        /**
         * These initializers run after the base constructor has returned, so like the base fields
         * they read the inflated row.
         */
        private TextView time = (TextView) findViewById(R.id.time);
        private TextView result = (TextView) findViewById(R.id.result);

        ViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        void setTask(final Task task) {
            super.setTask(task);

            time.setText(task.endTimeDesc);

            // Only FINISHED orders get a price and pay type appended, and statusDesc must be
            // non-null here because new StringBuilder(String) throws on null. Example: statusDesc
            // "S", realPrice "12.50" and payTypeDesc "P" give "S 12.50 元(P)". An empty price drops
            // the middle part.
            if (task.statusCode == Task.StatusCode.FINISHED.value) {
                final StringBuilder builder = new StringBuilder(task.statusDesc);
                if (!TextUtils.isEmpty(task.realPrice)) {
                    builder.append(String.format(" %s 元", task.realPrice));
                }
                if (!TextUtils.isEmpty(task.payTypeDesc)) {
                    builder.append(String.format("(%s)", task.payTypeDesc));
                }
                result.setText(builder.toString());
            }
            else {
                // Any other status shows only its description.
                result.setText(task.statusDesc);
            }
        }

        @Override
        void onSetupExtraTagFlows(final RecyclerView flows, final MultiTypeAdapter adapter) {
            final Class<Task.OrderTags.Tag> c = Task.OrderTags.Tag.class;
            // Passing a preset color makes TagViewProvider set only the frame color, so tag text
            // keeps the layout's color.
            final int presetColor = ContextCompat.getColor(flows.getContext(), R.color.text_secondary);
            adapter.register(c, new TagViewProvider(presetColor));
            flows.setAdapter(adapter);
        }
    }
}
