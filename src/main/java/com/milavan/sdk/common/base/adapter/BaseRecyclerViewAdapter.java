/*
 * Shared base for RecyclerView adapters that holds the view-type constants and three ready-made
 * holders for a loading row, a retryable error row and an empty-state row. Each holder inflates
 * its own layout from a Context and parent, and callers then configure it through its setters. The
 * header and footer types are single high bits that a subclass ORs with an index, then tests and
 * strips with the combined mask.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.widget.LoadingErrorView;
import com.milavan.sdk.multi.operate.R;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Both flag bits together, so masking a view type leaves HEADER_TYPE, FOOTER_TYPE or zero; an
     * index ORed into these types must stay below 1 << 24 to keep clear of the flag bits.
     */
    protected static final int HEADER_FOOTER_TYPE_MASK = 0b00010001_00000000_00000000_00000000;

    /**
     * None of these row ids sets bit 24 or bit 28, so none can be mistaken for a header or footer
     * type.
     */
    protected static final int LOADING_ID = 0;       //加载更多
    protected static final int EMPTY_ID = (1 << 12);  //空View
    protected static final int ERROR_ID = (1 << 20);  //加载失败
    protected static final int ITEM_ID = (1 << 4);    // item ID
    protected static final int GROUP_ID = (1 << 16);    // 分组ID
    protected static final int DIVIDER_ID = (1 << 4) + (1 << 0); // 分割线ID
    protected static final int DIVIDER_WITH_DESC_ID = (1 << 8) + (1 << 4) + (1 << 0); // 分割线ID
    /**
     * Example: header index 2 becomes 0x10000002; masking yields HEADER_TYPE and clearing the mask
     * bits gives back 2.
     */
    protected static final int HEADER_TYPE = 0b00010000_00000000_00000000_00000000;
    protected static final int FOOTER_TYPE = 0b00000001_00000000_00000000_00000000;

    public static class LoadingViewHolder extends BaseViewHolder {

        public LoadingViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_loading_item, parent, false));
        }

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ErrorViewHolder extends BaseViewHolder {
        /**
         * Only the Context constructor assigns this, so setRetry needs a holder built through that
         * constructor.
         */
        public LoadingErrorView loadingErrorView;

        public ErrorViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_error_item, parent, false));
            loadingErrorView = (LoadingErrorView) itemView;
        }

        public ErrorViewHolder(View itemView) {
            super(itemView);
        }

        public void setRetry(LoadingErrorView.LoadRetry callback) {
            loadingErrorView.setCallBack(callback);
        }

        public void setRetry(String errorMsg, LoadingErrorView.LoadRetry callback) {
            loadingErrorView.setErrorMessage(errorMsg);
            loadingErrorView.setCallBack(callback);
        }
    }

    public static class EmptyViewHolder extends BaseViewHolder {
        private Button emptyButton;
        private TextView emptyTextView;
        private ImageView emptyImage;

        public EmptyViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_empty_item, parent, false));
        }

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = (TextView) itemView.findViewById(android.R.id.empty);
            emptyImage = (ImageView) itemView.findViewById(R.id.error_bad);
            emptyButton = (Button) itemView.findViewById(R.id.empty_button);
        }

        public void setEmptyText(String text) {
            // Null or empty text falls back to the default empty message from the holder's
            // resources.
            if (!TextUtils.isEmpty(text))
                emptyTextView.setText(text);
            else
                emptyTextView.setText(getResources().getString(R.string.cn_default_empty_msg));
        }

        public void setEmptyImageRes(int leftImageResId) {
            // -1 keeps whatever image the layout already shows.
            if (leftImageResId != -1) {
                emptyImage.setImageResource(leftImageResId);
            }
        }

        public void setEmptyButton(int buttonRes, View.OnClickListener listener) {
            // -1 leaves the button as the layout defines it; any other value makes it visible,
            // labelled with that string resource and wired to the listener.
            if(buttonRes != -1){
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(buttonRes);
                emptyButton.setOnClickListener(listener);
            }
        }
    }

}
