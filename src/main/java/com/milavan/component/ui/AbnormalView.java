/*
 * Shows a vertical list of rows, one per AbnormalTagInfo, and reuses the rows it has already
 * inflated. setTagList adds or removes rows at the end until the row count matches the list. It
 * then sets its own height to the row count times a fixed row height and binds each item to the
 * row at the same index. attachViewHolder stores an ItemHolder as each row's tag, and bindData
 * reads it back to fill in the row. Both buttons of every row share one listener, which forwards
 * taps to whatever was passed to setActionListener; each button's tag holds the AbnormalTagInfo it
 * was last bound to.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

public class AbnormalView extends LinearLayout {

    /**
     * Row height in pixels, converted from 43dp. Each added row gets this height, and it is also
     * multiplied by the item count to size the whole view.
     */
    private int PER_ITEM_HEIGHT = DisplayUtil.dip2px(43);

    private int count = 0;
    private List<AbnormalTagInfo> tags = null;

    public AbnormalView(Context context) {
        super(context);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbnormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        PER_ITEM_HEIGHT = DisplayUtil.dip2px(43);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list hides the view but keeps the existing rows. A non-empty list sets
     * visibility back to VISIBLE, so a view hidden earlier is shown again.
     */
    public void setTagList(List<AbnormalTagInfo> list) {
        if (list != null && list.size() > 0) {
            this.setVisibility(View.VISIBLE);
            Context cx = getContext();
            int cn = getChildCount();
            int sn = list.size();

            // Surplus rows are removed from the end, so rows 0 to sn-1 keep their holders and are
            // rebound below. For example, 5 rows and a list of 3 removes the last 2 rows.
            if (cn > sn) {
                int remove_n = cn - sn;
                for (int i = 0; i < remove_n; i++) {

                    removeViewAt(getChildCount() - 1);
                }

            } else if (cn < sn) {

                // Missing rows are appended. For example, 2 rows and a list of 4 inflates 2 more.
                int add_n = sn - cn;
                for (int i = 0; i < add_n; i++) {
                    // Inflated with no parent, so the row gets its size only from the params
                    // passed to addView, namely full width and PER_ITEM_HEIGHT.
                    View item = LayoutInflater.from(cx).inflate(R.layout.abnormal_item, null);
                    attachViewHolder(item);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PER_ITEM_HEIGHT);
                    addView(item, p);
                }
            }

            // The total height follows the item count. With 3 items it is 3 × dip2px(43).
            LayoutParams lp = (LayoutParams) getLayoutParams();
            lp.height = PER_ITEM_HEIGHT * list.size();
            // After the resize above, the child count equals sn, so getChildAt(i) returns a row
            // for every index.
            for (int i = 0; i < sn; i++) {
                View item = getChildAt(i);
                AbnormalTagInfo info = list.get(i);
                bindData(item, info);
            }
        } else {
            count = 0;
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one row from one item. It returns early if the row has no ItemHolder tag; every row
     * that setTagList adds gets one through attachViewHolder.
     */
    private void bindData(View o, AbnormalTagInfo info) {
        ItemHolder holder = (ItemHolder) o.getTag();
        if (holder == null) return;

        String title = info.getAbnormalTitle();
        String abnormalTagValue = info.getAbnormalTagValue();
        String abnormalTagStatus = info.getAbnormalTagStatus();
        String secondStatus = info.getSecondStatus();


        holder.titleContainer.setVisibility(TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        if (null != title) {

            holder.title_view.setText(title);
            // The title uses the red color only when getUrgent() is exactly 1. Any other value
            // gives the disabled color.
            holder.title_view.setTextColor(DisplayUtil.getColor(info.getUrgent() == 1 ? R.color.red_color : R.color.c_disabled));
        }

        // The separator and remark are shown or hidden together, depending only on whether the tag
        // value is empty. Their color follows the same urgent rule as the title.
        if (!TextUtils.isEmpty(abnormalTagValue)) {

            holder.spliter.setVisibility(View.VISIBLE);
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(abnormalTagValue);
            holder.remark.setTextColor(DisplayUtil.getColor(info.getUrgent() == 1 ? R.color.red_color : R.color.c_disabled));
        } else {

            holder.spliter.setVisibility(View.GONE);
            holder.remark.setVisibility(View.GONE);
        }

        // The click listener receives the button as its view, so it reads the bound item from this
        // tag.
        holder.operate_btn.setTag(info);

        // For a clickable item, the button shows the status text, except for the "confirmSendBack"
        // key, which always shows a fixed label. isHighlight picks the filled blue style or the
        // banner style.
        if (info.canClick()) {

            String realfunction = abnormalTagStatus;

            if ("confirmSendBack".equals(info.getAbnormalTagKey())) {
                realfunction = "确认送回";
            }


            holder.operate_btn.setVisibility(View.VISIBLE);
            holder.operate_btn.setText(realfunction);

            if (info.isHighlight()) {

                holder.operate_btn.setBackground(DisplayUtil.getDrawable(R.drawable.dwd_blue_btn_corners));
                holder.operate_btn.setTextColor(DisplayUtil.getColor(R.color.white));
            } else {

                holder.operate_btn.setBackground(DisplayUtil.getDrawable(R.drawable.dwd_cangpei_banner_bg));
                holder.operate_btn.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
            }
        } else {

            // A non-clickable item still shows its status text, on a transparent background. The
            // button is hidden only when that text is empty.
            if (!TextUtils.isEmpty(abnormalTagStatus)) {

                holder.operate_btn.setVisibility(View.VISIBLE);
                holder.operate_btn.setText(abnormalTagStatus);
                holder.operate_btn.setBackgroundColor(DisplayUtil.getColor(R.color.transparent));
                holder.operate_btn.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
            } else {

                holder.operate_btn.setVisibility(View.GONE);
            }
        }

        // The second button depends only on secondStatus and isSecondHighlight, whatever canClick
        // returns.
        holder.second_operate_btn.setTag(info);
        if (!TextUtils.isEmpty(secondStatus)) {

            holder.second_operate_btn.setVisibility(View.VISIBLE);
            holder.second_operate_btn.setText(secondStatus);
            if (info.isSecondHighlight()) {

                holder.second_operate_btn.setBackground(DisplayUtil.getDrawable(R.drawable.dwd_blue_btn_corners));
                holder.second_operate_btn.setTextColor(DisplayUtil.getColor(R.color.white));
            } else {

                holder.second_operate_btn.setBackground(DisplayUtil.getDrawable(R.drawable.dwd_cangpei_banner_bg));
                holder.second_operate_btn.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
            }
        } else {
            holder.second_operate_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every row's buttons. It reads _actionListener when the tap happens, so
     * setActionListener may be called before or after setTagList.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_actionListener != null)
                _actionListener.onClick(v);
        }
    };

    View.OnClickListener _actionListener = null;

    public void setActionListener(View.OnClickListener l) {
        _actionListener = l;
    }


    /**
     * View references for one row, stored as the row's tag so that rebinding skips findViewById.
     */
    static class ItemHolder {

        TextView title_view;
        View spliter;
        TextView remark;
        TextView operate_btn;
        TextView second_operate_btn;
        View titleContainer;
    }

    private void attachViewHolder(View o) {
        if (null == o) return;

        ItemHolder holder = new ItemHolder();

        holder.remark = (TextView) o.findViewById(R.id.remark);
        holder.title_view = (TextView) o.findViewById(R.id.title_view);
        holder.titleContainer = o.findViewById(R.id.operate_btn);
        holder.spliter = o.findViewById(R.id.spliter);

        holder.operate_btn = (TextView) o.findViewById(R.id.operate_btn);
        holder.second_operate_btn = (TextView) o.findViewById(R.id.second_operate_btn);

        holder.operate_btn.setOnClickListener(listener);
        holder.second_operate_btn.setOnClickListener(listener);

        o.setTag(holder);


    }
}
