/*
 * Row holder for the log list. It inflates one item layout, caches its time, tag and message
 * views, and on bind fills them from a MUSLogBean and tints all three by level.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.weex_framework.R;

class MUSLogViewHolder extends RecyclerView.ViewHolder {
    private TextView tvTag;
    private TextView tvMsg;
    private TextView tvTime;

    public MUSLogViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params resolve.
        super(LayoutInflater.from(context).inflate(R.layout.mus_item_log, parent, false));
        findViews();
    }

    private void findViews() {
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTag = itemView.findViewById(R.id.tv_tag);
        tvMsg = itemView.findViewById(R.id.tv_msg);
    }

    void bind(MUSLogBean bean) {
        tvTime.setText(bean.time);
        tvTag.setText(bean.tag);
        tvMsg.setText(bean.msg);
        updateTextColor(bean.level);
    }

    private void updateTextColor(int logLevel) {
        int color;
        // DEBUG and INFO share one muted color and WARN and ERROR each have their own, while
        // ASSERT, JS or any unknown level fall back to black.
        switch (logLevel) {
            case MUSLogCache.DEBUG:
            case MUSLogCache.INFO:
                color = Color.parseColor("#858280");
                break;

            case MUSLogCache.ASSERT:
                color = Color.BLACK;
                break;

            case MUSLogCache.ERROR:
                color = Color.parseColor("#FF3321");
                break;

            case MUSLogCache.WARN:
                color = Color.parseColor("#A88620");
                break;

            default:
                color = Color.BLACK;
                break;

        }
        tvTime.setTextColor(color);
        tvTag.setTextColor(color);
        tvMsg.setTextColor(color);
    }
}
