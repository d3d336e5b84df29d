/*
 * Factory that wraps each given row view in a new OrderCardViewHolder and keeps no state between
 * calls.
 */
package com.milavan.sdk.im.order;

import android.view.View;

import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class OrderCardViewHolderCreator implements ViewHolderCreator {
    @Override
    public MessageViewHolder create(View view) {
        return new OrderCardViewHolder(view);
    }
}
