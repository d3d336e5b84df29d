package com.milavan.wireless.im.ui.conversation;

import com.milavan.wireless.im.conversation.Conversation;

import java.util.List;

public interface SessionContract {

    interface View {
        void appendSession(List<Conversation> conversations);

        void updateSession(List<Conversation> conversations);

    }

    interface Presenter {

        void loadSession(int limit);

        void topConversation(Conversation conversation, boolean b);

        void loadMoreSession(long lastTime, int limit);

        void delete(Conversation conversation);

        void changeConversationSetting(String conversationId);
    }
}
