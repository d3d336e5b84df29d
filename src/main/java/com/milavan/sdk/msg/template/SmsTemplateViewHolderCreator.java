/*
 * Factory for template chat rows: it keeps the direction and resend proxy given at construction
 * and passes both to a new SmsTemplateViewHolder for each parent view.
 */
package com.milavan.sdk.msg.template;

import android.view.View;

import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class SmsTemplateViewHolderCreator implements ViewHolderCreator {

    private UserViewHolder.ViewDirection direction;
    private MessageReSendProxy reSend;

    public SmsTemplateViewHolderCreator(UserViewHolder.ViewDirection direction, MessageReSendProxy reSend) {
        this.direction = direction;
        this.reSend = reSend;
    }

    @Override
    public MessageViewHolder create(View parentView) {
        return new SmsTemplateViewHolder(parentView, direction, reSend);
    }
}
