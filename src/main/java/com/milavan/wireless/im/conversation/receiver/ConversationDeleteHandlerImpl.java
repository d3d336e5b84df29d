/*
 * Deletes a batch of conversations from the store on a background executor, then notifies the
 * change listener and completes the callback with null. Null or empty lists complete at once on
 * the caller's thread without touching the store.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.support.Action;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ConversationDeleteHandlerImpl implements ConversationDeleteHandler {

    private ConversationStore conversationStore;
    private ExecutorService scheduler;
    private ConversationChangeListener onChangeListener ;

    public ConversationDeleteHandlerImpl(ConversationStore store, ExecutorService executor, ConversationChangeListener listener) {
        this.conversationStore = store;
        this.scheduler = executor;
        this.onChangeListener = listener;
    }

    @Override
    public void delete(final List<Conversation> list, final Action<JSONObject> action) {
        if (list == null) {
            action.done(null);
            return;
        }
        if (list.size() <= 0) {
            action.done(null);
            return;
        }

        // The work runs on the executor, so delete returns before anything is removed and the
        // callback fires later on an executor thread.
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationStore.delete(list);
                } catch (Throwable t) {
                    t.printStackTrace();
                    if (action != null) {
                        action.done(null);
                    }
                    return;
                }
                // Listener errors are swallowed so the callback below still runs.
                try{
                    if(onChangeListener != null){
                        onChangeListener.onChange(list);
                    }
                }catch (Throwable t){
                }
                if (action != null) {
                    action.done(null);
                }
            }
        });
    }
}
