/*
 * Connects the session view to the conversation service. Loads run on a background task through
 * Coordinator and pass non-null results to the view's appendSession, while delete and pin calls go
 * straight to the service on the calling thread. The service is fetched from the supplier on each
 * call, and each load creates a new loader from it. Every operation therefore does nothing while
 * the supplier yields null.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

public class SessionPresenter implements SessionContract.Presenter {

    private SessionContract.View view;
    private Supplier<ConversationService> conversationServiceSupplier;
    /**
     * Creates a fresh loader from the service on each get, returning null when there is no service
     * supplier or it yields no service.
     */
    private Supplier<ConversationLoader> conversationLoader;

    public SessionPresenter(SessionContract.View view, final Supplier<ConversationService> conversationServiceSupplier) {
        this.view = view;
        this.conversationServiceSupplier = conversationServiceSupplier;
        conversationLoader = new Supplier<ConversationLoader>() {
            @Override
            public ConversationLoader get() {
                return conversationServiceSupplier == null || conversationServiceSupplier.get() == null ? null : conversationServiceSupplier.get().createLoader();
            }
        };
    }

    /**
     * The first page always starts at 0.
     */
    public void loadSession(int size) {
        load(0, size);
    }

    @Override
    public void loadMoreSession(long startTime, int size) {
        load(startTime, size);
    }

    @Override
    public void delete(Conversation conversation) {
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().removeConversation(conversation.getConversationId());
        }
    }

    @Override
    public void topConversation(Conversation conversation, boolean isTop) {
        if (checkSupplier(conversationServiceSupplier)) {
            conversationServiceSupplier.get().topConversation(conversation, isTop);
        }
    }

    /**
     * Calls get once only to test for null; callers then call get again to use the value.
     */
    private boolean checkSupplier(Supplier<?> supplier) {
        return supplier != null && supplier.get() != null;
    }

    /**
     * Runs the query on Coordinator's background task; a null result is dropped, while an empty
     * list still reaches the view so it can show its empty placeholder.
     */
    private void load(final long startTime, final int size) {
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (checkSupplier(conversationLoader)) {
                    List<Conversation> conversationList = conversationLoader.get().querySession(startTime, size);
                    if (conversationList != null) {
                        view.appendSession(conversationList);
                    }
                }
            }
        });
    }
}
