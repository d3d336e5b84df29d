package com.milavan.wireless.im.ui.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

/**
 * The unread tip of the chat screen: shows how many messages were unread when the session was
 * opened, and a tap scrolls up to the first of them.
 */
public class Emission {

    private final RecyclerView recyclerView;
    private final View tipView;
    private final TextView countView;
    private final ProgressBar progressBar;
    private int unreadCount;

    public Emission(RecyclerView recyclerView, View tipView, TextView countView, ProgressBar progressBar) {
        this.recyclerView = recyclerView;
        this.tipView = tipView;
        this.countView = countView;
        this.progressBar = progressBar;
        if (tipView != null) {
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFirstUnread();
                }
            });
        }
        dismiss();
    }

    /**
     * Shows the tip for a positive count, hides it otherwise.
     */
    public void handleUnreadCount(String conversationId, int count) {
        unreadCount = count;
        if (tipView == null) {
            return;
        }
        if (count > 0) {
            if (countView != null) {
                countView.setText(countView.getContext().getString(R.string.im_unread_tip, count));
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            tipView.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void scrollToFirstUnread() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int position = Math.max(0, adapter.getItemCount() - unreadCount);
            recyclerView.scrollToPosition(position);
        }
        dismiss();
    }
}
