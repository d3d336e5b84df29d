/*
 * Feeds a RecyclerView with chat messages held in one list, mMessageList, which every read and
 * update goes through. Rows share one base layout, and ViewHolderFactory picks the holder class
 * for each view type. Create and bind events go out to registered listeners through two proxy
 * objects. Received batches are merged by msgId, sorted by creation time and cleared of REVOKE
 * messages. Status updates match items by msgId or, for unsent messages, by local key. addMessage,
 * bindMessage and both markMsgStatus overloads refresh the whole list, updateMessage and
 * removeMessage notify one position, and addReceiverNewMessages notifies nothing.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.ProxyListener;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private static final String TAG = "IM_MESSAGE_ADAPTER";

    private final ViewHolderFactory viewHolderFactory;

    /**
     * Index i here is adapter position i, so after each change to this list a notify call must
     * reach the RecyclerView before it reads the list again.
     */
    private final List<Message> mMessageList = new ArrayList<>();

    private ProxyListener<OnBindViewHolderListener> onBindViewHolderProxy;
    private OnBindViewHolderListener onBindViewHolderListener;

    private OnViewHolderCreateListener onViewHolderCreateListener;
    private ProxyListener<OnViewHolderCreateListener> onViewHolderCreateProxy;

    public MessageAdapter(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        // Each proxy implements both its listener interface and ProxyListener, so one object sits
        // in two fields: one to register listeners, the other to dispatch events.
        this.onBindViewHolderProxy = new OnBindViewHolderProxy();
        this.onBindViewHolderListener = (OnBindViewHolderListener) onBindViewHolderProxy;

        this.onViewHolderCreateProxy = new OnViewHolderCreateProxy();
        this.onViewHolderCreateListener = (OnViewHolderCreateListener) onViewHolderCreateProxy;
    }

    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        onBindViewHolderProxy.addListener(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        onViewHolderCreateProxy.addListener(listener);
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener listener) {
        onBindViewHolderProxy.removeListener(listener);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        onViewHolderCreateProxy.removeListener(listener);
    }

    /**
     * Drops every registered bind and create listener; the message list is left as it is.
     */
    public void clear() {
        onBindViewHolderProxy.clear();
        onViewHolderCreateProxy.clear();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View rootView = inflater.inflate(R.layout.im_message_base_item_layout, parent, false);

        // The factory picks the holder class from viewType, which getItemViewType derived from the
        // message.
        final MessageViewHolder holder = viewHolderFactory.getCreator(viewType).create(rootView);

        // Stub inflation finishes before the create listeners fire, so they get a holder whose
        // inflateStub has already run.
        holder.inflateStub();
        holder.setMessageAdapter(this);

        onViewHolderCreateListener.onCreate(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        Message message = mMessageList.get(position);

        // The messages returned by beforeBind and afterBind are not used; bindData always gets the
        // list's own message object.
        onBindViewHolderListener.beforeBind(holder, message);

        // markTimeline runs before bindData, so any showTime it sets is already on the message
        // when the holder binds.
        markTimeline(holder, message, position);

        holder.bindData(message);

        onBindViewHolderListener.afterBind(holder, message);

    }

    /**
     * Sets a display time only when the previous item is at least five minutes away, or when a
     * previous item exists and the holder forces it. For example, with the previous message at
     * 10:00:00 and this one at 10:04:59 the gap is 299000 ms, below 300000, so no time is set; at
     * 10:05:00 it is set. The first item never gets one, and an error while reading the previous
     * item is logged, not thrown.
     */
    private void markTimeline(MessageViewHolder holder, Message message, int position) {
        // System messages hide the time label and never get a time.
        if (MessageType.isEquals(MessageType.SYSTEM, message.getMsgType())) {
            holder.timeText.setVisibility(View.INVISIBLE);
            return;
        }

        final long curTime = message.getGmtCreate().getTime();

        boolean needTime = false;
        int prevPosition = position - 1;
        if (prevPosition >= 0 && prevPosition < mMessageList.size()) {
            try {
                Message prev = mMessageList.get(prevPosition);

                long prevTime = prev.getGmtCreate().getTime();

                // The absolute value makes the check work whichever message is older.
                needTime = Math.abs(prevTime - curTime) >= 5 * 60 * 1000;

                needTime = holder.isForceShowCreateTime() || needTime;

            } catch (Throwable e) {
                IMServiceEngine.getInstance().getLog().e(TAG, "show time error", e);
            }
        }
        String timeStr = DateUtil.getDateString(curTime);

        if (needTime) {
            message.setShowTime(timeStr);
        }
    }

    /**
     * Linear scan comparing msgId; returns the first matching index, or -1.
     */
    public int getPosition(Message message) {
        for (int i = 0; i < mMessageList.size(); i++) {
            Message curMsg = mMessageList.get(i);
            if (message.getMsgId() == curMsg.getMsgId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses msgId as the stable item id; an out-of-range position or a null entry falls back to the
     * base adapter's NO_ID.
     */
    @Override
    public long getItemId(int position) {
        try {
            final Message message = mMessageList.get(position);
            if (message != null) {
                return message.getMsgId();
            }
        } catch (Exception e) {
            // ignore
        }

        return super.getItemId(position);
    }

    /**
     * Returns null instead of throwing when position is out of range.
     */
    public Message getMessage(int position) {
        try {
            final Message message = mMessageList.get(position);
            return message;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Message message = mMessageList.get(position);
        return viewHolderFactory.getViewType(message);
    }

    /**
     * Appends with no dedup, sorting or REVOKE filtering and returns the new index, e.g. 3 when
     * the list held 3 messages.
     */
    public int addMessage(Message message) {

        mMessageList.add(message);

        notifyDataSetChanged();

        return mMessageList.size() - 1;
    }

    /**
     * Only messages with a non-zero msgId not already listed are appended; then the list is
     * re-sorted and REVOKE items are dropped. No notify method is called here. Returns the last
     * index, -1 if the list ends empty, and 0 for a null batch.
     */
    public int addReceiverNewMessages(List<Message> newMessages) {
        if (newMessages == null) {
            return 0;
        }

        // Ids are collected before any append, so the check runs against the list as it was on
        // entry.
        final Set<Long> msgIds = new HashSet<>();
        Queryable.each(mMessageList, new Action<Message>() {
            @Override
            public void done(Message message) {
                msgIds.add(message.getMsgId());
            }
        });

        Queryable.each(newMessages, new Action<Message>() {
            @Override
            public void done(Message message) {
                if (message.getMsgId() != 0L && !msgIds.contains(message.getMsgId())) {
                    mMessageList.add(message);
                }
            }
        });

        sortMessage();

        removeCancelMessage();

        return mMessageList.size() - 1;
    }

    /**
     * Ascending by creation time. Equal times compare as 0 and Collections.sort is stable, so
     * those messages keep their order. Returning 1 or -1 instead of the difference avoids
     * narrowing a long to int.
     */
    private void sortMessage() {
        Collections.sort(mMessageList, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                if (lhs.getGmtCreate().getTime() == rhs.getGmtCreate().getTime()) {
                    return 0;
                }
                return lhs.getGmtCreate().getTime() - rhs.getGmtCreate().getTime() > 0 ? 1 : -1;
            }
        });
    }

    /**
     * Replaces the whole list. The return counts the input before REVOKE removal: given 5 messages
     * of which 1 is REVOKE, 4 are shown and 5 is returned.
     */
    public int bindMessage(List<Message> messages) {
        mMessageList.clear();

        mMessageList.addAll(messages);

        removeCancelMessage();

        notifyDataSetChanged();

        return messages.size();
    }

    /**
     * Finds the first message whose local unique key equals messageId and sets its status from the
     * int code and its msgId to the server id. Returns false, with no notify, when no key matches.
     */
    public boolean markMsgStatus(String messageId, Long serverMsgId, int status) {
        boolean flag = false;
        for (Message message : mMessageList) {
            if (message.getLocalUniqueKey().equals(messageId)) {
                message.setStatus(MessageStatus.construct(status));
                message.setMsgId(serverMsgId);
                flag = true;
                break;
            }
        }

        if (flag) {
            notifyDataSetChanged();
        }

        return flag;

    }

    /**
     * Copies only the status onto the first matching item and refreshes that one position; nothing
     * happens when no item matches.
     */
    public void updateMessage(Message message) {
        int addIndex;

        for (addIndex = 0; addIndex < mMessageList.size(); addIndex++) {
            Message item = mMessageList.get(addIndex);
            if (isSameMessage(message, item)) {
                item.setStatus(message.getStatus());
                notifyItemChanged(addIndex);
                break;
            }

        }
    }

    /**
     * Status is copied onto every matching item, since the inner loop never breaks. Unseen
     * messages are merged, and the list is re-sorted only if something was added. Then REVOKE
     * items are removed. One notifyDataSetChanged covers all three steps, and true means any of
     * them changed the list.
     */
    public boolean markMsgStatus(List<Message> messages) {
        boolean flag = false;

        for (Message message : messages) {
            for (Message oldMessage : mMessageList) {
                if (isSameMessage(message, oldMessage)) {
                    oldMessage.setStatus(message.getStatus());
                    flag = true;
                }
            }
        }

        if (mergeList(messages)) {
            flag = true;
            sortMessage();
        }


        if (removeCancelMessage()) {
            flag = true;
        }

        if (flag) {
            notifyDataSetChanged();
        }

        return flag;
    }

    /**
     * Removes through the iterator, since removing from the list inside a for-each loop throws
     * ConcurrentModificationException; returns whether anything was removed.
     */
    private boolean removeCancelMessage() {
        boolean flag = false;
        Iterator<Message> iterable = mMessageList.iterator();

        while (iterable.hasNext()) {
            if (iterable.next().getStatus() == MessageStatus.REVOKE) {
                iterable.remove();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Appends messages whose msgId is non-zero and not yet listed, without sorting; the caller
     * sorts afterwards.
     */
    private boolean mergeList(List<Message> messages) {
        boolean flag = false;
        final Set<Long> msgIds = new HashSet<>();
        Queryable.each(mMessageList, new Action<Message>() {
            @Override
            public void done(Message message) {
                msgIds.add(message.getMsgId());
            }
        });

        for (Message message : messages) {
            if (message.getMsgId() != 0L && !msgIds.contains(message.getMsgId())) {
                mMessageList.add(message);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * A non-zero msgId on source decides by id alone. With msgId 0, the source must be sent by
     * this user and share the target's local unique key. Null on either side never matches.
     */
    private boolean isSameMessage(Message source, Message target) {
        if (source != null && target != null) {
            if (source.getMsgId() != 0L) {
                return source.getMsgId() == target.getMsgId();
            } else {
                return source.isMsgSender() && source.getLocalUniqueKey().equals(target.getLocalUniqueKey());
            }
        } else {
            return false;
        }
    }

    /**
     * Removes only the first match, then notifies that same index before the loop stops.
     */
    public void removeMessage(Message message) {
        for (int i = 0; i < mMessageList.size(); i++) {
            Message item = mMessageList.get(i);
            if (isSameMessage(message, item)) {
                mMessageList.remove(i);

                notifyItemRemoved(i);

                break;
            }
        }
    }
}
