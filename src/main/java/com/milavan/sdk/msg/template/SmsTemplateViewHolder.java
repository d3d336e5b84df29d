/*
 * Shows a template message's text in a chat row, using the left or the right text layout. Either
 * inflate method sets contentTextView, and bindModel fills it from the message's
 * SmsTemplateMessageContent, so an inflate method must run before bindModel.
 */
package com.milavan.sdk.msg.template;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.milavan.messagecenter.R;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;

public class SmsTemplateViewHolder extends UserViewHolder{

    private TextView contentTextView;
    private View contentLayout;

    public SmsTemplateViewHolder(View parentView, UserViewHolder.ViewDirection direction, MessageReSendProxy reSendProxy) {
        super(parentView, direction, reSendProxy);
    }

    @Override
    protected void inflateLeftView(View view, ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_text_left);
        contentTextView = (TextView) stub.inflate();
        // Looked up in the whole parentView, not in the inflated stub.
        contentLayout = parentView.findViewById(R.id.left_content_layout);
    }

    @Override
    protected void inflateRightView(View view, ViewStub stub) {
        stub.setLayoutResource(R.layout.im_message_text_right);
        contentTextView = (TextView) stub.inflate();
        contentLayout = parentView.findViewById(R.id.right_content_layout);
    }

    @Override
    protected void bindModel(Message message) {
        SmsTemplateMessageContent messageContent = message.getMessageContent(SmsTemplateMessageContent.class);
        contentTextView.setText(messageContent.getText());
    }
}
