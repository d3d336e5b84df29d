/*
 * Shows a red packet bubble with its tip text and a background chosen by direction. A tap shows a
 * cancelable progress dialog and hands the message to OnRedPacketClickListener, along with a
 * callback that dismisses the dialog. Cancelling the dialog reports onCancel to the listener
 * instead.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.R;

public class RedPacketViewHolder extends UserViewHolder {

    private TextView tipTextView;         // 打印红包里面写的字
    private View contentView;                // 最外层的
    private OnRedPacketClickListener onRedPacketClickListener;
    private View contentLayout;

    public RedPacketViewHolder(View rootView, ViewDirection direction, MessageReSendProxy proxy) {
        super(rootView, direction, proxy);
    }


    @Override
    protected void inflateLeftView(View rootView, ViewStub parentView) {
        inflateView(parentView, R.layout.im_message_red_packet_left);
        // The background goes on the left_content_layout view found from the row root, not on
        // contentView.
        contentLayout = rootView.findViewById(R.id.left_content_layout);
        contentLayout.setBackgroundResource(R.drawable.im_red_packet_bg_left);
    }

    @Override
    protected void inflateRightView(View rootView, ViewStub parentView) {
        inflateView(parentView, R.layout.im_message_red_packet_right);
        contentLayout = rootView.findViewById(R.id.right_content_layout);
        contentLayout.setBackgroundResource(R.drawable.im_red_packet_bg_right);
    }

    private void inflateView(ViewStub parentView, int layoutResId) {
        parentView.setLayoutResource(layoutResId);
        contentView = parentView.inflate();
        tipTextView = (TextView) contentView.findViewById(R.id.txtTip);
    }

    @Override
    protected void bindModel(final Message message) {
        RedPacketMessageContent content = message.getMessageContent(RedPacketMessageContent.class);
        // Missing content shows an empty tip.
        tipTextView.setText(content != null ? content.getTip() : "");

        // onRedPacketClickListener is read at click time, so setting it after bind still applies.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancelable flag is true, so the user can cancel the dialog, and the cancel
                // listener below then fires.
                final ProgressDialog progressDialog = ProgressDialog.show(v.getContext(), "", "请稍后", false, true);

                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onRedPacketClickListener != null) {
                            onRedPacketClickListener.onCancel();
                        }
                    }
                });
                progressDialog.show();

                if (onRedPacketClickListener != null) {
                    // The listener controls the dialog: it stays up until the listener calls done,
                    // whatever Boolean it passes.
                    onRedPacketClickListener.onClick(message, new Action<Boolean>() {
                        @Override
                        public void done(Boolean aBoolean) {
                            progressDialog.dismiss();
                        }
                    });

                } else {
                    // With no listener the dialog is closed at once.
                    progressDialog.dismiss();
                }

            }
        });

    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener onRedPacketClickListener) {
        this.onRedPacketClickListener = onRedPacketClickListener;
    }

    public interface OnRedPacketClickListener {

        void onClick(Message message, Action<Boolean> action);

        void onCancel();
    }

    @Override
    protected boolean isShowCancelMenu() {
        return false;
    }
}
