/*
 * Binds InfoItem rows into a RecyclerView through MultiType's ItemViewProvider. onCreateViewHolder
 * inflates the row layout and hands the single listener given to the constructor to each holder.
 * onBindViewHolder then pushes the item into that holder. The holder attaches the listener to the
 * value text and both buttons, and tags those views with their InfoItem so the listener can
 * recover the row from view.getTag(). Because holders are recycled, each bind sets the value
 * layout, gap, divider, tips, buttons and arrow to visible or gone in both branches.
 */
package com.milavan.sdk.user.profile.info.multitype;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

public class InfoItemViewProvider extends ItemViewProvider<InfoItem,InfoItemViewProvider.ViewHolder>{
    /**
     * One listener serves every row and every clickable view in it; it tells rows apart only by
     * the tag set during binding.
     */
    private View.OnClickListener actionListener;

    public InfoItemViewProvider(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View root = inflater.inflate(R.layout.cn_person_info_fragment_item, parent, false);
        return new ViewHolder(root,actionListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfoItem item) {
        holder.setInfoItem(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private View gap;
        private TextView title;
        private TextView value;
        private TextView tips;
        private Button action;
        private Button exclusiveAction;
        private View valueLayout;
        private View arrow;

        ViewHolder(View itemView, View.OnClickListener actionClickListener) {
            super(itemView);
            divider = findViewById(R.id.cn_person_info_fragment_item_divider);
            gap = findViewById(R.id.cn_person_info_fragment_item_gap);
            title = findViewById(R.id.cn_person_info_fragment_item_title);
            valueLayout = findViewById(R.id.action_layout);
            value = findViewById(R.id.cn_person_info_fragment_item_value);
            tips = findViewById(R.id.cn_persion_info_tips);
            exclusiveAction = findViewById(R.id.exclusive_action);
            action = findViewById(R.id.action);
            arrow = findViewById(R.id.arrow);
            // Listeners are attached once per holder, not per bind; what changes per bind is the
            // tag, which points at the current item.
            value.setOnClickListener(actionClickListener);
            action.setOnClickListener(actionClickListener);
            exclusiveAction.setOnClickListener(actionClickListener);
        }

        public void setInfoItem(InfoItem item) {
            title.setText(item.getTitle());

            String valueText = item.getValue();
            // getValue never returns null, so a null or empty value hides the whole value layout.
            // In that case the value view's tag is left as it was, but the view cannot be clicked
            // while hidden.
            if (StringUtil.isEmpty(valueText)) {
                valueLayout.setVisibility(View.GONE);
            } else {
                valueLayout.setVisibility(View.VISIBLE);
                value.setText(valueText);
                value.setTag(item);
            }

            // With the -1 sentinel the color is reset to text_primary, so a recycled row does not
            // keep a custom color from a previously bound item.
            if(item.valueTextColor!=-1) {
                value.setTextColor(item.valueTextColor);
            }else{
                value.setTextColor(ContextCompat.getColor(value.getContext(),R.color.text_primary));
            }

            // Gap and divider are exclusive: showGap true shows the gray gap and hides the
            // divider, false does the opposite.
            gap.setVisibility(item.isShowGap() ? View.VISIBLE : View.GONE);
            divider.setVisibility(item.isShowGap() ? View.GONE : View.VISIBLE);

            if (StringUtil.isEmpty(item.getTips())) {
                tips.setVisibility(View.GONE);
            } else {
                tips.setVisibility(View.VISIBLE);
                tips.setText(item.getTips());
            }

            if (item.showAction) {
                action.setVisibility(View.VISIBLE);
                action.setText(item.actionName);
                action.setTag(item);
                // Phone rows get a flat button with primary-colored text instead of the layout's
                // default button look.
                if (item.type == InfoItem.TYPE_PHONE) {
                    action.setBackgroundColor(Color.TRANSPARENT);
                    action.setTextColor(ContextCompat.getColor(action.getContext(), R.color.primary_color));
                }
            } else {
                action.setVisibility(View.GONE);
            }

            if (item.showExclusiveAction) {
                exclusiveAction.setTag(item);
                exclusiveAction.setVisibility(View.VISIBLE);
                exclusiveAction.setText(item.exclusiveActionName);
            } else {
                exclusiveAction.setVisibility(View.GONE);
            }

            if(item.showArrow) {
                arrow.setVisibility(View.VISIBLE);
            }else{
                arrow.setVisibility(View.GONE);
            }
        }

        /**
         * The unchecked generic cast lets each field assignment above skip an explicit cast. If
         * the id points to a view of another type, a ClassCastException is thrown at the
         * assignment.
         */
        @SuppressWarnings("unchecked")
        private <T> T findViewById(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
