/*
 * Persists conversations pushed to the client on a background executor. Each incoming conversation
 * either overwrites the stored one with the same conversation id or is inserted as new. Then the
 * current user's settings are bound to the list, a broadcast carries the list out, and the result
 * callback gets true. Any throwable on that path is logged and reported as false. The change
 * listener is called after that work, whether it succeeded or not.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.data.Constants;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Queryable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ConversationReceiveHandlerImpl implements ConversationReceiveHandler {

    private static final String TAG = "IM_CONVERSATION_RECEIVER";

    private ConversationStore store;
    private ConversationSettingStore settingStore;
    private ExecutorService scheduler;
    private Broadcast broadcast;
    private ConversationChangeListener onChangeListener;
    private L log;
    /**
     * The user whose settings are bound to received conversations, fixed for the life of the
     * handler.
     */
    private long currentUserId;

    public ConversationReceiveHandlerImpl(ConversationStore store, ConversationSettingStore settingStore,
                                          ExecutorService scheduler, Broadcast broadcast, ConversationChangeListener conversationChangeListener, long currentUserId, L log) {
        this.store = store;
        this.settingStore = settingStore;
        this.scheduler = scheduler;
        this.broadcast = broadcast;
        this.onChangeListener = conversationChangeListener ;
        this.log = log;
        this.currentUserId = currentUserId;
    }


    @Override
    public void onReceive(final List<Conversation> conversationList, final Action<Boolean> result) {
        // Null or empty input counts as success and completes synchronously; only non-empty lists
        // reach the executor.
        if (conversationList == null) {
            log.w(TAG, "onReceive arg conversationList is null");
            result.done(true);
            return;
        }

        if (conversationList.size() <= 0) {
            log.w(TAG, "onReceive arg conversationList is empty");
            result.done(true);
            return;
        }

        // onReceive returns before anything is stored; the result and the listener both fire on an
        // executor thread.
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                handleReceive(conversationList, result);
                if(onChangeListener != null){
                    onChangeListener.onChange(conversationList);
                }
            }
        });
    }


    private void handleReceive(final List<Conversation> conversationList, Action<Boolean> result) {
        try {
            log.i(TAG, "receive and persist " + conversationList.size() + " conversations");

            // Upsert keyed by conversation id: when a stored conversation exists, the incoming
            // values are copied onto it and it is updated, so any field of the stored object not
            // copied below keeps its stored value; otherwise the incoming object is inserted as
            // is.
            Queryable.each(conversationList, new Action<Conversation>() {
                @Override
                public void done(Conversation conversation1) {
                   Conversation conversation2 = store.query(conversation1.getConversationId());
                    if (conversation2 != null) {
                        conversation2.setShowTime(conversation1.getShowTime());
                        conversation2.setLink(conversation1.getLink());
                        conversation2.setGmtCreate(conversation1.getGmtCreate());
                        conversation2.setConversationType(conversation1.getConversationType());
                        conversation2.setGmtModified(conversation1.getGmtModified());
                        conversation2.setIsTop(conversation1.isTop());
                        conversation2.setSessionIcon(conversation1.getSessionIcon());
                        // This is the same id the conversation was queried by, so the key stays
                        // unchanged.
                        conversation2.setConversationId(conversation1.getConversationId());
                        conversation2.setSummary(conversation1.getSummary());
                        conversation2.setTitle(conversation1.getTitle());
                        conversation2.setUnReadCount(conversation1.getUnReadCount());
                        conversation2.setExtra(conversation1.getExtra());
                        store.update(conversation2);
                    } else {
                        store.insert(conversation1);
                    }
                }
            });

            // 为会话绑定当前用户的设置
            settingStore.bindSettings(conversationList, currentUserId);

            // The broadcast is sent only after every conversation has been stored and the settings
            // bound; an earlier failure skips it.
            notify(conversationList);
            result.done(true);
        } catch (Throwable t) {
            // Any throwable from storage, settings binding or the broadcast is reported as false
            // rather than propagated to the executor.
            log.e(TAG, "persistMessage error", t);
            result.done(false);
        }
    }


    /**
     * 广播通知收到会话
     */
    private void notify(List<Conversation> messageList) {
        // The cast requires the list's concrete class to be Serializable; otherwise a
        // ClassCastException is caught in handleReceive and reported as false.
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("receiveConversation", (Serializable) messageList);
        broadcast.sendBroadcast(Constants.CONVERSATION_RECEIVE_INTENT, params);
    }

}
