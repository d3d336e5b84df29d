/*
 * Binds InfoItem rows for a multitype RecyclerView. onCreateViewHolder inflates the row layout and
 * gives one shared click listener to the value text and both buttons. onBindViewHolder passes the
 * item to setInfoItem. setInfoItem sets every text, color and visibility, and stores the item as
 * the tag of the clickable views it shows, so the listener can recover the row's InfoItem from
 * getTag.
 */
package com.milavan.sdk.user.profile.multitype;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.multi.operate.R;

import me.drakeet.multitype.ItemViewProvider;

public class InfoItemViewProvider extends ItemViewProvider<InfoItem, InfoItemViewProvider.ViewHolder> {

    /**
     * The same listener instance is attached to the value, action and exclusive-action views of
     * every row. A click therefore reaches it with only the view and its tag to identify what was
     * pressed.
     */
    private View.OnClickListener clickListener;

    public InfoItemViewProvider(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_person_info_fragment_item, parent, false);
        return new ViewHolder(root, clickListener);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, InfoItem item) {
        holder.setInfoItem(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View valueLayout;
        private TextView value;
        private TextView tips;
        private View divider;
        private View gap;
        private Button action;
        private Button exclusiveAction;
        private View arrow;

        ViewHolder(View itemView, View.OnClickListener listener) {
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

            value.setOnClickListener(listener);
            action.setOnClickListener(listener);
            exclusiveAction.setOnClickListener(listener);
        }

        /**
         * Each branch sets both the shown and the hidden state, because a recycled holder still
         * carries the previous row's visibility, text and color.
         */
        public void setInfoItem(InfoItem item) {
            title.setText(item.getTitle());

            String content = item.getValue();
            // getValue turns null into "", so a null value also hides the whole value layout.
            if (StringUtil.isEmpty(content)) {
                valueLayout.setVisibility(View.GONE);
            } else {
                valueLayout.setVisibility(View.VISIBLE);
                value.setText(content);
                value.setTag(item);
            }

            // The color is reset on every bind, so a colored row does not pass its color on to the
            // next item bound to this holder.
            if (item.valueTextColor != -1) {
                value.setTextColor(item.valueTextColor);
            } else {
                value.setTextColor(ContextCompat.getColor(value.getContext(), R.color.text_primary));
            }

            // Gap and divider are exclusive: showGap true shows the grey gap and hides the
            // divider, and false does the reverse.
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


            if (item.showArrow) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
        }

        /**
         * Unchecked generic cast: the view type comes from the assigned field, so an id that
         * points at a different widget type throws ClassCastException at that assignment.
         */
        private <T> T findViewById(int viewId) {
            return (T) itemView.findViewById(viewId);
        }
    }
}
