/*
 * Loads conversation lists and passes them to the view, and forwards delete and pin requests to
 * the conversation service. Both loaders and services come from suppliers that are checked each
 * time, so a missing service turns every operation into a no-op. A first load starts at 0 and
 * replaces what the view shows. A "load more" starts at the caller's offset and appends. Each
 * query runs inside a task posted to the shared Coordinator, and the view is called from within
 * that task.
 */
package com.milavan.wireless.im.ui.conversation;

import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SessionPresenter implements SessionContract.Presenter {

    private SessionContract.View view;

    private Supplier<ConversationService> conversationServiceSupplier;

    /**
     * Wraps the service supplier, and each get() calls createLoader on the service again. It
     * returns null when the supplier or its service is null, so callers must treat a null loader
     * as nothing to do.
     */
    private Supplier<ConversationLoader> conversationLoader;

    public SessionPresenter(SessionContract.View view, final Supplier<ConversationService> serviceSupplier) {
        this.view = view;
        this.conversationServiceSupplier = serviceSupplier;
        conversationLoader = new Supplier<ConversationLoader>() {
            @Override
            public ConversationLoader get() {
                if (serviceSupplier != null && serviceSupplier.get() != null) {
                    return conversationServiceSupplier.get().createLoader();
                }
                return null;
            }
        };
    }

    @Override
    public void loadSession(int size) {
        // A start value of 0 with append off means the first page replaces the view's current
        // list.
        load(0, size, false);
    }
    @Override
    public void loadMoreSession(long offset, int size) {
        // The offset is handed to load as its start value, and the returned page is appended below
        // the existing sessions.
        load(offset, size, true);
    }


    @Override
    public void delete(Conversation conversation) {
        // This does nothing when no service is available. The conversation must be non-null,
        // because its id is read before the call.
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().removeConversation(conversation.getConversationId());
        }
    }

    @Override
    public void topConversation(Conversation conversation,boolean istop) {
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().topConversation(conversation,istop);
        }
    }

    @Override
    public void changeConversationSetting(String conversationId) {
        // Like the other operations this one does nothing while no loader is available, and the
        // queried conversation is appended as a one-item list, whatever it holds.
        ConversationLoader loader = conversationLoader.get();
        if (loader == null) {
            return;
        }
        Conversation conversation=loader.queryConversation(conversationId);
        List<Conversation> list=new ArrayList<>();
        list.add(conversation);
        view.appendSession(list);
    }

    /**
     * Returns true only when the supplier exists and get() yields non-null. Because it calls
     * get(), using it on the loader supplier also calls createLoader.
     */
    private boolean checkSupplier(Supplier<?> supplier) {
        return supplier != null && supplier.get() != null;
    }

    private void load(final long startTime, final int size, final boolean isAppend) {
        // The query and the view update both happen in the posted task, not in the caller's frame.
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (!checkSupplier(conversationLoader)) {
                    return;
                }
                List<Conversation> list = conversationLoader.get().querySession(startTime, size);
                // A null result leaves the view untouched. An empty list is still passed on to the
                // view.
                if (list == null) {
                    return;
                }
                if (isAppend) {
                    view.appendSession(list);
                } else {
                    view.updateSession(list);
                }
            }
        });
    }
}
