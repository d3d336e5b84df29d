/*
 * After a voice message finishes, checks the item right after it in the RecyclerView's
 * MessageAdapter. If that item is an unread incoming voice message whose holder is laid out, it
 * scrolls there and triggers the holder's play(). Any missing position, id, message or holder ends
 * the chain silently.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

public class AutoAudioPlayer {
    private RecyclerView recyclerView;

    public AutoAudioPlayer(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void playNext(Message message) {

        MessageAdapter adapter = (MessageAdapter) recyclerView.getAdapter();
        int position = adapter.getPosition(message);

        if (position == -1) {
            return;
        }

        if (adapter.getItemId(position) == -1) {
            return;
        }
        // Only the immediately following item is considered, never a later one.
        Message nextMessage = checkNextMessage(adapter.getMessage(position + 1));

        if (nextMessage  == null) {
            return;
        }

        int nextPosition = adapter.getPosition(nextMessage);
        if (nextPosition == -1) {
            return;
        }

        // findViewHolderForAdapterPosition returns null for items not currently laid out, so
        // playback does not continue off screen.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(nextPosition);
        if (holder == null || !(holder instanceof AudioViewHolder)) {
            return;
        }

        recyclerView.scrollToPosition(nextPosition);
        AudioViewHolder nextHolder = (AudioViewHolder)holder;
        nextHolder.play();
    }

    private Message checkNextMessage(Message message) {
        if (message == null) {
            return null;
        }

        if (!MessageType.isEquals(message.getMsgType(), MessageType.AUDIO)) {
            return null;
        }

        // Messages this user sent are skipped, as are any not in UNREAD status.
        if (message.isMsgSender()) {

            return null;
        }

        if (message.getStatus() != MessageStatus.UNREAD) {
            return null;
        }
        return message;
    }
}
