/*
 * Renders a call-record message as a text bubble on either side. It shows the content's text and
 * attaches a caller-supplied click listener to the surrounding content layout, which is looked up
 * on the parent view.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.creator.CallRecordMessageContent;
import com.milavan.wireless.im.ui.R;

public class CallRecordViewHolder extends UserViewHolder {

    private TextView contentTextView;
    /**
     * Applied on every bind, so setRecallListener must be called before bindModel to take effect.
     * A null value clears any listener on the layout.
     */
    private View.OnClickListener recallListener;

    private View contentLayout;

    public CallRecordViewHolder(View parentView, ViewDirection direction) {
        // No resend proxy is passed for call-record messages.
        super(parentView, direction, null);
    }

    @Override
    protected void inflateLeftView(View parentView, ViewStub userView) {
        userView.setLayoutResource(R.layout.im_message_call_record_left);
        View view = userView.inflate();
        contentTextView = (TextView)view.findViewById(R.id.txtContent);
        contentLayout = parentView.findViewById(R.id.left_content_layout);
    }

    @Override
    protected void inflateRightView(View parentView, ViewStub userView) {
        userView.setLayoutResource(R.layout.im_message_call_record_right);
        View view = userView.inflate();
        contentTextView = (TextView)view.findViewById(R.id.txtContent);
        contentLayout = parentView.findViewById(R.id.right_content_layout);
    }

    @Override
    protected void bindModel(Message message) {
        CallRecordMessageContent content =
                message.<CallRecordMessageContent>getMessageContent(CallRecordMessageContent.class);

        // Missing content shows empty text, so a recycled row does not keep the previous message's
        // text.
        contentTextView.setText(content != null ? content.getText() : "");

        // The listener goes on the outer content layout, not on the text view, so the whole bubble
        // responds.
        contentLayout.setOnClickListener(recallListener);
    }

    public void setRecallListener(View.OnClickListener listener) {
        recallListener = listener;
    }

    @Override
    protected boolean isShowCancelMenu() {
        return false;
    }
}
