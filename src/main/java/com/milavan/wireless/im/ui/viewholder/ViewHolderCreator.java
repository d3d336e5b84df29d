package com.milavan.wireless.im.ui.viewholder;

import android.view.View;

/**
 * Builds the view holder for one kind of message on the base item view.
 */
public interface ViewHolderCreator {

    MessageViewHolder create(View conventView);
}
