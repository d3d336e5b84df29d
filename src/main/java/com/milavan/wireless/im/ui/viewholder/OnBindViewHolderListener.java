/*
 * Hooks around each bind; each returns the message passed to the next listener.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.message.Message;

public interface OnBindViewHolderListener {

    Message beforeBind(MessageViewHolder viewHolder, Message message);

    Message afterBind(MessageViewHolder viewHolder, Message message);
}
