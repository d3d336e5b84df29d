package com.milavan.wireless.im.conversation.read;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Clears the stored unread count, tells the change listener, and reports the newest message of
 * the session to the server as read.
 */
public class ConversationReaderImpl implements ConversationReader {

    private static final String TAG = ConversationReaderImpl.class.getSimpleName();

    private final ConversationStore conversationStore;
    private final MessageStore messageStore;
    private final Supplier<ConversationReadRPC> rpcSupplier;
    private final ExecutorService executor;
    private final ConversationChangeListener changeListener;
    private final L log;

    public ConversationReaderImpl(ConversationStore conversationStore, MessageStore messageStore,
                                  Supplier<ConversationReadRPC> rpcSupplier, ExecutorService executor,
                                  ConversationChangeListener changeListener, L log) {
        this.conversationStore = conversationStore;
        this.messageStore = messageStore;
        this.rpcSupplier = rpcSupplier;
        this.executor = executor;
        this.changeListener = changeListener;
        this.log = log;
    }

    @Override
    public void read(final String conversationId) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Conversation conversation = conversationStore.query(conversationId);
                if (conversation != null && conversation.getUnReadCount() != 0) {
                    conversation.setUnReadCount(0);
                    conversationStore.update(conversation);
                    if (changeListener != null) {
                        changeListener.onChange(Collections.singletonList(conversation));
                    }
                }
                ConversationReadRPC rpc = rpcSupplier.get();
                if (rpc == null) {
                    log.w(TAG, "ConversationReadRPC is null");
                    return;
                }
                long readIndex = 0;
                try {
                    List<Message> newest = messageStore.query(Long.parseLong(conversationId), 0, 1);
                    if (newest != null && !newest.isEmpty()) {
                        readIndex = newest.get(newest.size() - 1).getMsgId();
                    }
                } catch (NumberFormatException e) {
                    log.w(TAG, "Conversation id is not numeric: " + conversationId);
                }
                rpc.read(conversationId, readIndex);
            }
        });
    }
}
