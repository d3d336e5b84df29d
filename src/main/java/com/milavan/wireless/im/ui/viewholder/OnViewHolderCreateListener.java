package com.milavan.wireless.im.ui.viewholder;

/**
 * Told about each message view holder right after it was created.
 */
public interface OnViewHolderCreateListener {

    void onCreate(MessageViewHolder viewHolder);
}
