/*
 * Binds NoticeModel items into rows of a VerticalBannerView through the BaseBannerAdapter
 * contract: getView inflates a fresh item_notice row, and setItem fills it from one model. Each
 * bound row shows a left icon and a title, a close control unless canClose is "false", and a click
 * handler on the whole row. Clicks go out through two optional listeners, which are read when a
 * click happens, so setting them after binding still takes effect.
 */
package com.milavan.octopussdk.uikit.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.octopussdk.R;
import com.milavan.octopussdk.widget.verticalbannerview.BaseBannerAdapter;
import com.milavan.octopussdk.widget.verticalbannerview.VerticalBannerView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeAdapter extends BaseBannerAdapter<NoticeModel> {
    /**
     * Context used for the Picasso image loads in setItem; it is held for the adapter's lifetime.
     */
    private Context mContext;
    private OnNoticeCloseListener mOnNoticeCloseListener;
    private OnUrlOpenListener mOnUrlOpenListener;

    public NoticeAdapter(Context context, List<NoticeModel> list) {
        super(list);
        this.mContext = context;
    }

    @Override
    public View getView(VerticalBannerView verticalBannerView) {
        // Inflated with no parent, so no layout params from a parent are applied here.
        return LayoutInflater.from(verticalBannerView.getContext()).inflate(R.layout.item_notice, null);
    }

    /**
     * A canClose value equal to this string hides the close icon and leaves the close area without
     * a click handler.
     */
    private static final String kEY_C_NN = "false";

    @Override
    public void setItem(View view, final NoticeModel data) {
        ImageView iv_left_icon = (ImageView) view.findViewById(R.id.iv_left_icon);
        // Empty URLs are skipped, and a load that throws is printed rather than passed on, so the
        // title and handlers still bind.
        if (!TextUtils.isEmpty(data.leftIcon)) {
            try {
                Picasso.with(mContext).load(data.leftIcon).into(iv_left_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        tv_notice.setText(data.title);

        RelativeLayout rly_close = (RelativeLayout) view.findViewById(R.id.rly_close);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        if (!TextUtils.isEmpty(data.canClose) && data.canClose.equals(kEY_C_NN)) {
            iv_close.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.rightIcon)) {
                try {
                    Picasso.with(mContext).load(data.rightIcon).into(iv_close);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A close tap goes to the close listener with this row's model; with no listener set
            // the tap does nothing.
            rly_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.canClose) && data.canClose.equals(kEY_C_NN)) {
                        return;
                    }
                    if (mOnNoticeCloseListener != null) {
                        mOnNoticeCloseListener.onClose(data);
                    }
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUrlOpenListener != null) {
                    mOnUrlOpenListener.open(data);
                }
            }
        });
    }

    public void setOnNoticeCloseListener(OnNoticeCloseListener listener) {
        this.mOnNoticeCloseListener = listener;
    }

    public void setOnUrlOpenListener(OnUrlOpenListener listener) {
        this.mOnUrlOpenListener = listener;
    }
}
