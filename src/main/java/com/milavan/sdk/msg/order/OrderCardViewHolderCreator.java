/*
 * Supplies a new OrderCardViewHolder around each row view passed to create, with no caching.
 */
package com.milavan.sdk.msg.order;

import android.view.View;

import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;

public class OrderCardViewHolderCreator implements ViewHolderCreator {

    @Override
    public MessageViewHolder create(View conventView) {

        return new OrderCardViewHolder(conventView);

    }



}
