/*
 * Base holder for every message row: it finds the time label in the shared base layout, gets a
 * back-reference to its MessageAdapter at creation, and leaves stub inflation and binding to
 * subclasses.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.ui.R;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;

    protected MessageAdapter messageAdapter;

    public MessageViewHolder(View rootView) {
        super(rootView);
        timeText = (TextView) rootView.findViewById(R.id.time_text);
    }

    /**
     * Package-private; MessageAdapter calls it from onCreateViewHolder.
     */
    void setMessageAdapter(MessageAdapter messageAdapter) {
        this.messageAdapter = messageAdapter;
    }

    public abstract void bindData(Message message);

    public abstract void inflateStub();

    /**
     * Returning true shows the time even within five minutes of the previous message, as long as a
     * previous message exists.
     */
    public boolean isForceShowCreateTime() {
        return false;
    }

    public interface OnCreateContextMenuListener {
        void onCreateContextMenu(ContextMenu menu, View v, Message message);
    }

    public interface onContextItemSelectedListener {

        boolean onContextItemSelected(MenuItem item, Message message);
    }

}//endof MessageViewHolder
